/*
 * Gson target for the full profile of another user as seen by the viewer. It holds identity,
 * photos, distances, flags and counters. Every field is tied to its JSON key by SerializedName, so
 * a Kotlin property such as accountType or lastLogin can be renamed freely. Changing an annotation
 * string, however, breaks the mapping.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

/**
 * Two photo fields are kept apart: primary_photo is non-null and main_photo is nullable. The same
 * split holds for photos and the nullable photos_private. Likewise, blocked and user_blocked_you
 * are separate flags for each direction. Spoken languages and interests arrive as Boolean arrays.
 */
class DetailOtherUser(
    @SerializedName("id")
    var id: Int,
    @SerializedName("gender")
    var gender: Int,
    @SerializedName("username")
    var username: String,
    @SerializedName("account_type")
    var accountType: String,
    @SerializedName("primary_photo")
    var primaryPhoto: String,
    @SerializedName("birthdate")
    var birthdate: String,
    @SerializedName("birthdate_second")
    var birthdate_second: String?,
    @SerializedName("distance_from_me")
    var distance_from_me: Float?,
    @SerializedName("distance_from_city")
    var distance_from_city: Float?,
    @SerializedName("description")
    var description: String?,
    @SerializedName("spoken_languages")
    var spoken_languages: Array<Boolean>,
    @SerializedName("friend_status")
    var friend_status: FriendStatus?,
    @SerializedName("interests")
    var interests: Array<Boolean>,
    @SerializedName("main_photo")
    var main_photo: String?,
    @SerializedName("photos")
    var photos: Array<Picture>,
    @SerializedName("photos_private")
    var photos_private: Array<Picture>?,
    @SerializedName("city")
    var city: Array<City>,
    @SerializedName("blocked")
    var blocked: Boolean,
    @SerializedName("user_blocked_you")
    var user_blocked_you: Boolean,
    @SerializedName("like_count")
    var like_count: Int,
    @SerializedName("visit_count")
    var visit_count: Int,
    @SerializedName("liked")
    var liked: Boolean,
    @SerializedName("rating_data")
    var rating_data:ReviewCount,
    @SerializedName("has_photo")
    var has_photo:Boolean,
    @SerializedName("is_online")
    var is_online: Boolean?,
    @SerializedName("last_login")
    var lastLogin: String?
    ) {
}
