/*
 * Finishes an event edit by calling getEvent for the current event and onSuccess on success,
 * otherwise onError.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun EventViewModel.updatePostEditEvent(response: Response<ResponseDto<JsonObject>>?, onSuccess: () -> Unit, onError: () -> Unit) {
    // Cleared first so every outcome, including a null response, ends the posting state.
    loadingPostNewEvent = false
    if (response != null) {
        if (response.isSuccessful) {
            getEvent(currentEvent?.id, false)
            onSuccess();
        } else {
            onError();
        }
    } else {
        onError();
    }
}
