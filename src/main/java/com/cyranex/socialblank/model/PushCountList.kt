/*
 * Gson-mapped integer counters for message, profil, like, last_view, friends, event and group,
 * plus an all field that nothing here computes.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class PushCountList(
    @SerializedName("message")
    var message: Int,
    @SerializedName("profil")
    var profil: Int,
    @SerializedName("like")
    var like: Int,
    @SerializedName("last_view")
    var last_view: Int,
    @SerializedName("friends")
    var friends: Int,
    @SerializedName("event")
    var event: Int,
    @SerializedName("group")
    var group: Int,
    @SerializedName("all")
    var all: Int
)
