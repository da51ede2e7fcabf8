/*
 * Declares the Retrofit calls for events: creating and editing with multipart text and picture
 * parts, joining and leaving, handling participant requests and invitations, and managing
 * organisers. Every call is suspend and returns the raw Response, so HTTP errors arrive as values
 * and are not thrown. Each @Path name must match its placeholder exactly, including case
 * ("eventid" in most paths, "eventId" in a few); otherwise Retrofit fails when it builds the call.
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

interface EventService {
    /**
     * Each text field is its own RequestBody part. A null file part is left out of the request.
     */
    @POST("event")
    @Multipart
    suspend fun postNewEvent (
        @Part ("name") name: RequestBody,
        @Part ("description") desc: RequestBody,
        @Part ("address") address: RequestBody,
        @Part ("date_start") ds : RequestBody,
        @Part ("date_end") de: RequestBody,
        @Part ("public") public: RequestBody,
        @Part file : MultipartBody.Part?
    ): Response<ResponseDto<JsonObject>>

    /**
     * Editing uses POST with the id in the path, not PUT, and takes the same parts as creation; the
     * file part is null when no new picture was picked.
     */
    @POST("event/{eventId}")
    @Multipart
    suspend fun postEditEvent (
        @Path("eventId") id: Int,
        @Part ("name") name: RequestBody,
        @Part ("description") desc: RequestBody,
        @Part ("address") address: RequestBody,
        @Part ("date_start") ds : RequestBody,
        @Part ("date_end") de: RequestBody,
        @Part ("public") pub : RequestBody,
        @Part file : MultipartBody.Part?
    ): Response<ResponseDto<JsonObject>>

    /**
     * No body is sent; the event id in the path is the whole request.
     */
    @POST("event/{eventid}/participate")
    suspend fun postRequestParticipate (@Path("eventid") id: Int): Response<ResponseDto<Void>>

    @POST("event/{eventid}/cancel-participate")
    suspend fun postRequestParticipateCancel (@Path("eventid") id: Int): Response<ResponseDto<Void>>

    /**
     * Both ids go in the path, the event first and then the user whose pending request is decided.
     */
    @POST("event/{eventid}/participant/{idUser}/accept")
    suspend fun postAcceptRequest (@Path("eventid") id: Int, @Path("idUser") idUser: Int) : Response<ResponseDto<Void>>

    @POST("event/{eventid}/participant/{idUser}/reject")
    suspend fun postRejectRequest (@Path("eventid") id: Int, @Path("idUser") idUser: Int) : Response<ResponseDto<Void>>

    /**
     * Returns the accepted participants, while getRequested below returns the pending requests for
     * the same event.
     */
    @GET("event/{eventid}/participants")
    suspend fun getParticipant (@Path("eventid") id: Int): Response<ResponseDto<JsonArray>>

    @GET("event/{eventid}/request")
    suspend fun getRequested (@Path("eventid") id: Int): Response<ResponseDto<JsonArray>>

    @GET("event/{eventid}")
    suspend fun getEvent (@Path("eventid") id: Int): Response<ResponseDto<JsonObject>>

    /**
     * These two take no id and return one JSON object, not an array, so the caller picks the lists
     * out of its fields.
     */
    @GET("events/own")
    suspend fun getEventOwn(): Response<ResponseDto<JsonObject>>

    @GET("event/list")
    suspend fun getEventParticipate (): Response<ResponseDto<JsonObject>>

    /**
     * The server returns a bare Int inside ResponseDto, not a JSON object.
     */
    @GET("event/{eventid}/number")
    suspend fun getParticipantNumber (@Path("eventid") id: Int): Response<ResponseDto<Int>>

    /**
     * The map is sent as the JSON body and the Int result is read from the ResponseDto.
     */
    @POST("event/{eventid}/invite")
    suspend fun postInviteEvent (@Path("eventid") eventid: Int, @Body data: HashMap<String, Any>): Response<ResponseDto<Int>>

    /**
     * Accepting and rejecting an invitation are GET requests with no body; the event id alone
     * identifies the invitation.
     */
    @GET("event/{eventid}/accept_invite")
    suspend fun getAcceptInvite(@Path("eventid") id: Int): Response<ResponseDto<Void>>

    @GET("event/{eventid}/reject_invite")
    suspend fun getRejectInvite(@Path("eventid") id: Int): Response<ResponseDto<Void>>

    /**
     * Hands the lead of the event to the user in the path.
     */
    @POST("event/{eventid}/give-lead/{userid}")
    suspend fun postNewOrganizer(@Path("eventid") id: Int, @Path("userid") userId: Int) : Response<ResponseDto<Void>>

    /**
     * Deletion is a POST to a path with "delete" before the id, not an HTTP DELETE on the event.
     */
    @POST("event/delete/{eventId}")
    suspend fun postDeleteEvent (@Path("eventId") id: Int): Response<ResponseDto<Void>>

    @GET("event/{eventid}/co-organizer")
    suspend fun getCoOrganizer(@Path("eventid") id: Int): Response<ResponseDto<JsonArray>>

    /**
     * Removing a co-organiser uses DELETE and adding one uses PUT, both on the same path with the
     * same two ids.
     */
    @DELETE("event/{eventid}/co-organizer/{userid}")
    suspend fun deleteCoOrganizer(@Path("eventid") id: Int, @Path("userid") userId: Int): Response<ResponseDto<Void>>

    @PUT("event/{eventid}/co-organizer/{userid}")
    suspend fun putCoOrganizer(@Path("eventid") id: Int, @Path("userid") uid: Int): Response<ResponseDto<Void>>
}
