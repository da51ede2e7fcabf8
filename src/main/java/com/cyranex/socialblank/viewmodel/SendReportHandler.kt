/*
 * Handles a report submission response: success clears loading and runs the optional success
 * callback, while failure runs the optional error callback and reports the message.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal class SendReportHandler constructor(private val response: Response<ResponseDto<JsonObject>>, private val viewModel: PrivateChatViewModelOLD, private val success : (() -> Unit)?, private val error : (() -> Unit)?){
    fun handle(){
        if (response.isSuccessful) {
            viewModel.loading = false
            success?.invoke()
        } else {
            error?.invoke()
            viewModel.onError("Error : ${response.message()} ")
        }
    }
}
