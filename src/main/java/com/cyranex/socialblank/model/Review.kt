/*
 * Gson-mapped review with a string id, an Int user_id, author details, optional photo, comment
 * text, a boolean rating and a date.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class  Review (
    @SerializedName("id")
    var id:String,
    @SerializedName("user_id")
    var user_id: Int,
    @SerializedName("username")
    var username: String,
    @SerializedName("account_type")
    var accountType: String,
    @SerializedName("photo")
    var photo: String?,
    @SerializedName("commentaire")
    var commentaire: String,
    @SerializedName("rating")
    var rating: Boolean,
    @SerializedName("date")
    var date: String,
)
