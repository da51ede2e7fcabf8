/*
 * Gson-mapped product record: numeric id, name, an android string, a day count and a subscription
 * flag.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class Product(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("android")
    var android: String,
    @SerializedName("days")
    var days: Int,
    @SerializedName("subscription")
    var subscription: Boolean
)
