/*
 * Full detail of a single group as Gson decodes it, reusing EventStatus for visibility and nesting
 * both the organizer object and the caller's role in the group.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class GroupById(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("description")
    var description: String?,
    @SerializedName("spoken_languages")
    var spoken_languages: Array<Boolean>,
    @SerializedName("address")
    var address: String?,
    @SerializedName("organizer")
    var organizer: UserEventDataModel,
    @SerializedName("photo")
    var photo: String?,
    @SerializedName("status")
    var status: EventStatus,
    @SerializedName("showing_participants")
    var showing_participants: Boolean,
    @SerializedName("showing_number")
    var showing_number: Boolean,
    @SerializedName("role_user_group")
    var role_user_group: RoleUserEvent,
)
