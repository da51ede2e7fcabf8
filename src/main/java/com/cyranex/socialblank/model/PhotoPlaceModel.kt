/*
 * Gson-mapped photo with a required id and url; user_name and user_id stay null when the JSON
 * lacks them.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class PhotoPlaceModel(
    @SerializedName("id") var id : Int,
    @SerializedName("url") var url : String,
    @SerializedName("user_name") var user_name : String?,
    @SerializedName("user_id") var user_id : Int?,
)
