/*
 * Gson-mapped public message with sender id, text and date; id defaults to null when built
 * locally.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class PublicMessage  (
    @SerializedName("id")
    var id: String?=null,
    @SerializedName("idUser")
    var idUser: String,
    @SerializedName("message")
    var message: String,
    @SerializedName("date")
    var date: String,

)
