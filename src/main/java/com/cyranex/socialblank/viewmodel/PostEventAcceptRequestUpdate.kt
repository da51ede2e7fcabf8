/*
 * On a successful accept, calls getEvent, getEventParticipantNumber and getEventRequestList for
 * the event, then marks the accept loaded; failure sets only the error state.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun EventViewModel.updatePostEventAcceptRequest(response: Response<ResponseDto<Void>>, eventId: Int?) {
    if (response.isSuccessful) {
        getEvent(eventId, false)
        getEventParticipantNumber(eventId)
        getEventRequestList(eventId)
        loadingPostEventAcceptRequest = StateSimpleLoad.loaded
    } else {
        loadingPostEventAcceptRequest = StateSimpleLoad.error
    }
}
