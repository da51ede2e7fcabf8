/*
 * Applies a filter reply: success clears the loading flag before the success callback, while
 * failure runs the error callback and then reports the HTTP message through onError.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal suspend fun HomeViewModel.applyFilterResult(
    response: Response<ResponseDto<Void>>,
    success: ()->Unit,
    error: ()->Unit
) {
    if (response.isSuccessful) {
        _loading.value = false
        success()
    } else{
        error()
        onError("Error : ${response.message()} ")
    }
}
