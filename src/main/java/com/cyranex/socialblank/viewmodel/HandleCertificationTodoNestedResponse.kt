/*
 * Maps a certification response to the caller's callbacks, clearing loading and calling success on
 * HTTP success, or calling error and then onError with the HTTP message.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun handleCertificationTodoNestedResponse(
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
