/*
 * On a successful accept-invite reply, reloads the event, its participant count and the
 * participation requests and invitations, then marks loadingGetEventAcceptInvite loaded; a failed
 * reply only marks it error.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

fun handleGetEventAcceptInviteResponse(
    response: Response<ResponseDto<Void>>,
    model: EventViewModel,
    eventId: Int?
) {
    if (response.isSuccessful) {
        model.getEvent(eventId, false)
        model.getEventParticipantNumber(eventId)
        model.GetEventParticipateRequestAndInivitation()
        model.loadingGetEventAcceptInvite = StateSimpleLoad.loaded
    } else {
        model.loadingGetEventAcceptInvite = StateSimpleLoad.error
    }
}
