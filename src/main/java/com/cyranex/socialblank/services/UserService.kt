/*
 * Declares the Retrofit contract for user, profile, social, purchase and settings calls; each
 * suspend method returns the raw Response, so callers check the status and unwrap ResponseDto
 * themselves. Request bodies are loose HashMaps serialized by the client's converter. Replies with
 * data come back as Gson JsonObject or JsonArray, except getSelf and getDaysLeft (typed models),
 * the friend-status calls (String) and pushNotifChatPrivate (Int).
 */
package com.cyranex.socialblank.services

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.DaysLeftModel
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User

import java.util.HashMap

import okhttp3.MultipartBody
import okhttp3.RequestBody

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Interface definissant les requêtes liés aux utilisateurs
 */
public interface UserService {
    /**
     * Fetching the signed-in profile is a POST with no body, and the response is parsed straight
     * into User.
     */
    @POST("users/me")
    suspend fun getSelf() : Response<ResponseDto<User>>

    @GET("users/{userId}")
    suspend fun getUser(@Path("userId") userId: Int) : Response<ResponseDto<JsonObject>>


    /**
     * The map accepts only Float values, so every field sent here is numeric.
     */
    @PUT("users/position")
    suspend fun setPosition(@Body data : HashMap<String, Float>) : Response<ResponseDto<Void>>

    /**
     * Both paging values are substituted into the path: page 2 with perPage 20 requests
     * users/search/page/2/limit/20.
     */
    @GET("users/search/page/{page}/limit/{perPage}")
    suspend fun getUsers(@Path("page") page : Int, @Path("perPage") perPage : Int) : Response<ResponseDto<JsonArray>>

    @GET("users/get-count/{userid}")
    suspend fun getCount(@Path("userid") userid: Int) : Response<ResponseDto<JsonObject>>

    @GET("users/get-review/{userid}")
    suspend fun getReviews(@Path("userid")userid: Int) : Response<ResponseDto<JsonArray>>

    @POST("users/{userid}/rating")
    suspend fun sendUserReview(@Path("userid") userid: Int, @Body data: HashMap<String, Any>): Response<ResponseDto<JsonObject>>

    /**
     * The call is sent as multipart form data: isMain and private travel as named RequestBody
     * parts, while file must already carry its own part name and filename.
     */
    @Multipart
    @POST("users/photo")
    suspend fun sendPhoto(
        @Part("isMain") isMain: RequestBody,
        @Part("private") private: RequestBody,
        @Part file: MultipartBody.Part
    ) : Response<ResponseDto<JsonObject>>

    @Multipart
    @POST("users/certification")
    suspend fun certification(@Part file : MultipartBody.Part) : Response<ResponseDto<JsonObject>>

    @PUT("users/update")
    suspend fun updateUser(@Body data: HashMap<String, Any>) : Response<ResponseDto<JsonObject>>

    /**
     * A generic HTTP annotation is used because Retrofit's DELETE annotation cannot carry a
     * request body; hasBody lets the Boolean map travel with the delete.
     */
    @HTTP(method = "DELETE", path = "users/photo/{id}", hasBody = true)
    suspend fun deletPicture(@Path("id") id: Int, @Body data: HashMap<String, Boolean>) : Response<ResponseDto<Void>>

    @GET("user/daysleft")
    suspend fun getDaysLeft() : Response<ResponseDto<DaysLeftModel>>

    /**
     * Unlike the other user calls, this one takes the id as a String path value.
     */
    @POST("users/report/{userid}")
    suspend fun sendReportUser(@Path("userid") userid: String, @Body data: HashMap<String, Any>) : Response<ResponseDto<JsonObject>>

    @POST("users/contact")
    suspend fun setContactAdmin(@Body data: HashMap<String, Any>) : Response<ResponseDto<Void>>

    @PUT("users/change-password")
    suspend fun putChangePwdFromSetting(@Body data: HashMap<String, Any>) : Response<ResponseDto<Void>>

    /**
     * Both friend-status methods target the same path and return the status as a plain string.
     */
    @GET("users/get-friend-status/{userid}")
    suspend fun getFriendStatus(@Path("userid") userId: Int) : Response<ResponseDto<String>>

    @POST("friends/invite/{userid}")
    suspend fun addFriend(@Path("userid") userid: Int) : Response<ResponseDto<Void>>

    @GET("users/get-friend-status/{userid}")
    suspend fun friendStatus(@Path("userid") userid: Int) : Response<ResponseDto<String>>

    @POST("users/logout")
    suspend fun logout() : Response<ResponseDto<Void>>

    @POST("users/push/token")
    suspend fun pushToken(@Body data: HashMap<String, String>) : Response<ResponseDto<Void>>

    @POST("users/chat/push")
    suspend fun pushNotifChatPrivate(@Body data: HashMap<String, Any>) : Response<ResponseDto<Int>>

    @GET("users/searchPreferences")
    suspend fun getPreferences() : Response<ResponseDto<JsonObject>>

    @POST("users/searchPreferences")
    suspend fun setPreferences(@Body data: HashMap<String, Any>) : Response<ResponseDto<Void>>

    @GET("users/blocked")
    suspend fun getBlocked() : Response<ResponseDto<JsonArray>>

    @POST("users/block/{userid}")
    suspend fun setBlocked(@Path("userid") userId: Int, @Body data: HashMap<String, Any>) : Response<ResponseDto<Void>>

    /**
     * The search text goes in the q query parameter, so it is URL-encoded and appended after the
     * paged path.
     */
    @GET("users/search-username/page/{page}/limit/{perPage}")
    suspend fun searchUsers(@Path("page") page: Int, @Path("perPage") perPage: Int, @Query("q") search: String) : Response<ResponseDto<JsonArray>>

    @POST("purchase_oneshot")
    suspend fun purchaseOneShot(@Body data: HashMap<String, Any>): Response<ResponseDto<Void>>

    @GET("purchase_acknowledge")
    suspend fun purchaseAcknowledge(): Response<ResponseDto<Void>>

    @POST("user/settings")
    suspend fun setSettings(@Body data: HashMap<String, Boolean>): Response<ResponseDto<JsonObject>>

    @POST("users/deactivate")
    suspend fun desactivateAccount() : Response<ResponseDto<Void>>

    @POST("users/{userid}/like")
    suspend fun like(@Path("userid") userid: Int) : Response<ResponseDto<Void>>

    @GET("products")
    suspend fun getProducts() : Response<ResponseDto<JsonArray>>

    /**
     * The fixed visit=increment query is part of the relative URL, so this reaches the same
     * users/{userid} resource as getUser with that flag added on every call.
     */
    @GET("users/{userid}?visit=increment")
    suspend fun visitUser(@Path("userid") userid : Int): Response<ResponseDto<JsonObject>>
}
