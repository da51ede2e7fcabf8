/*
 * Gson target for one event's detail view. It holds the organizer, status, the viewer's role and
 * optional place data. Start and end dates stay nullable strings.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

/**
 * The address text and the place_name and place_id pair are all nullable and read separately. The
 * showing_participants and showing_number flags arrive as plain Booleans.
 */
class EventById(
    @SerializedName("id")
    var id:Int,
    @SerializedName("name")
    var name:String,
    @SerializedName("description")
    var description:String?,
    @SerializedName("address")
    var address:String?,
    @SerializedName("organizer")
    var organizer:UserEventDataModel,
    @SerializedName("date_start")
    var date_start:String?,
    @SerializedName("date_end")
    var date_end:String?,
    @SerializedName("photo")
    var photo:String?,
    @SerializedName("status")
    var status:EventStatus,
    @SerializedName("showing_participants")
    var showing_participants:Boolean,
    @SerializedName("showing_number")
    var showing_number:Boolean,
    @SerializedName("place_name")
    var place_name:String?,
    @SerializedName("place_id")
    var place_id:Int?,
    @SerializedName("role_user_event")
    var role_user_event: RoleUserEvent
) {
}
