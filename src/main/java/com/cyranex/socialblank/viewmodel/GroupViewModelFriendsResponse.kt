/*
 * Stores the friends array from the reply and derives statusFriendList from it, leaving friends
 * unchanged when the call fails.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateLoadData
import retrofit2.Response

internal fun GroupViewModel.handleFriendsResponse(response: Response<ResponseDto<JsonArray>>) {
    if (response.isSuccessful) {
        val dto = response.body()
        friends = dto?.data
        // An empty array and a missing body or data both give noData; only a non-empty array
        // yields loadedAll.
        statusFriendList = when {
            friends?.size() == 0 -> StateLoadData.noData
            friends == null -> StateLoadData.noData
            else -> StateLoadData.loadedAll
        }
    } else {
        statusFriendList = StateLoadData.error
    }
}
