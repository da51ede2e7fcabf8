/*
 * Ends the new-group request and hands control to one of two caller callbacks by HTTP status.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

suspend fun PostNewGroupResult(
    viewModel: GroupViewModel,
    response: Response<ResponseDto<JsonObject>>,
    success: () -> Unit,
    error: () -> Unit

) {

    // Reset first, whichever branch follows.
    viewModel.loadingPostNewGroup = false

    if (response.isSuccessful) {
        success()
    } else {
        error()
    }


}
