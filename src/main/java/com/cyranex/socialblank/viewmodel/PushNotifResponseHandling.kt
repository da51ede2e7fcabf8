/*
 * Reports a failed push-notification HTTP response through onError. A successful response is
 * ignored.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun PrivateChatViewModel.handlePushNotifResponse(response: Response<ResponseDto<Int>>) {
    if (!response.isSuccessful) {
        onError("Error : ${response.message()}")
    }
}
