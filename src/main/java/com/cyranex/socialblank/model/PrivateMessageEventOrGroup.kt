/*
 * Gson-mapped message with optional file and thumbnail URLs, tied to idObjectOpenTypeObject rather
 * than to a room.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class PrivateMessageEventOrGroup(
    var idObjectOpenTypeObject: String,
    @SerializedName("id")
    var id: String?= null,
    @SerializedName("idUser")
    var idUser: String,
    @SerializedName("message")
    var message: String?,
    @SerializedName("urlFile")
    var urlFile: String?,
    @SerializedName("urlThb")
    var urlThb: String?,
    @SerializedName("typeFile")
    var typeFile: String?,
    @SerializedName("date")
    var date: String
)
