/*
 * Compact group summary from JSON, keyed by group_name rather than the name key that GroupModel
 * and GroupById use.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class GroupMiniModel(
    @SerializedName("id")
    var id: Int,
    @SerializedName("group_name")
    var group_name: String,
    @SerializedName("photo")
    var photo: String?,
    @SerializedName("status")
    var status: EventStatus,
    @SerializedName("spoken_languages")
    var spoken_languages: Array<Boolean>
)
