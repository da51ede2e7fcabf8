/*
 * Collects the profile area's server calls as one-line suspend forwards to ApiClient's user,
 * friend and log services. These cover account data, days left, friends and pending requests,
 * blocking, preferences and settings, photos and certification, reviews, logout, deactivation,
 * admin contact, and view and notification logs. Each call builds its service anew, so nothing is
 * cached here. Every result comes back as an unparsed Retrofit Response for the caller to check.
 */
package com.cyranex.socialblank.repository

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.DaysLeftModel
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.services.ApiClient
import java.util.HashMap
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response

class ProfilRepository (val apiClient: ApiClient){
    //User
    suspend fun getSelf(): Response<ResponseDto<User>> = apiClient.apiUser().getSelf()

    suspend fun getDaysLeft(): Response<ResponseDto<DaysLeftModel>> = apiClient.apiUser().getDaysLeft()

    /**
     * page and perPage pass through untouched; no range check happens here, so an out-of-range
     * page is left for the server to handle.
     */
    suspend fun getFriends(page: Int, perPage: Int): Response<ResponseDto<JsonArray>> = apiClient.apiFriend().getFriends(page,perPage)

    suspend fun getPendingFriends(page: Int, perPage: Int): Response<ResponseDto<JsonArray>> = apiClient.apiFriend().getPendingFriends(page,perPage)

    suspend fun getBlocked(): Response<ResponseDto<JsonArray>> = apiClient.apiUser().getBlocked()

    suspend fun setBlocked(userId:Int,data:HashMap<String,Any>): Response<ResponseDto<Void>> = apiClient.apiUser().setBlocked(userId,data)

    suspend fun getPreferences(): Response<ResponseDto<JsonObject>> = apiClient.apiUser().getPreferences()

    suspend fun setSettings(settings:HashMap<String,Boolean>): Response<ResponseDto<JsonObject>> = apiClient.apiUser().setSettings(settings)

    suspend fun logout(): Response<ResponseDto<Void>> = apiClient.apiUser().logout()

    suspend fun getReviews(userid:Int): Response<ResponseDto<JsonArray>> = apiClient.apiUser().getReviews(userid)

    /**
     * isMain and body travel as separate multipart parts beside the photo file part. The caller
     * builds all three, including their media types, before calling.
     */
    suspend fun sendPhoto(isMain: RequestBody,body: RequestBody ,photo: MultipartBody.Part): Response<ResponseDto<JsonObject>> = apiClient.apiUser().sendPhoto(isMain,body,photo)

    /**
     * Forwards to UserService.deletPicture with the Boolean map sent as given. A Void body means
     * only the status tells the caller whether the picture was removed.
     */
    suspend fun deletePicture(id:Int,data:HashMap<String,Boolean>): Response<ResponseDto<Void>> = apiClient.apiUser().deletPicture(id,data)

    suspend fun updateUser(data:HashMap<String,Any>): Response<ResponseDto<JsonObject>> = apiClient.apiUser().updateUser(data)

    suspend fun certification(photo: MultipartBody.Part): Response<ResponseDto<JsonObject>> = apiClient.apiUser().certification(photo)

    //Friend
    suspend fun requestFriend(userId: Int,data:HashMap<String,Any>): Response<ResponseDto<JsonArray>> = apiClient.apiFriend().requestFriend(userId,data)

    suspend fun deleteFriend(userId: Int): Response<ResponseDto<Void>> = apiClient.apiFriend().deleteFriend(userId)

    //Deactivation
    suspend fun desactivateAccount(): Response<ResponseDto<Void>> = apiClient.apiUser().desactivateAccount()

    //Contact admin
    suspend fun setContactAdmin(data:HashMap<String,Any>): Response<ResponseDto<Void>> = apiClient.apiUser().setContactAdmin(data)

    //Log
    suspend fun getLastView(page:Int, limit:Int) : Response<ResponseDto<JsonArray>> = apiClient.apiLog().getLastViewLog(page,limit)

    /**
     * Like getLastView, this one is paged by page and limit rather than page and perPage as the
     * friend lists are.
     */
    suspend fun getNotifLog(page: Int, limit: Int) : Response<ResponseDto<JsonArray>> = apiClient.apiLog().getNotifLog(page,limit)

}
