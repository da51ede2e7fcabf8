/*
 * After a friend deletion request, clears loading and reloads the friend list on HTTP success, or
 * reports the HTTP message through onError otherwise.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun handleDeleteFriendResponse(
    response: Response<ResponseDto<Void>>,
    viewModel: ProfilViewModel
) {
    if (response.isSuccessful) {
        viewModel.loading = false
        viewModel.refreshFriendList()
    } else {
        viewModel.onError("Error : ${response.message()} ")
    }
}
