/*
 * Holds one friend entry decoded by Gson; unlike the Gender model, gender here is a bare integer
 * code, and account type is a raw string.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class Friend(
    @SerializedName("id")
    var id: Int,
    @SerializedName("primary_photo")
    var primaryPhoto: String?,
    @SerializedName("username")
    var username: String,
    @SerializedName("gender")
    var gender: Int,
    @SerializedName("account_type")
    var accountType: String,
    @SerializedName("birthdate")
    var birthdate: String,
    @SerializedName("birthdate_second")
    var birthdateSecond: String?,
    @SerializedName("nbdays")
    var nbdays: Int
)
