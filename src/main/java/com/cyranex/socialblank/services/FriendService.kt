/*
 * Declares paged Retrofit calls for the friend list and pending requests, plus calls to request,
 * invite, cancel and delete a friend by user id. Each call is suspend and returns the raw Response
 * for the caller to check.
 */
package com.cyranex.socialblank.services

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface FriendService {

    /**
     * Page and page size are path segments, not query parameters, so both must always be given.
     */
    @GET("friends/page/{page}/limit/{perPage}")
    suspend fun getFriends(@Path("page") page: Int, @Path("perPage") perPage:Int): Response<ResponseDto<JsonArray>>

    /**
     * requestFriend is a PUT with a map body, while inviteFriend is a POST with no body. Both
     * carry the user id in the path.
     */
    @PUT("friends/request/{userid}")
    suspend fun requestFriend(@Path("userid") userId:Int, @Body data: HashMap<String, Any>): Response<ResponseDto<JsonArray>>

    @POST("friends/invite/{userid}")
    suspend fun inviteFriend(@Path("userid") userId:Int): Response<ResponseDto<JsonArray>>

    @PUT("friends/cancel/{userid}")
    suspend fun cancelInvitation(@Path("userid") userId:Int): Response<ResponseDto<JsonArray>>

    @DELETE("friends/delete/{userid}")
    suspend fun deleteFriend(@Path("userid") userId:Int): Response<ResponseDto<Void >>

    @GET("friends/pending/page/{page}/limit/{perPage}")
    suspend fun getPendingFriends(@Path("page") page: Int, @Path("perPage") perPage:Int): Response<ResponseDto<JsonArray>>
}
