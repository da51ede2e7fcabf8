/*
 * Gson-mapped event log entry; each property is read from the JSON key named in its annotation.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class LogEvent(
    @SerializedName("id") var id : Int,
    @SerializedName("event_name") var event_name : String,
    @SerializedName("photo") var photo : String,
    @SerializedName("date") var date : String,
    @SerializedName("status") var status : String,
){
    /**
     * Shows only the id, so id 7 prints "7 / ".
     */
    override fun toString(): String {
        return "$id / "
    }
}
