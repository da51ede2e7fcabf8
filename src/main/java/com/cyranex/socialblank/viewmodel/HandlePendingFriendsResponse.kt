/*
 * Merges one page of pending friend entries into ProfilViewModel, then sets statusPending and
 * pagePeding. The first page is kept as it is. Later pages are appended by copying both arrays
 * into a new JsonArray, so the old array object is replaced, not mutated.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.utils.Constants.StateLoadData
import retrofit2.Response

internal fun ProfilViewModel.handlePendingFriendsResponse(
    response: Response<ResponseDto<JsonArray>>
) {
    if (response.isSuccessful) {
        if(pendingFriends == null){
            pendingFriends = response.body()?.data
        }else{
            // Append the newly loaded page to the items already loaded
            val temp = response.body()?.data
            if (temp != null && pendingFriends != null){
                val array = JsonArray()
                pendingFriends?.forEach { array.add(it) }
                temp.forEach { array.add(it) }
                pendingFriends = array
            }
        }

        if(pendingFriends == null){
            statusPending = StateLoadData.noData
        }else{
            // An empty merged list counts as noData and leaves pagePeding unchanged.
            if(pendingFriends?.size() == 0)
                statusPending = StateLoadData.noData
            else{
                pagePeding += 1
                // Only a full page, one whose size equals limitePending, marks that more may load.
                // For example, with limitePending 10, a page of 10 gives enable and a page of 3
                // gives loadedAll.
                statusPending = if(response.body()?.data?.size() == limitePending)
                    StateLoadData.enable
                else
                    StateLoadData.loadedAll
            }
        }

    } else {
        // On failure, pendingFriends and pagePeding stay unchanged.
        statusPending = StateLoadData.error
        onError("Error : ${response.message()} ")
    }
}
