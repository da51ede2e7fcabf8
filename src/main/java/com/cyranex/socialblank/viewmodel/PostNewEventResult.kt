/*
 * Resets the new-event loading flag and then runs the success or error callback that matches the
 * HTTP status.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun postNewEventResult(
    response: Response<ResponseDto<JsonObject>>,
    model: EventViewModel,
    success: () -> Unit,
    error: () -> Unit
) {
    // The flag is cleared in both branches before the callback runs. The returned JsonObject is
    // not passed to success.
    if (response.isSuccessful) {
        model.loadingPostNewEvent = false
        success()
    } else {
        model.loadingPostNewEvent = false
        error()
    }
}
