/*
 * Runs one of two callbacks depending on whether the report request succeeded.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

/**
 * The error callback comes before success, so positional callers must pass them in that order.
 */
internal fun reportResult(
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
