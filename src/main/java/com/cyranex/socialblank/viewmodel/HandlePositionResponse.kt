/*
 * Handles a position update reply: success only ends loading, while failure reports the HTTP
 * message and leaves _loading untouched here.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun HomeViewModel.handlePositionResponse(
    response: Response<ResponseDto<Void>>
) {
    if (response.isSuccessful) {
        _loading.value = false
    } else {
        onError("Error : ${response.message()} ")
    }
}
