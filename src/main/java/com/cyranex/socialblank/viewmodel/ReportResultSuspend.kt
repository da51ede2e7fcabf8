/*
 * Routes a report request's response to the error or success callback by HTTP status, ignoring the
 * body.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

suspend fun ReportResult(
    response: Response<ResponseDto<JsonObject>>,
    error: () -> Unit,
    success: () -> Unit
) {

    if (!response.isSuccessful) {
        error()
    } else {
        success()
    }
}
