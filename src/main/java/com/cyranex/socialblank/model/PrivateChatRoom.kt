/*
 * Chat room metadata; id has no SerializedName, so Gson matches it by its property name, and
 * title, picture and note default to null when the room is built in code.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class PrivateChatRoom(
    var id : String,
    @SerializedName("adminUser") var adminUser : String,
    @SerializedName("date") var date : String,

    @SerializedName("title") var title : String? = null,
    @SerializedName("picture") var picture : String? = null,
    @SerializedName("note") var note : String? = null,
)
