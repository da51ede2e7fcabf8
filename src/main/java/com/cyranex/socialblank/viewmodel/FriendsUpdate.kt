/*
 * Stores the friends array from a response and sets statusFriendList to error, noData or loadedAll
 * based on the outcome.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateLoadData
import retrofit2.Response

internal fun EventViewModel.updateFriends(response: Response<ResponseDto<JsonArray>>) {
    if (response.isSuccessful) {
        // Assigned first because the status check below reads this new value.
        friends = response.body()?.data
        // A missing or empty list both count as no data
        statusFriendList =
            if (friends != null && !(friends!!.size() == 0)) StateLoadData.loadedAll else StateLoadData.noData
    } else {
        statusFriendList = StateLoadData.error
    }
}
