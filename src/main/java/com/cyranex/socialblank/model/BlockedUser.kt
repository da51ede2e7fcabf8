/*
 * Holds a blocked user's id, photo string and username, each read by Gson from the JSON key of the
 * same name.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class BlockedUser(
    @SerializedName("id")
    var id:Int,
    @SerializedName("photo")
    var photo:String,
    @SerializedName("username")
    var username:String) {
}
