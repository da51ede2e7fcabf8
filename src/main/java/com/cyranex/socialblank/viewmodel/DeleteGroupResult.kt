/*
 * Passes a group-deletion reply to the caller's success or error callback and changes no view
 * model state itself.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun GroupViewModel.applyDeleteGroup(
    response: Response<ResponseDto<Void>>,
    success: () -> Unit,
    error: () -> Unit
) {
    if (response.isSuccessful) {
        success()
    } else {
        error()
    }
}
