/*
 * Bundles arrays of log records by category, plus a view_period integer, all decoded by Gson from
 * the matching keys.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class Log(
    @SerializedName("event")
    var event: Array<LogEvent>,
    @SerializedName("picture")
    var picture: Array<LogPicture>,
    @SerializedName("notif")
    var notif: Array<LogNotif>,
    @SerializedName("lastview")
    var lastview: Array<LogLastView>,
    @SerializedName("view_period")
    var view_period: Int
) {
    /**
     * Returns fixed text, so printing never shows the arrays.
     */
    override fun toString(): String {
        return "Logs"
    }
}
