/*
 * Ends a group edit call: clears loadingPostNewGroup, and on success reloads the group by
 * currentGroup's id before calling success; a null or failed reply calls error.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun GroupViewModel.handlePostEditResponse(
    response: Response<ResponseDto<JsonObject>>?,
    success: () -> Unit,
    error: () -> Unit
) {
    loadingPostNewGroup = false
    if (response != null) {
        if (response.isSuccessful) {
            getGroup(currentGroup?.id, false)
            success()
        } else {
            error()
        }
    } else {
        error()
    }
}
