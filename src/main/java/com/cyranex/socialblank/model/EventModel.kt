/*
 * Lighter event entry than EventById: it has id, name, photo and status. It adds an
 * nb_participants count, and its two dates are declared non-null strings.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

/**
 * It has no organizer, address or role fields.
 */
class EventModel(
    @SerializedName("id")
    var id:Int,
    @SerializedName("name")
    var name:String,
    @SerializedName("date_start")
    var date_start:String,
    @SerializedName("date_end")
    var date_end:String,
    @SerializedName("photo")
    var photo:String?,
    @SerializedName("status")
    var status:EventStatus,
    @SerializedName("nb_participants")
    var nb_participants:Int
) {
}
