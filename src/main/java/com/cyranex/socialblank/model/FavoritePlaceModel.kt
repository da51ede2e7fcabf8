package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

/** A place in the user's favourites (GET place/user/favorite). */
class FavoritePlaceModel(
    @SerializedName("id") var id: Int,
    @SerializedName("name") var name: String,
    @SerializedName("photo") var photo: String?,
)
