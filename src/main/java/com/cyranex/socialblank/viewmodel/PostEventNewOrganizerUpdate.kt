/*
 * On a successful organizer change, calls getEvent for the event and marks the operation loaded;
 * an unsuccessful response sets only the error state.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun EventViewModel.updatePostEventNewOrganizer(response: Response<ResponseDto<Void>>, eventId: Int?) {
    if (response.isSuccessful) {
        getEvent(eventId, false)
        loadingPostEventNewOrganizer = StateSimpleLoad.loaded
    } else {
        loadingPostEventNewOrganizer = StateSimpleLoad.error
    }
}
