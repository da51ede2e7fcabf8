/*
 * Applies a fetched user-detail response: on success it parses the user and sets interaction flags
 * from block and friend status; on failure it reports the HTTP message.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.model.FriendStatus
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal fun HomeViewModel.applyRefreshedUser(
    response: Response<ResponseDto<JsonObject>>,
    userId: Int
) {
    // Cleared first, so loading markers reset on success and failure alike.
    userDisplayLoad = false
    userIdLoad = null

    if (response.isSuccessful) {
        currentUser = Gson().fromJson(response.body()?.data, DetailOtherUser::class.java)
        _loading.value = false
        visitUser(userId)

        when {
            // Either block direction disables request, chat and review.
            currentUser?.user_blocked_you == true ||
                    currentUser?.blocked == true -> {
                enableFriendRequest = false
                enableDirectChat = false
                enableReview = false
                isBlockedOrBlockYou = true
            }
            else -> {
                enableFriendRequest = true
                enableDirectChat = true
                enableReview = true
                isBlockedOrBlockYou = false
            }
        }

        // Runs after the block check and replaces its enableFriendRequest, so friend status alone
        // decides it, e.g. pending gives false.
        when (currentUser?.friend_status) {
            null,
            FriendStatus.none,
            FriendStatus.rejected ->
                enableFriendRequest = true

            FriendStatus.pending,
            FriendStatus.accepted ->
                enableFriendRequest = false
        }

        // Reset for each newly loaded user.
        showPrivatePic = false
        enableLike = true
    } else {
        onError("Error : ${response.message()} ")
    }
}
