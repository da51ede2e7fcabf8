/*
 * Gson fills the fields from JSON and puts the photo key into url. Because pic and placeId are
 * computed on each read and have no backing field, Gson neither writes them nor serialises them.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

/** A place on the map (GET places). Map.kt reads `pic`/`placeId`, MapViewMarkers `url`/`id`: the same fields. */
class PlaceModel(
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String,
    @SerializedName("description") var description: String?,
    @SerializedName("latitude") var latitude: Double?,
    @SerializedName("longitude") var longitude: Double?,
    @SerializedName("photo") var url: String?,
) {
    val pic: String? get() = url
    val placeId: Int? get() = id
}
