/*
 * Gson-mapped picture log record that pairs a photo string with a user id, user name and user
 * photo.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class LogPicture(
    @SerializedName("id") var id : Int,
    @SerializedName("user_id") var user_id : Int,
    @SerializedName("user_name") var user_name : String,
    @SerializedName("user_photo") var user_photo : String,
    @SerializedName("photo") var photo : String,
)
