/*
 * On a successful participation, calls getEvent and getEventParticipantNumber for the event, then
 * marks participation loaded; otherwise only the error state is set.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun EventViewModel.updatePostEventParticipate(response: Response<ResponseDto<Void>>, eventId: Int?) {
    if (response.isSuccessful) {
        getEvent(eventId, false)
        getEventParticipantNumber(eventId)
        loadingPostEventParticipate = StateSimpleLoad.loaded
    } else {
        loadingPostEventParticipate = StateSimpleLoad.error
    }
}
