/*
 * Token response from JSON, in which userId arrives as a string, not a number.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class JWT(
    @SerializedName("jwt")
    var jwt: String,
    @SerializedName("userId")
    var userId: String
)
