/*
 * Wraps the user-API calls behind the home screen: the current user, paged and searched user
 * lists, profiles, reviews, preferences, position, likes, friendship, blocking, reporting and
 * push-token registration. Every call goes through the user API, and the Retrofit Response is
 * returned unchanged for the caller to check.
 */
package com.cyranex.socialblank.repository

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.services.ApiClient

import java.util.HashMap

import retrofit2.Response

class HomeRepository (
    val apiClient: ApiClient
) {
    suspend fun getSelf(): Response<ResponseDto<User>> = apiClient.apiUser().getSelf()

    /**
     * The page size is sent as limite, unchanged.
     */
    suspend fun getUsers(page: Int, limite: Int): Response<ResponseDto<JsonArray>> = apiClient.apiUser().getUsers(page, limite)

    suspend fun getUser(userId: Int): Response<ResponseDto<JsonObject>> = apiClient.apiUser().getUser(userId)

    suspend fun getReviews(userid: Int): Response<ResponseDto<JsonArray>> = apiClient.apiUser().getReviews(userid)

    /**
     * Position values go as a map of Float.
     */
    suspend fun setPosition(data: HashMap<String, Float>): Response<ResponseDto<Void>> = apiClient.apiUser().setPosition(data)

    suspend fun getPreferences(): Response<ResponseDto<JsonObject>> = apiClient.apiUser().getPreferences()

    /**
     * getPreferences returns preferences as a JsonObject, while this call sends them as a map of
     * Any.
     */
    suspend fun setPreferences(data: HashMap<String, Any>): Response<ResponseDto<Void>> = apiClient.apiUser().setPreferences(data)

    suspend fun like(userId: Int): Response<ResponseDto<Void>> = apiClient.apiUser().like(userId)

    /**
     * Unlike getUser, this call is named for a visit, though both take only the user id and return
     * a JsonObject.
     */
    suspend fun visitUser(userId: Int): Response<ResponseDto<JsonObject>> = apiClient.apiUser().visitUser(userId)
    suspend fun addFriend(userId: Int): Response<ResponseDto<Void>> = apiClient.apiUser().addFriend(userId)
    /**
     * The friendship state comes back as a String, not as a Boolean.
     */
    suspend fun friendStatus(userId: Int): Response<ResponseDto<String>> = apiClient.apiUser().friendStatus(userId)

    suspend fun getCount(userId: Int): Response<ResponseDto<JsonObject>> = apiClient.apiUser().getCount(userId)

    suspend fun sendUserReview(userId: Int, data: HashMap<String, Any>): Response<ResponseDto<JsonObject>> = apiClient.apiUser().sendUserReview(userId, data)

    /**
     * Adds a search string to the usual page and limit paging.
     */
    suspend fun searchUsers(page: Int, limit: Int, search: String): Response<ResponseDto<JsonArray>> = apiClient.apiUser().searchUsers(page, limit, search)

    /**
     * The blocking details go in a map next to the user id, not in the path alone.
     */
    suspend fun setBlocked(userId: Int, data: HashMap<String, Any>): Response<ResponseDto<Void>> = apiClient.apiUser().setBlocked(userId, data)

    /**
     * Registers the push token with a map of String values.
     */
    suspend fun pushToken(data: HashMap<String, String>): Response<ResponseDto<Void>> = apiClient.apiUser().pushToken(data)

    suspend fun sendReportUser(userId: String, data: HashMap<String, Any>): Response<ResponseDto<JsonObject>> = apiClient.apiUser().sendReportUser(userId,data)
}
