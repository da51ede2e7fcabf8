/*
 * Handles a block request's reply: success reloads the displayed user so its flags reflect the
 * block, failure reports the message, and waiter clears either way.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun HomeViewModel.handleBlockResponse(
    response: Response<ResponseDto<Void>>,
    userId: Int
) {
    if (response.isSuccessful) {
        refreshDisplayUser(userId)
        waiter = false
    } else {
        onError("Error : ${response.message()} ")
        waiter = false
    }
}
