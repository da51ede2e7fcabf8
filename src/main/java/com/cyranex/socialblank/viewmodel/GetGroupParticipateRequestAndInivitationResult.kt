/*
 * Stores the participate, invited and request arrays from one reply. The participation state and
 * the request-and-invitation state are set to the same value in both branches, so they change
 * together. A successful reply without data leaves both unchanged.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateLoad
import retrofit2.Response

internal fun GroupViewModel.applyGetGroupParticipateRequestAndInivitation(response: Response<ResponseDto<JsonObject>>) {
    if (response.isSuccessful) {
        response.body()?.data?.let { data ->
            groupParticipate = data.getAsJsonArray("participate")
            groupInvited = data.getAsJsonArray("invited")
            groupMyRequest = data.getAsJsonArray("request")
            stateGroupParticipate = StateLoad.loadedAll
            stateGroupRequestAndInvitation = StateLoad.loadedAll
        }
    } else {
        stateGroupParticipate = StateLoad.error
        stateGroupRequestAndInvitation = StateLoad.error
    }
}
