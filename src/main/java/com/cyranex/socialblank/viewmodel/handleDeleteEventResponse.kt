/*
 * Runs the caller's success callback on a 2xx status and the error callback otherwise; the body is
 * never read.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

// callback

fun handleDeleteEventResponse(
    response: Response<ResponseDto<Void>>, success: () -> Unit,

    error: () -> Unit
) {
    if (response.isSuccessful) {
        success()
    } else {
        error()
    }
}
