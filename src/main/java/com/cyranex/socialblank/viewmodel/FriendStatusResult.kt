/*
 * Handles a friend-status reply: success clears the loading flag, while failure leaves that flag
 * as it is and reports the HTTP message via onError.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal suspend fun HomeViewModel.friendStatusResult(response: Response<ResponseDto<String>>) {
    if (response.isSuccessful) {
        _loading.value = false
        response.body()?.data?.let {

        }
    } else{
        onError("Error : ${response.message()} ")
    }
}
