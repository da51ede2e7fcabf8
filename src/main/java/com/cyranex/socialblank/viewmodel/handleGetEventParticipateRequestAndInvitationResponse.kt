/*
 * Splits a successful reply's data into its "participate", "invited" and "request" arrays, stores
 * them as eventParticipate, eventInvited and eventMyRequest, and sets stateEventParticipate and
 * stateEventRequestAndInvitation together: loadedAll on success, error on failure.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateLoad
import retrofit2.Response

fun handleGetEventParticipateRequestAndInvitationResponse(
    response: Response<ResponseDto<JsonObject>>, model: EventViewModel
) {
    if (response.isSuccessful) {
        val result = response.body()?.data
        // A successful reply with null data changes neither the arrays nor either state.
        if (result != null) {
            val participate = result.getAsJsonArray("participate")
            val invite = result.getAsJsonArray("invited")
            val request = result.getAsJsonArray("request")
            model.eventParticipate = participate
            model.eventInvited = invite
            model.eventMyRequest = request
            model.stateEventParticipate = StateLoad.loadedAll
            model.stateEventRequestAndInvitation = StateLoad.loadedAll
        }
    } else {
        model.stateEventParticipate = StateLoad.error
        model.stateEventRequestAndInvitation = StateLoad.error
    }
}
