/*
 * Turns a certification response into callbacks: on HTTP success it clears loading and calls
 * success; otherwise it calls error first, then passes the HTTP message to onError.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun handleCertificationResponse(
    response: Response<ResponseDto<JsonObject>>,
    viewModel: ProfilViewModel,
    success: () -> Unit,
    error: () -> Unit
) {
    if (response.isSuccessful) {
        viewModel.loading = false
        success()
    } else {
        error()
        viewModel.onError("Error : ${response.message()} ")
    }
}
