/*
 * Merges one page of friend entries into ProfilViewModel and updates statusFriend and pageFriend.
 * Later pages are appended through a new JsonArray that holds the old items, then the new ones.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.utils.Constants.StateLoadData
import retrofit2.Response

internal fun ProfilViewModel.handleFriendsResponse(response: Response<ResponseDto<JsonArray>>) {
    if (response.isSuccessful) {
        if(friends == null){
            friends = response.body()?.data
        }else{
            // Append the newly loaded page to the items already loaded
            val temp = response.body()?.data
            // A null page keeps the loaded friends, and the status checks below still run on them.
            if (temp != null && friends != null){
                val array = JsonArray()
                friends?.forEach { array.add(it) }
                temp.forEach { array.add(it) }
                friends = array
            }
        }

        if(friends == null){
            statusFriend = StateLoadData.noData
        }else{
            if(friends?.size() == 0)
                statusFriend = StateLoadData.noData
            else{
                pageFriend += 1
                // The check compares the size of this page with limiteFriend. With a limit of 15,
                // a page of 15 gives enable and a page of 4 gives loadedAll.
                statusFriend = if(response.body()?.data?.size() == limiteFriend)
                    StateLoadData.enable
                else
                    StateLoadData.loadedAll
            }
        }

    } else {
        // On failure, friends and pageFriend are not changed.
        statusFriend = StateLoadData.error
        onError("Error : ${response.message()} ")
    }
}
