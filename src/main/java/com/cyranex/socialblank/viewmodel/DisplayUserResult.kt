/*
 * Turns a fetched profile into HomeViewModel state. The JSON data is parsed into currentUser, and
 * the block flags and friend status decide which actions are enabled. Only after that does it
 * navigate to the "showUser" route and mark loading as loaded. A failed response only reports the
 * error and sets the error state.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.DetailOtherUser
import com.cyranex.socialblank.model.FriendStatus
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.utils.Constants
import retrofit2.Response

internal suspend fun HomeViewModel.displayUserResult(response: Response<ResponseDto<JsonObject>>,
                                                     otherUserId:Int) {
    // Both load markers are cleared first, so they reset whether the request succeeded or failed.
    userDisplayLoad=false
    userIdLoad=null

    if (response.isSuccessful) {
        val jsonUser = response.body()?.data
        val gson = Gson()
        val type = object : TypeToken<DetailOtherUser?>() {}.type
        // A null data field makes Gson return null, leaving currentUser null; the checks below
        // then take the unblocked branch and treat the status like none.
        currentUser = gson.fromJson<DetailOtherUser>(jsonUser, type)
        _loading.value=false
        visitUser(otherUserId)
        if (currentUser?.user_blocked_you == true){
            enableFriendRequest=false
            enableDirectChat=false
            enableReview=false
            isBlockedOrBlockYou=true
        }else if (currentUser?.blocked == true){
            enableFriendRequest=false
            enableDirectChat=false
            enableReview=false
            isBlockedOrBlockYou=true
        }else{
            enableFriendRequest=true
            enableDirectChat=true
            enableReview=true
            isBlockedOrBlockYou=false
        }
        // This runs after the block checks, so the value it sets for enableFriendRequest replaces
        // theirs.
        when(currentUser?.friend_status){
            null,
            FriendStatus.none,
            FriendStatus.rejected->{
                isFriends=false
                enableFriendRequest=true
            }
            FriendStatus.pending->{
                isFriends=false
                enableFriendRequest=false
            }
            FriendStatus.accepted->{
                isFriends=true
                enableFriendRequest=false
            }
        }
        showPrivatePic = false
        enableLike=true
        MainNav.navigate("showUser")
        stateLoadOtherUser = Constants.StateLoadSimple.loaded
    } else{
        onError("Error : ${response.message()} ")
        stateLoadOtherUser = Constants.StateLoadSimple.error
    }
}
