/*
 * Pairs a room id with the list of its users' ids.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class PrivateRoomUserList (
    var idRoom: String,
    @SerializedName("idUserList")
    var idUserList:List<String>,

    )
