/*
 * Gson-mapped message in a room, with an optional attached file and thumbnail.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class PrivateMessage  (
    var idRoom: String,
    var id: String?= null,
    @SerializedName("date")
    var date: String,
    @SerializedName("idUser")
    var idUser: String,
    @SerializedName("message")
    var message: String?,

    @SerializedName("typeFile")
    var typeFile: String?,
    @SerializedName("urlFile")
    var urlFile: String?,
    @SerializedName("urlThb")
    var urlThb: String?,

)
