/*
 * Wraps the paged activity-log endpoints so callers get the raw Retrofit Response and check its
 * status themselves. Most calls go through the log API, but the group log is fetched through the
 * group API.
 */
package com.cyranex.socialblank.repository

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.Log
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.services.ApiClient

import retrofit2.Response

class ActivityRepository(val apiClient: ApiClient) {
    /**
     * Takes no paging arguments and parses the body as a single Log instead of a JsonArray.
     */
    suspend fun getLogs(): Response<ResponseDto<Log>> =apiClient.apiLog().getLogs()

    suspend fun getNotifLog(page: Int, limit: Int): Response<ResponseDto<JsonArray>> =apiClient.apiLog().getNotifLog(page, limit)

    suspend fun getEventLog(page: Int, limit: Int): Response<ResponseDto<JsonArray>> =apiClient.apiLog().getEventLog(page, limit)

    suspend fun getPictureLog(page: Int, limit: Int): Response<ResponseDto<JsonArray>> =apiClient.apiLog().getPictureLog(page, limit)

    suspend fun getLastViewLog(page: Int, limit: Int): Response<ResponseDto<JsonArray>> =apiClient.apiLog().getLastViewLog(page, limit)

    /**
     * Reaches the group API, not the log API, and so hits the same endpoint as
     * GroupRepository.getGroupLog.
     */
    suspend fun getGroupLog(page: Int, limit: Int): Response<ResponseDto<JsonArray>> =apiClient.apiGroup().getGroupLog(page, limit)


}
