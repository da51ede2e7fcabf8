/*
 * Routes a certification response: HTTP success clears loading and calls success, while any other
 * status calls error and then forwards the response message to onError.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun handleCertificationTodoResponse(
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
