/*
 * Retrofit contract for place endpoints: listing and fetching places, suggesting a place from a
 * free-form map, and managing the user's favorites. Each call returns the raw Response wrapping
 * ResponseDto.
 */
package com.cyranex.socialblank.services

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto

import java.util.HashMap

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

public interface PlaceService {
    @GET("places")
    suspend fun getPlaces() : Response<ResponseDto<JsonArray>>

    @GET("place/{placeId}")
    suspend fun getOnePlace(@Path("placeId") placeId : Int) : Response<ResponseDto<JsonObject>>

    @POST("place/suggest")
    suspend fun suggestPlace (@Body data : HashMap<String, Any>): Response<ResponseDto<Void>>

    @GET("place/user/favorite")
    suspend fun getFavorite () : Response<ResponseDto<JsonArray>>

    /**
     * PUT adds and DELETE removes on the same place/{placeId}/favorite path, and neither returns
     * data, so callers rely on the status code.
     */
    @PUT("place/{placeId}/favorite")
    suspend fun addFavorite(@Path("placeId") placeId: Int) : Response<ResponseDto<Void>>

    @DELETE("place/{placeId}/favorite")
    suspend fun deleteFavorite(@Path("placeId") placeId: Int) : Response<ResponseDto<Void>>

}
