/*
 * Gson target for a countdown of remaining days, with a type string and two optional dates.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

/**
 * Both dates stay raw strings and may be null, while days_left and type are declared non-null.
 */
class DaysLeftModel(
    @SerializedName("days_left")
    var days_left:Int,
    @SerializedName("expiration_date")
    var expiration_date:String?,
    @SerializedName("last_purchase_date")
    var last_purchase_date:String?,
    @SerializedName("type")
    var type:String) {
}
