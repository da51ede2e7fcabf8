/*
 * A user record Gson reads from JSON: a numeric id, a name, a photo string that may be null, and
 * an AccounteType value.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class UserEventDataModel(
    @SerializedName("id")
    var id : Int,
    @SerializedName("user_name")
    var user_name : String,
    @SerializedName("user_photo")
    var user_photo : String?,
    @SerializedName("account_type")
    var account_type : AccounteType
)
