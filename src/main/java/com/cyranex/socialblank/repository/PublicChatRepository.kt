/*
 * Exposes only the current-user fetch and user reporting for public chat, both forwarded to a new
 * authenticated UserService. Reports take the user id as a String together with an arbitrary field
 * map.
 */
package com.cyranex.socialblank.repository

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.services.ApiClient
import retrofit2.Response

class PublicChatRepository (val apiClient: ApiClient){

    //User
    suspend fun getSelf(): Response<ResponseDto<User>> = apiClient.apiUser().getSelf()

    //Report
    suspend fun sendReportUser(userId: String, data: HashMap<String, Any>): Response<ResponseDto<JsonObject>> = apiClient.apiUser().sendReportUser(userId, data)

}
