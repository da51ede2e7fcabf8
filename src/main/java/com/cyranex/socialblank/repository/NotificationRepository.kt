/*
 * Fetches paged notification lists through the notification API, either all of them or only those
 * of one type, plus the last-view log. The Retrofit Response is returned unchanged.
 */
package com.cyranex.socialblank.repository

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.NotificationModel
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.services.ApiClient

import retrofit2.Response

class NotificationRepository (val apiClient: ApiClient){
    suspend fun getNotifLog(page: Int, limit: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiNotification().getNotifLog(page, limit)
    }

    /**
     * Passes the NotifTypeUrl value through unchanged to choose which kind of notification is
     * listed.
     */
    suspend fun getNotifLogWithType(
        type: NotificationModel.NotifTypeUrl,
        page: Int,
        limit: Int
    ): Response<ResponseDto<JsonArray>> {
        return apiClient.apiNotification().getNotifLogWithType(type, page, limit)
    }

    /**
     * Uses the notification API, whereas ActivityRepository.getLastViewLog uses the log API.
     */
    suspend fun getLastViewLog(page: Int, limit: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiNotification().getLastViewLog(page, limit)
    }
}
