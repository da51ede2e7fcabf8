/*
 * Writes a participant-list response into the view model, setting the load state and, on success,
 * the participant array.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun EventViewModel.updateEventParticipantList(response: Response<ResponseDto<JsonArray>>) {
    if (response.isSuccessful) {
        loadingListParticipant = StateSimpleLoad.loaded
        // A missing body leaves participant null.
        participant = response.body()?.data
    } else {
        loadingListParticipant = StateSimpleLoad.error
    }
}
