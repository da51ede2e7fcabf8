/*
 * Gson-mapped participant with a nullable photo; the account_type key is read into an AccounteType
 * value.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class ParticipantModel(
    @SerializedName("id") var id : Int,
    @SerializedName("user_name") var user_name : String,
    @SerializedName("user_photo") var user_photo : String?,
    @SerializedName("account_type") var account_type: AccounteType
)
