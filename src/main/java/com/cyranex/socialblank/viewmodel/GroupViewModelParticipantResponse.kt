/*
 * Stores the participant JSON array from a successful reply and sets loadingListParticipant
 * loaded; failure only sets error.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun GroupViewModel.handleParticipantResponse(response: Response<ResponseDto<JsonArray>>) {
    if (response.isSuccessful) {
        loadingListParticipant = StateSimpleLoad.loaded
        val dto = response.body()
        // A missing body or data sets participant to null.
        participant = dto?.data
    } else {
        loadingListParticipant = StateSimpleLoad.error
    }
}
