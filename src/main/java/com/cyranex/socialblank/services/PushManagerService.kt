/*
 * Retrofit suspend endpoints for notification badges: getPushCount reads counts as a raw JSON
 * object, and resetPush clears one BadgeType, whose string form becomes the path segment.
 */
package com.cyranex.socialblank.services

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.BadgeType
import com.cyranex.socialblank.model.ResponseDto

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

public interface PushManagerService {

    @GET("user/notifs")
    suspend fun getPushCount(): Response<ResponseDto<JsonObject>>

    @GET("user/resetnotif/{type}")
    suspend fun resetPush(@Path("type") type: BadgeType): Response<ResponseDto<Void>>

}
