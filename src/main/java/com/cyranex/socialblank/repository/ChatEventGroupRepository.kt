/*
 * Gives the chat screens two user-API calls: fetching the current user and sending a private-chat
 * push notification.
 */
package com.cyranex.socialblank.repository

import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.services.ApiClient

import java.util.HashMap

import retrofit2.Response

class ChatEventGroupRepository (private val apiClient: ApiClient){
    suspend fun getSelf(): Response<ResponseDto<User>> {
        return apiClient.apiUser().getSelf()
    }

    /**
     * Passes the map through unchanged and returns an Int in the body.
     */
    suspend fun pushNotifChatPrivate(data: HashMap<String, Any>): Response<ResponseDto<Int>> {
        return apiClient.apiUser().pushNotifChatPrivate(data)
    }
}
