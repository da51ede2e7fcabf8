/*
 * Declares the Retrofit GET endpoints for reference data: minimum age, gender and interest lists,
 * app versions and the Google Play store URL. ApiClient.api() serves them on the client without
 * AuthInterceptor, and each returns a raw Response wrapping ResponseDto.
 */
package com.cyranex.socialblank.services

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response
import retrofit2.http.GET

interface ApiService {

    @GET("min_age")
    suspend fun getMinAge(): Response<ResponseDto<Int>>

    @GET("gender-list")
    suspend fun getGenders(): Response<ResponseDto<JsonArray>>

    @GET("interest-list")
    suspend fun getinterests(): Response<ResponseDto<JsonArray>>

    @GET("versions")
    suspend fun getVersions(): Response<ResponseDto<JsonArray>>

    @GET("store_url/googleplay")
    suspend fun getStoreURL(): Response<ResponseDto<String>>

}
