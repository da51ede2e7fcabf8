/*
 * Declares Retrofit calls that repeat many of the event calls, with the same paths and methods,
 * alongside the paged log feeds. Those feeds cover last viewed items, pictures, events and
 * notifications. Every call is suspend and returns the raw Response. A change to an event path
 * therefore has to be made in both places that declare it.
 */
package com.cyranex.socialblank.services

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.Log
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

interface LogService {
    /**
     * Here the file part is non-null, so a picture must always be supplied; a null part cannot be
     * passed at all.
     */
    @POST("event")
    @Multipart
    suspend fun postNewEvent(
        @Part("name") name: RequestBody,
        @Part("description") desc: RequestBody,
        @Part("address") address: RequestBody,
        @Part("date_start") ds: RequestBody,
        @Part("date_end") de: RequestBody,
        @Part ("public") public: RequestBody,
        @Part file: MultipartBody.Part
    ): Response<ResponseDto<JsonObject>>

    /**
     * Joining and cancelling send no body; the event id is the whole request.
     */
    @POST("event/{eventid}/participate")
    suspend fun postRequestParticipate(@Path("eventid") id: Int): Response<ResponseDto<Void>>

    @POST("event/{eventid}/cancel-participate")
    suspend fun postRequestParticipateCancel(@Path("eventid") id: Int): Response<ResponseDto<Void>>

    /**
     * Both ids go in the path: the event, then the user whose request is accepted or rejected.
     */
    @POST("event/{eventid}/participant/{idUser}/accept")
    suspend fun postAcceptRequest(@Path("eventid") id: Int, @Path("idUser") idUser: Int) : Response<ResponseDto<Void>>

    @POST("event/{eventid}/participant/{idUser}/reject")
    suspend fun postRejectRequest(@Path("eventid") id: Int, @Path("idUser") idUser: Int) : Response<ResponseDto<Void>>

    /**
     * Participants and pending requests come back as JSON arrays.
     */
    @GET("event/{eventid}/participants")
    suspend fun getParticipant(@Path("eventid") id: Int): Response<ResponseDto<JsonArray>>

    @GET("event/{eventid}/request")
    suspend fun getRequested(@Path("eventid") id: Int): Response<ResponseDto<JsonArray>>

    /**
     * The body is parsed into the app's own Log model, not android.util.Log. A mismatch between
     * its fields and the JSON fails during parsing.
     */
    @GET("logs")
    suspend fun getLogs(): Response<ResponseDto<Log>>

    /**
     * Each feed is paged through path segments, so page and page size are always required.
     */
    @GET("logs/lastview/page/{page}/limit/{perPage}")
    suspend fun getLastViewLog (@Path("page") page : Int, @Path("perPage") perPage: Int): Response<ResponseDto<JsonArray>>

    @GET("logs/picture/page/{page}/limit/{perPage}")
    suspend fun getPictureLog (@Path("page") page : Int, @Path("perPage") perPage: Int): Response<ResponseDto<JsonArray>>

    @GET("logs/event/page/{page}/limit/{perPage}")
    suspend fun getEventLog (@Path("page") page : Int, @Path("perPage") perPage: Int): Response<ResponseDto<JsonArray>>

    /**
     * This is the same path as NotificationService.getNotifLog, so both give the same feed.
     */
    @GET("logs/notif/page/{page}/limit/{perPage}")
    suspend fun getNotifLog (@Path("page") page : Int, @Path("perPage") perPage: Int): Response<ResponseDto<JsonArray>>

    @GET("event/{eventid}")
    suspend fun getEvent(@Path("eventid") id: Int): Response<ResponseDto<JsonObject>>

    /**
     * Both take no id and return one JSON object, from which the caller reads the lists.
     */
    @GET("events/own")
    suspend fun getEventOwn(): Response<ResponseDto<JsonObject>>

    @GET("event/list")
    suspend fun getEventParticipate(): Response<ResponseDto<JsonObject>>

    /**
     * The participant count arrives as a bare Int inside ResponseDto.
     */
    @GET("event/{eventid}/number")
    suspend fun getParticipantNumber(@Path("eventid") id: Int): Response<ResponseDto<Int>>

    /**
     * The invitation data goes as the JSON body, and the result is an Int.
     */
    @POST("event/{eventid}/invite")
    suspend fun postInviteEvent(
        @Path("eventid") eventid: Int,
        @Body data: HashMap<String, @JvmSuppressWildcards Any>
    ): Response<ResponseDto<Int>>

    /**
     * Invitations are answered with GET requests that send no body.
     */
    @GET("event/{eventid}/accept_invite")
    suspend fun getAcceptInvite(@Path("eventid") id: Int): Response<ResponseDto<Void>>

    @GET("event/{eventid}/reject_invite")
    suspend fun getRejectInvite(@Path("eventid") id: Int): Response<ResponseDto<Void>>

    /**
     * Hands the event lead to the participant in the path.
     */
    @POST("event/{eventid}/give-lead/{userid}")
    suspend fun postNewOrganizer(
        @Path("eventid") eventId: Int,
        @Path("userid") participantId: Int
    ): Response<ResponseDto<Void>>

    @GET("event/{eventid}/co-organizer")
    suspend fun getCoOrganizer(@Path("eventid") id: Int): Response<ResponseDto<JsonArray>>

    /**
     * Adding and removing a co-organiser share one path and differ only in PUT versus DELETE.
     */
    @DELETE("event/{eventid}/co-organizer/{userid}")
    suspend fun deleteCoOrganizer(@Path("eventid") id: Int, @Path("userid") userId: Int): Response<ResponseDto<Void>>

    @PUT("event/{eventid}/co-organizer/{userid}")
    suspend fun putCoOrganizer(@Path("eventid") id: Int, @Path("userid") uid: Int): Response<ResponseDto<Void>>
}
