/*
 * One day's entry read by Gson: a numeric day, then nullable closed and twentyfourhours flags and
 * opening and closing strings.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class daysModel(
    @SerializedName("day")
    var day: Int,

    @SerializedName("closed")
    var closed: Boolean?,

    @SerializedName("twentyfourhours")
    var twentyfourhours: Boolean?,

    @SerializedName("opening")
    var opening: String?,

    @SerializedName("closing")
    var closing: String?,

    )
