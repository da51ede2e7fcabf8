/*
 * Holds a friend's id, username, a Float nbdays and an optional photo, read from the camelCase
 * primaryPhoto key.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class DetailUserFriendsModel(
    @SerializedName("id")
    var id:Int,
    @SerializedName("username")
    var username:String,
    @SerializedName("nbdays")
    var nbdays:Float,
    @SerializedName("primaryPhoto")
    var primaryPhoto:String?
) {
}
