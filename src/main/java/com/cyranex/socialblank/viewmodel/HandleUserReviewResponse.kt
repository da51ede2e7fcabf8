/*
 * Handles a submitted review's reply: on success it ends loading, runs the caller's callback, then
 * refetches that user's reviews; on failure it calls error() and reports the message.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun HomeViewModel.handleUserReviewResponse(
    response: Response<ResponseDto<JsonObject>>,
    userId: Int,
    success: () -> Unit,
    error: () -> Unit
) {
    if (response.isSuccessful) {
        _loading.value = false
        success()
        getReviews(userId)
    } else {
        error()
        onError("Error : ${response.message()} ")
    }
}
