/*
 * On a successful invite rejection, calls getEvent, getEventParticipantNumber and
 * GetEventParticipateRequestAndInivitation for the event, then marks the rejection loaded; failure
 * sets only the error state.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun EventViewModel.updateEventRejectInvite(response: Response<ResponseDto<Void>>, eventId: Int?) {
    if (response.isSuccessful) {
        getEvent(eventId, false)
        getEventParticipantNumber(eventId)
        GetEventParticipateRequestAndInivitation()
        loadingGetEventRejectInvite = StateSimpleLoad.loaded
    } else {
        loadingGetEventRejectInvite = StateSimpleLoad.error
    }
}
