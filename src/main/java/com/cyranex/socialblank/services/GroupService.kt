/*
 * Declares the Retrofit calls for groups, following the same pattern as the event calls: creating
 * and editing with multipart parts, and handling participants, invitations and organisers. There
 * are also two paged group-log calls. Every call is suspend and returns the raw Response, so
 * callers check the HTTP status and the ResponseDto wrapper. Most paths use the placeholder
 * "groupId", but the lead and participant paths also name a user as "userid", "idUser" or
 * "userId". Each @Path name must match its placeholder exactly.
 */
package com.cyranex.socialblank.services

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path

interface GroupService {
    /**
     * Spoken languages travel as a single text part. A null file part is left out of the request.
     */
    @POST("group")
    @Multipart
    suspend fun postNewGroup(
        @Part("name") name: RequestBody,
        @Part("description") description: RequestBody,
        @Part("public") isPublic: RequestBody,
        @Part("spoken_languages") spokenLanguages: RequestBody,
        @Part file: MultipartBody.Part?
    ): Response<ResponseDto<JsonObject>>

    /**
     * Editing is a POST to the group's own path with the same parts as creation; a null file part
     * leaves the picture out.
     */
    @POST("group/{groupId}")
    @Multipart
    suspend fun postEditGroup(
        @Path("groupId") groupId: Int,
        @Part("name") name: RequestBody,
        @Part("description") description: RequestBody,
        @Part("public") isPublic: RequestBody,
        @Part("spoken_languages") spokenLanguages: RequestBody,
        @Part file: MultipartBody.Part?
    ): Response<ResponseDto<JsonObject>>

    /**
     * The second path value is the participant who takes over the lead.
     */
    @POST("group/{groupId}/give-lead/{userid}")
    suspend fun postGroupNewOrganizer(
        @Path("groupId") groupId: Int,
        @Path("userid") participantId: Int
    ): Response<ResponseDto<Void>>

    /**
     * Rejects the pending request of the user in the path; postAcceptRequest below accepts it on
     * the matching path.
     */
    @POST("group/{groupId}/participant/{idUser}/reject")
    suspend fun postGroupRejectRequest(
        @Path("groupId") groupId: Int,
        @Path("idUser") idUser: Int
    ): Response<ResponseDto<Void>>

    /**
     * Takes no id and returns one JSON object, from which the caller reads the group requests and
     * invitations.
     */
    @GET("group/list")
    suspend fun getGroupRequestAndInvitation(): Response<ResponseDto<JsonObject>>

    @POST("group/{groupId}/participant/{idUser}/accept")
    suspend fun postAcceptRequest (@Path("groupId") id: Int, @Path("idUser") idUser: Int) : Response<ResponseDto<Void>>

    @GET("group/{groupId}")
    suspend fun getGroupById(@Path("groupId") groupId: Int): Response<ResponseDto<JsonObject>>

    /**
     * The map is sent as the JSON body, and the result is a bare Int inside ResponseDto.
     */
    @POST("group/{groupId}/invite")
    suspend fun postInviteGroup(
        @Path("groupId") groupId: Int,
        @Body data: HashMap<String, @JvmSuppressWildcards Any>
    ): Response<ResponseDto<Int>>

    @GET("groups/own")
    suspend fun getGroupOwn(): Response<ResponseDto<JsonObject>>

    /**
     * Returns a bare Int inside ResponseDto rather than an object.
     */
    @GET("group/{groupId}/number")
    suspend fun getGroupParticipantNumber(@Path("groupId") groupId: Int): Response<ResponseDto<Int>>

    @GET("group/{groupId}/participants")
    suspend fun getParticipantGroup(@Path("groupId") groupId: Int): Response<ResponseDto<JsonArray>>

    /**
     * Accepting and rejecting a group invitation are GET requests, with the group id as the only
     * input.
     */
    @GET("group/{groupId}/accept_invite")
    suspend fun getAcceptGroupInvite(@Path("groupId") groupId: Int): Response<ResponseDto<Void>>

    @GET("group/{groupId}/reject_invite")
    suspend fun getRejectGroupInvite(@Path("groupId") groupId: Int): Response<ResponseDto<Void>>

    @GET("group/{groupId}/co-organizer")
    suspend fun getCoOrganizer(@Path("groupId") groupId: Int): Response<ResponseDto<JsonArray>>

    /**
     * Removing and adding a co-organiser share one path and differ only in the HTTP method, DELETE
     * or PUT.
     */
    @DELETE("group/{groupId}/co-organizer/{userId}")
    suspend fun deleteGroupCoOrganizer(@Path("groupId") groupId: Int, @Path("userId") userId: Int): Response<ResponseDto<Void>>

    @PUT("group/{groupId}/co-organizer/{userId}")
    suspend fun putGroupCoOrganizer(@Path("groupId") groupId: Int, @Path("userId") userId: Int): Response<ResponseDto<Void>>

    /**
     * Join and cancel are POSTs with no body.
     */
    @POST("group/{groupId}/participate")
    suspend fun postRequestGroupParticipate (@Path("groupId") id: Int): Response<ResponseDto<Void>>

    @POST("group/{groupId}/cancel-participate")
    suspend fun postRequestGroupParticipateCancel (@Path("groupId") id: Int): Response<ResponseDto<Void>>

    @GET("group/{groupId}/request")
    suspend fun getGroupRequestList(@Path("groupId") id: Int): Response<ResponseDto<JsonArray>>

    /**
     * Deletion is a POST to a path with "delete" before the id, not an HTTP DELETE.
     */
    @POST("group/delete/{groupId}")
    suspend fun postDeleteGroup(@Path("groupId") id: Int): Response<ResponseDto<Void>>

    /**
     * getAllGroup and getGroupLog fill the same path template, so equal arguments produce the same
     * URL.
     */
    @GET("logs/group/page/{page}/limit/{limit}")
    suspend fun getAllGroup (@Path("page") page: Int, @Path("limit") limit: Int): Response<ResponseDto<JsonArray>>

    @GET("logs/group/page/{page}/limit/{perPage}")
    suspend fun getGroupLog (@Path("page") page: Int, @Path("perPage") perPage: Int): Response<ResponseDto<JsonArray>>
}
