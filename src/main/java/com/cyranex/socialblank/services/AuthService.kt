/*
 * Declares the Retrofit calls for account work: checking a name or email, verification codes,
 * password change and reset, sign-up, login, token refresh and log upload. Each call is suspend
 * and returns the raw Retrofit Response, so callers must check the HTTP status and the ResponseDto
 * wrapper themselves. refreshToken alone is wrapped in ResponseRT instead.
 */
package com.cyranex.socialblank.services

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.ResponseRT

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.POST

interface AuthService {

    @POST("users/check")
    suspend fun checkUserNameEmail (@Body data: HashMap<String, String>): Response<ResponseDto<Boolean>>

    @POST("users/check-code")
    suspend fun postCheckCode(@Body data: HashMap<String, Any>): Response<ResponseDto<JsonObject>>

    @POST("users/change-pwd")
    suspend fun postChangePwd(@Body data: HashMap<String, Any>): Response<ResponseDto<Void>>

    @POST("users/forgotten")
    suspend fun postForgotten(@Body data: HashMap<String, Any>): Response<ResponseDto<JsonObject>>

    @POST("users")
    suspend fun createUser (@Body data: HashMap<String, Any>): Response<ResponseDto<JsonObject>>

    /**
     * The payload type is Any, so the caller must work out the shape of the login result from the
     * parsed JSON.
     */
    @POST("auth/login")
    suspend fun login (@Body data: HashMap<String, Any>): Response<ResponseDto<Any>>

    @POST("auth/token/refresh")
    suspend fun refreshToken(@Body data: HashMap<String,Any>): Response<ResponseRT<Any>>

    /**
     * This is the only call here whose body is a plain String rather than a key/value map.
     */
    @POST("logdata")
    suspend fun logData(@Body data: String): Response<ResponseDto<Any>>

}
