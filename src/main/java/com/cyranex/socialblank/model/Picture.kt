/*
 * Gson-mapped picture; order is an integer read from the JSON key order.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class Picture(
        @SerializedName("id") var id : Int,
        @SerializedName("order") var order : Int,
        @SerializedName("url") var url : String,
)
