/*
 * Holds a place suggestion as Gson maps it to and from JSON.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

/**
 * Only place_id is nullable, so a suggestion can exist without an id, while every other field is
 * typed as a non-null String.
 */
class SuggestPlaceModel (
    @SerializedName("place_id")
    var place_id: Int?,
    @SerializedName("name")
    var name: String,
    @SerializedName("address")
    var address: String,
    @SerializedName("city")
    var city: String,
    @SerializedName("phone")
    var phone: String,
    @SerializedName("mail")
    var mail: String,
    @SerializedName("description")
    var description: String,
    @SerializedName("zipcode")
    var zipcode: String,
    @SerializedName("country")
    var country: String
)
