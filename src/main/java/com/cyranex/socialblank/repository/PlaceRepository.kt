/*
 * Wraps the place, favorite, suggestion and current-user endpoints as suspend calls. Each method
 * gets a freshly built authenticated service from ApiClient and returns the raw Retrofit Response,
 * so the caller must check success and unwrap the ResponseDto body itself.
 */
package com.cyranex.socialblank.repository

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.services.ApiClient
import java.util.HashMap
import retrofit2.Response

class PlaceRepository(val apiClient: ApiClient) {
    //Places
    suspend fun getPlaces(): Response<ResponseDto<JsonArray>> = apiClient.apiPlace().getPlaces()

    suspend fun getOnePlace(idPlace: Int): Response<ResponseDto<JsonObject>> = apiClient.apiPlace().getOnePlace(idPlace)

    //Favorites
    suspend fun getFavorite(): Response<ResponseDto<JsonArray>> = apiClient.apiPlace().getFavorite()

    /**
     * The Void payload means the ResponseDto carries no data here, so only the HTTP status and the
     * wrapper's own fields are meaningful to the caller.
     */
    suspend fun addFavorite(idPlace: Int): Response<ResponseDto<Void>> = apiClient.apiPlace().addFavorite(idPlace)

    suspend fun deleteFavorite(idPlace: Int): Response<ResponseDto<Void>> = apiClient.apiPlace().deleteFavorite(idPlace)

    //Suggestion
    suspend fun suggestPlace(data:HashMap<String,Any>): Response<ResponseDto<Void>> = apiClient.apiPlace().suggestPlace(data)

    //User
    suspend fun getSelf(): Response<ResponseDto<User>> = apiClient.apiUser().getSelf()
}
