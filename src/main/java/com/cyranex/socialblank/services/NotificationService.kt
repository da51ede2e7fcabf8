/*
 * Declares the Retrofit calls for the paged notification feed, a variant filtered by type, and the
 * last-viewed feed. Each call is suspend and returns the raw Response.
 */
package com.cyranex.socialblank.services

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.NotificationModel
import com.cyranex.socialblank.model.ResponseDto

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path

interface NotificationService {


    @GET("logs/notif/page/{page}/limit/{perPage}")
    suspend fun getNotifLog(
        @Path("page") page: Int,
        @Path("perPage") perPage: Int
    ): Response<ResponseDto<JsonArray>>

    /**
     * The type is placed right after "notif" with no slash. Retrofit writes an enum path value
     * with toString(), so the enum's string must be the exact suffix of the path.
     */
    @GET("logs/notif{type}/page/{page}/limit/{perPage}")
    suspend fun getNotifLogWithType(
        @Path("type") type: NotificationModel.NotifTypeUrl,
        @Path("page") page: Int,
        @Path("perPage") perPage: Int
    ): Response<ResponseDto<JsonArray>>

    /**
     * The page number and page size are both path segments, as in the notification feeds above.
     */
    @GET("logs/lastview/page/{page}/limit/{perPage}")
    suspend fun getLastViewLog (
        @Path("page") page : Int,
        @Path("perPage") perPage: Int
    ): Response<ResponseDto<JsonArray>>

}
