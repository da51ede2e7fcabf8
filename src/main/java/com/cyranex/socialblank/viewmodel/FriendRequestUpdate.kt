/*
 * On a successful friend-request response this clears loading and reloads the pending list;
 * otherwise it passes the HTTP status message to onError.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal suspend fun ProfilViewModel.handleFriendRequest(response: Response<ResponseDto<JsonArray>>) {
    if (response.isSuccessful) {
        loading = false

        refreshPendingList()

    } else {
        onError("Error : ${response.message()} ")
    }
}
