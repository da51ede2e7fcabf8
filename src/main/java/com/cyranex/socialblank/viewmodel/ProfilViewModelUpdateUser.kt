/*
 * Handles a JsonObject response with optional callbacks that default to null and are skipped by
 * safe calls when absent.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun ProfilViewModel.profilViewModelUpdateUser(
    response: Response<ResponseDto<JsonObject>>,
    success:(()->Unit)? = null,
    error: (()->Unit)? = null){
    if (response.isSuccessful) {
        loading = false
        success?.invoke()
    } else {
        // On failure, error runs before onError, the same order as the contact handler.
        error?.invoke()
        onError("Error : ${response.message()} ")
    }
}
