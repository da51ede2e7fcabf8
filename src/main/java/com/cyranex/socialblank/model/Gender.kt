/*
 * A gender option decoded from JSON, with a flag marking options meant for couples.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class Gender(
    @SerializedName("id")
    var id: Int,
    @SerializedName("value")
    var value: String,
    @SerializedName("couple")
    var couple: Boolean
)
