/*
 * Handles a push-notification response: success does nothing, while failure passes the response
 * message to the view model's error handler.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal class PushNotifPrivateHandler constructor(private val response: Response<ResponseDto<Int>>,private val viewModel: PrivateChatViewModelOLD){
    fun handle(){
        if (response.isSuccessful) {
        } else {
            viewModel.onError("Error : ${response.message()}")
        }
    }
}
