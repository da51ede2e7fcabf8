/*
 * Wraps the group endpoints: listing and reading groups, creating and editing them, member,
 * request and co-organizer lists, invitations, join requests, and deletion. Friends, reports and
 * position go through other APIs, because group screens need them too. Each method returns the
 * Retrofit Response unchanged, so callers check isSuccessful and the body's wrapper themselves.
 */
package com.cyranex.socialblank.repository

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.services.ApiClient

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response

class GroupRepository (private val apiClient: ApiClient){

    /**
     * Pages through all groups, with page and limit sent unchanged.
     */
    suspend fun getAllGroup(page: Int, limit: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiGroup().getAllGroup(page, limit)
    }

    suspend fun getGroupById(groupId: Int): Response<ResponseDto<JsonObject>> {
        return apiClient.apiGroup().getGroupById(groupId)
    }

    /**
     * The text fields are multipart RequestBody values, spokenLanguages among them. file is
     * nullable and forwarded as it is.
     */
    suspend fun postNewGroup(name: RequestBody, description: RequestBody, body: RequestBody, spokenLanguages: RequestBody, file: MultipartBody.Part?): Response<ResponseDto<JsonObject>> {
        return apiClient.apiGroup().postNewGroup(name, description, body, spokenLanguages, file)
    }

    /**
     * Has the same fields as postNewGroup, with the group id first.
     */
    suspend fun postEditGroup(idGroup: Int,name: RequestBody, description: RequestBody,body: RequestBody, spokenLanguages: RequestBody, file: MultipartBody.Part?): Response<ResponseDto<JsonObject>> {
        return apiClient.apiGroup().postEditGroup(idGroup, name, description,body,spokenLanguages,file)
    }

    /**
     * Same group-API endpoint as ActivityRepository.getGroupLog.
     */
    suspend fun getGroupLog(page: Int, limit: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiGroup().getGroupLog(page, limit)
    }

    suspend fun getGroupOwn(): Response<ResponseDto<JsonObject>> {
        return apiClient.apiGroup().getGroupOwn()
    }

    /**
     * Returns one JsonObject covering both requests and invitations, not two separate lists.
     */
    suspend fun getGroupRequestAndInvitation(): Response<ResponseDto<JsonObject>> {
        return apiClient.apiGroup().getGroupRequestAndInvitation()
    }

    suspend fun getParticipantGroup(idGroup: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiGroup().getParticipantGroup(idGroup)
    }

    suspend fun getGroupRequestList(idGroup: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiGroup().getGroupRequestList(idGroup)
    }

    suspend fun getCoOrganizer(idGroup: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiGroup().getCoOrganizer(idGroup)
    }
    /**
     * Uses PUT on the group and user pair; deleteGroupCoOrganizer and postGroupNewOrganizer take
     * the same pair.
     */
    suspend fun putGroupCoOrganizer(groupId: Int, userId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiGroup().putGroupCoOrganizer(groupId,userId)
    }

    suspend fun deleteGroupCoOrganizer(groupId: Int, userId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiGroup().deleteGroupCoOrganizer(groupId,userId)
    }
    suspend fun postGroupNewOrganizer(groupId: Int, userId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiGroup().postGroupNewOrganizer(groupId,userId)
    }
    /**
     * The invite data goes in a map, and an Int comes back in the body.
     */
    suspend fun postInviteGroup(groupId: Int,data: HashMap<String, Any>): Response<ResponseDto<Int>> {
        return apiClient.apiGroup().postInviteGroup(groupId,data)
    }

    /**
     * Accepting and rejecting a request both take the group id and the id of the requesting user.
     */
    suspend fun postAcceptRequest(groupId: Int,userId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiGroup().postAcceptRequest(groupId,userId)
    }

    suspend fun postGroupRejectRequest(groupId: Int,userId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiGroup().postGroupRejectRequest(groupId,userId)
    }

    /**
     * Accepting or rejecting an invitation to the group takes only the group id, since the answer
     * comes from the current user.
     */
    suspend fun getAcceptGroupInvite(groupId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiGroup().getAcceptGroupInvite(groupId)
    }

    suspend fun getRejectGroupInvite(groupId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiGroup().getRejectGroupInvite(groupId)
    }
    /**
     * Cancels a pending request from postRequestGroupParticipate.
     */
    suspend fun postRequestGroupParticipateCancel(groupId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiGroup().postRequestGroupParticipateCancel(groupId)
    }
    suspend fun postRequestGroupParticipate(groupId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiGroup().postRequestGroupParticipate(groupId)
    }

    /**
     * Gets only the member count, not the list from getParticipantGroup.
     */
    suspend fun getGroupParticipantNumber(groupId: Int): Response<ResponseDto<Int>> {
        return apiClient.apiGroup().getGroupParticipantNumber(groupId)
    }

    suspend fun postDeleteGroup(groupId: Int): Response<ResponseDto<Void>> {
        return apiClient.apiGroup().postDeleteGroup(groupId)
    }

    suspend fun getFriends(page: Int, perPage: Int): Response<ResponseDto<JsonArray>> {
        return apiClient.apiFriend().getFriends(page, perPage)
    }

    /**
     * The user id is a String here, as in EventRepository.sendReportUser.
     */
    suspend fun sendReportUser(userId: String, data: HashMap<String, Any>): Response<ResponseDto<JsonObject>> {
        return apiClient.apiUser().sendReportUser(userId,data)
    }

    /**
     * Sends a map of Float values through the user API, the same call as
     * HomeRepository.setPosition.
     */
    suspend fun setPosition(data: HashMap<String, Float>): Response<ResponseDto<Void>> {
        return apiClient.apiUser().setPosition(data)
    }
}
