/*
 * Gson-mapped view log record; the snake_case keys user_id and user_name fill the camelCase
 * properties userId and userName.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class LogLastView(
    @SerializedName("id") var id : Int,
    @SerializedName("user_id") var userId : Int,
    @SerializedName("user_name") var userName : String,
    @SerializedName("photo") var photo : String,
    @SerializedName("date") var date : String
){
    /**
     * Prints only the id, such as "3 / ".
     */
    override fun toString(): String {
        return "$id / "
    }
}
