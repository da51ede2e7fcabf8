/*
 * Handles the reply to cancelling participation in an event. On success it reloads the event, its
 * participant count and the requests and invitations, then marks the cancel as loaded. Otherwise
 * it marks the cancel as error.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun postEventParticipateCancelResult(
    response: Response<ResponseDto<Void>>,
    model: EventViewModel,
    eventId: Int?
) {
    // Only the HTTP status decides the branch; the ResponseDto body is never read.
    if (response.isSuccessful) {
        model.getEvent(eventId, false)
        model.getEventParticipantNumber(eventId)
        model.GetEventParticipateRequestAndInivitation()
        model.loadingPostEventParticipateCancel = StateSimpleLoad.loaded
    } else {
        model.loadingPostEventParticipateCancel = StateSimpleLoad.error
    }
}
