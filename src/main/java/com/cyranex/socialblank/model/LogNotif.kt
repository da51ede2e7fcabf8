/*
 * Gson-mapped notification log entry; notif_id and item_id come from JSON keys of the same names,
 * and type is kept as a plain string.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class LogNotif(
    @SerializedName("notif_id") var notif_id : Int,
    @SerializedName("item_id") var item_id : Int,
    @SerializedName("name") var name : String,
    @SerializedName("photo") var photo : String,
    @SerializedName("date") var date : String,
    @SerializedName("type") var type : String,
    ){
    /**
     * Prints only notif_id, such as "12 / ".
     */
    override fun toString(): String {
        return "$notif_id / "
    }
}
