/*
 * Handles the reply to rejecting a join request. On success it reloads the event, its participant
 * count and its request list, then marks the rejection as loaded. Otherwise it marks the rejection
 * as error.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun postEventRejectRequestResult(
    response: Response<ResponseDto<Void>>,
    model: EventViewModel,
    eventId: Int?
) {
    // A null eventId is passed unchanged to every reload call.
    if (response.isSuccessful) {
        model.getEvent(eventId, false)
        model.getEventParticipantNumber(eventId)
        model.getEventRequestList(eventId)
        model.loadingPostEventRejectRequest = StateSimpleLoad.loaded
    } else {
        model.loadingPostEventRejectRequest = StateSimpleLoad.error
    }
}
