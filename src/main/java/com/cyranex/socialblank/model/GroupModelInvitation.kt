/*
 * Group invitation as decoded by Gson; unlike EventModelInvitation, it carries the inviter's name
 * and has no start or end dates.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class GroupModelInvitation(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("photo")
    var photo: String?,
    @SerializedName("status")
    var status: EventStatus,
    @SerializedName("nb_participants")
    var nb_participants: Int,
    @SerializedName("invited_by_user_name")
    var invited_by_user_name: String,
    @SerializedName("invited_by_user_photo")
    var invited_by_user_photo: String?,
    @SerializedName("invited_by_account_type")
    var invited_by_account_type: AccounteType
)
