package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

/** One place in detail (GET place/{id}). */
class PlaceDetailModel(
    @SerializedName("id") val id: Int,
    @SerializedName("name") val name: String,
    @SerializedName("address") val address: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("phone") val phone: String?,
    @SerializedName("mail") val mail: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("zip_code") val zip_code: String?,
    @SerializedName("country") val country: String?,
    @SerializedName("photos") val photos: List<PhotoPlaceModel>?,
    @SerializedName("favorite") val favorite: Boolean?,
)
