/*
 * Forwards login, token refresh, sign-up checks and password recovery to the auth API, with the
 * settings password change going through the user API. Each method returns the Retrofit Response
 * unchanged, so HTTP errors arrive as unsuccessful responses and are not thrown. Recovery spans
 * several calls: forgotPassword, then checkCode, then changePwd.
 */
package com.cyranex.socialblank.repository

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.ResponseRT
import com.cyranex.socialblank.services.ApiClient

import java.util.HashMap

import retrofit2.Response

class AuthRepository(
    private val apiClient: ApiClient
) {
    suspend fun login(auth: HashMap<String, Any>): Response<ResponseDto<Any>> {
        return apiClient.apiAuth().login(auth)
    }

    /**
     * The same auth map is used twice: once to obtain the client from apiAuthRedict and again as
     * the login body.
     */
    suspend fun loginRedict(auth: HashMap<String, Any>): Response<ResponseDto<Any>> {
       return apiClient.apiAuthRedict(auth).login(auth)
    }

    /**
     * The result uses the ResponseRT wrapper rather than ResponseDto, so callers read the new
     * token from a differently shaped body.
     */
    suspend fun refreshToken(oldToken: HashMap<String, Any>): Response<ResponseRT<Any>> {
       return apiClient.apiAuth().refreshToken(oldToken)
    }

    /**
     * Sends a one-entry map keyed "username" to the shared check endpoint. The key alone decides
     * which field the server checks, and the Boolean in the body carries the answer.
     */
    suspend fun checkUsername(username: String): Response<ResponseDto<Boolean>> {
        val data= HashMap<String, String>()
        data["username"]=username
        return apiClient.apiAuth().checkUserNameEmail(data)
    }

    /**
     * Uses the same endpoint as checkUsername, but with the key "email".
     */
    suspend fun checkEmail(email: String): Response<ResponseDto<Boolean>> {
        val data= HashMap<String, String>()
        data["email"]=email
       return apiClient.apiAuth().checkUserNameEmail(data)
    }

    suspend fun createUser(param: HashMap<String, Any>): Response<ResponseDto<JsonObject>> {
       return apiClient.apiAuth().createUser(param)
    }

    suspend fun forgotPassword(param: HashMap<String, Any>): Response<ResponseDto<JsonObject>> {
       return apiClient.apiAuth().postForgotten(param)
    }

    suspend fun checkCode(param: HashMap<String, Any>): Response<ResponseDto<JsonObject>> {
       return apiClient.apiAuth().postCheckCode(param)
    }

    suspend fun changePwd(param: HashMap<String, Any>): Response<ResponseDto<Void>> {
       return apiClient.apiAuth().postChangePwd(param)
    }

    /**
     * Goes through the user API instead of the auth API and uses PUT, unlike changePwd.
     */
    suspend fun changePwdFromSetting(param: HashMap<String, Any>): Response<ResponseDto<Void>> {
       return apiClient.apiUser().putChangePwdFromSetting(param)
    }

    /**
     * Passes the string through as it is, with no map built around it.
     */
    suspend fun logData(param: String): Response<ResponseDto<Any>> {
        return apiClient.apiAuth().logData(param)
    }
}
