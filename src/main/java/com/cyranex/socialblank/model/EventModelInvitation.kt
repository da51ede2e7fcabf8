/*
 * Holds one event invitation that Gson decodes from JSON, with each property bound to the key in
 * its annotation; the start and end dates stay as unparsed strings.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class EventModelInvitation(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("date_start")
    var date_start: String,
    @SerializedName("date_end")
    var date_end: String,
    @SerializedName("photo")
    var photo: String?,
    @SerializedName("status")
    var status: EventStatus,
    @SerializedName("nb_participants")
    var nb_participants: Int,
    @SerializedName("invited_by_user_photo")
    var invited_by_user_photo: String?,
    @SerializedName("invited_by_account_type")
    var invited_by_account_type: AccounteType
)
