/*
 * Routes a report reply to the caller's callbacks; on failure error() runs before onError reports
 * the HTTP message.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun HomeViewModel.handleReportResponse(
    response: Response<ResponseDto<JsonObject>>,
    error: () -> Unit,
    success: () -> Unit
) {
    if (!response.isSuccessful) {
        error()
        onError("Error : ${response.message()} ")
    } else {
        success()
    }
}
