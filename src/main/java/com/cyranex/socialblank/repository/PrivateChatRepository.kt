/*
 * Groups the calls a private chat needs: the current user, a paged friend list, user reports and
 * private-chat push notifications. Each is forwarded unchanged to a new UserService or
 * FriendService from ApiClient, and the Response comes back unparsed for the caller to check.
 */
package com.cyranex.socialblank.repository

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.services.ApiClient
import java.util.HashMap
import retrofit2.Response

class PrivateChatRepository (val apiClient: ApiClient){

    //User
    suspend fun getSelf(): Response<ResponseDto<User>> = apiClient.apiUser().getSelf()

    //Friend
    suspend fun getFriends(page:Int,perPage:Int): Response<ResponseDto<JsonArray>> = apiClient.apiFriend().getFriends(page,perPage)

    //Report
    suspend fun sendReportUser(userId: String,data:HashMap<String,Any>): Response<ResponseDto<JsonObject>> = apiClient.apiUser().sendReportUser(userId,data)

    //NotifChat
    suspend fun pushNotifChatPrivate(data:HashMap<String,Any>): Response<ResponseDto<Int>> = apiClient.apiUser().pushNotifChatPrivate(data)

}
