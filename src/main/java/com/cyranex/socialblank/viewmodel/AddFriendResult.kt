/*
 * Applies a friend-invitation reply to HomeViewModel: success marks the shown user as pending and
 * blocks repeat requests, while failure runs the error callback and then onError.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.FriendStatus
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal suspend fun HomeViewModel.addFriendResult(
    response: Response<ResponseDto<Void>>,
    success: (showSnackRequirePremium:Boolean)->Unit,
    error: ()->Unit
) {
    if (response.isSuccessful) {
        _loading.value = false
        enableFriendRequest = false
        currentUser?.friend_status = FriendStatus.pending
        // The flag is true only when the body's message is exactly "successfully_invited"; a null
        // body gives false.
        success(response.body()?.message == "successfully_invited")
    } else{
        error()
        onError("Error : ${response.message()} ")
    }
}
