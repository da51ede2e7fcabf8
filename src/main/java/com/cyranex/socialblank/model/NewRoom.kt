/*
 * Gson-mapped room payload whose date is a Long, not a string.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class NewRoom(
    @SerializedName("adminUser") var adminUser : String,
    @SerializedName("date") var date : Long,
)
