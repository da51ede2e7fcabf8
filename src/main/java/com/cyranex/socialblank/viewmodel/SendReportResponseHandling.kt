/*
 * Runs the caller's success or error callback for a report-sending response. Loading is cleared
 * only on success, and a failure also reaches onError.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun PrivateChatViewModel.handleSendReportResponse(
    response: Response<ResponseDto<JsonObject>>,
    success: (() -> Unit)?,
    error: (() -> Unit)?,
) {
    if (response.isSuccessful) {
        loading = false
        success?.invoke()
    } else {
        error?.invoke()
        onError("Error : ${response.message()} ")
    }
}
