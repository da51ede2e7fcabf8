/*
 * Wraps the event endpoints used by event screens: reading an event and its participant, request
 * and co-organizer lists, managing membership and organizers, and creating, editing and deleting
 * events. A few calls reach other APIs: the log API for the event log, the user API for self and
 * reports, and the friend API for the friend list used when inviting. Each method returns the
 * Retrofit Response unchanged, so callers must check isSuccessful; a network failure is thrown
 * from the suspend call.
 */
package com.cyranex.socialblank.repository

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.services.ApiClient

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

class EventRepository (val apiClient: ApiClient){

    /**
     * Uses the log API, the same endpoint as ActivityRepository.getEventLog.
     */
    suspend fun getEventLog(page: Int, limit: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiLog().getEventLog(page, limit)
    }

    suspend fun getEvent(eventId: Int): Response<ResponseDto<JsonObject>> {
        return apiClient.apiEvent().getEvent(eventId)
    }

    suspend fun getParticipant(eventId: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiEvent().getParticipant(eventId)
    }

    suspend fun getRequested(eventId: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiEvent().getRequested(eventId)
    }

    suspend fun getCoOrganizer(eventId: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiEvent().getCoOrganizer(eventId)
    }
    /**
     * Uses PUT and takes the same event and user ids as postNewOrganizer and deleteCoOrganizer,
     * which use POST and DELETE-named calls.
     */
    suspend fun putCoOrganizer(eventId: Int, userId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiEvent().putCoOrganizer(eventId,userId)
    }

    suspend fun postNewOrganizer(eventId: Int, userId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiEvent().postNewOrganizer(eventId,userId)
    }

    suspend fun deleteCoOrganizer(eventId: Int, userId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiEvent().deleteCoOrganizer(eventId,userId)
    }
    /**
     * Returns only the count as an Int, not the participant list that getParticipant gives.
     */
    suspend fun getParticipantNumber(eventId: Int): Response<ResponseDto<Int>> {
        return apiClient.apiEvent().getParticipantNumber(eventId)
    }
    /**
     * Sent by the current user, so only the event id is passed; postAcceptRequest and
     * postRejectRequest add the id of the user whose request is handled.
     */
    suspend fun postRequestParticipate(eventId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiEvent().postRequestParticipate(eventId)
    }
    suspend fun postAcceptRequest(eventId: Int,idUser: Int): Response<ResponseDto<Void>> {
        return apiClient.apiEvent().postAcceptRequest(eventId, idUser)
    }
    suspend fun postRejectRequest(eventId: Int,idUser: Int): Response<ResponseDto<Void>> {
        return apiClient.apiEvent().postRejectRequest(eventId, idUser)
    }
    suspend fun postRequestParticipateCancel(eventId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiEvent().postRequestParticipateCancel(eventId)
    }
    /**
     * Invite answers are sent through calls named get, while join requests use post calls.
     */
    suspend fun getAcceptInvite(eventId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiEvent().getAcceptInvite(eventId)
    }

    suspend fun getRejectInvite(eventId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiEvent().getRejectInvite(eventId)
    }

    suspend fun getEventOwn(): Response<ResponseDto<JsonObject>> {
        return apiClient.apiEvent().getEventOwn()
    }

    suspend fun getEventParticipate(): Response<ResponseDto<JsonObject>> {
        return apiClient.apiEvent().getEventParticipate()
    }

    suspend fun getSelf(): Response<ResponseDto<User>> {
        return apiClient.apiUser().getSelf()
    }

    /**
     * Uses friend-API paging, with page and perPage passed through unchanged.
     */
    suspend fun getFriends(page: Int, perPage: Int): Response<ResponseDto<JsonArray>> {
       return apiClient.apiFriend().getFriends(page, perPage)
    }

    /**
     * The invite data goes in a map, and the server's reply is an Int.
     */
    suspend fun postInviteEvent(eventId: Int,data: HashMap<String, Any>): Response<ResponseDto<Int>> {
       return apiClient.apiEvent().postInviteEvent(eventId, data)
    }

    /**
     * Every text field arrives already wrapped as a RequestBody for a multipart request. file is
     * the only nullable argument and is forwarded as it is, null included.
     */
    suspend fun postNewEvent(name: RequestBody, description: RequestBody, address: RequestBody, dateStart: RequestBody, dateEnd: RequestBody, body: RequestBody, file: MultipartBody.Part?): Response<ResponseDto<JsonObject>> {
       return apiClient.apiEvent().postNewEvent(name,description,address,dateStart,dateEnd,body,file)
    }

    /**
     * Has the same arguments as postNewEvent, with the event id in front.
     */
    suspend fun postEditEvent(eventId: Int, name: RequestBody, description: RequestBody, address: RequestBody, dateStart: RequestBody, dateEnd: RequestBody, body: RequestBody, file: MultipartBody.Part?): Response<ResponseDto<JsonObject>> {
        return apiClient.apiEvent().postEditEvent(eventId,name,description,address,dateStart,dateEnd,body,file)
    }

    /**
     * Unlike the Int ids used elsewhere, the user id here is a String.
     */
    suspend fun sendReportUser(userId: String, data: HashMap<String, Any>): Response<ResponseDto<JsonObject>> {
        return apiClient.apiUser().sendReportUser(userId,data)
    }

    suspend fun postDeleteEvent(eventId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiEvent().postDeleteEvent(eventId)
    }
}
