/*
 * Reads unread push counts and resets the count for one BadgeType through a new PushManagerService
 * per call. The count arrives as a raw JsonObject that the caller must parse.
 */
package com.cyranex.socialblank.repository

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.BadgeType
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.services.ApiClient
import retrofit2.Response

class PushManagerRepository (val apiClient: ApiClient){

    //Notification
    suspend fun getPushCount(): Response<ResponseDto<JsonObject>> = apiClient.apiPush().getPushCount()
    suspend fun resetPush(type: BadgeType): Response<ResponseDto<Void>> = apiClient.apiPush().resetPush(type)

}
