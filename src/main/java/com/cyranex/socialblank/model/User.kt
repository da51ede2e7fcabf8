/*
 * Models a user profile as Gson reads it from JSON, with other models nested inside: friends,
 * public and private pictures, review counts, certification and the notification settings.
 * Category, interest and spoken_languages arrive as boolean arrays, read by position.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

/**
 * Only description, photos_private and notifications are nullable, so a profile may omit them.
 * accountType is the one property whose Kotlin name differs from its JSON key account_type, and
 * its SerializedName annotation maps the key to it.
 */
class User (
        @SerializedName("id")
        var id: Int,
        @SerializedName("gender")
        var gender: Int,
        @SerializedName("username")
        var username: String,
        @SerializedName("email")
        var email: String,
        @SerializedName("account_type")
        var accountType: String,
        @SerializedName("description")
        var description: String?,
        @SerializedName("certification")
        var certification: CertificationType,
        @SerializedName("inscription_date")
        var inscription_date: String,
        @SerializedName("friends")
        var friends: Array<DetailUserFriendsModel>,
        @SerializedName("photos")
        var photos: Array<Picture>,
        @SerializedName("photos_private")
        var photos_private: Array<Picture>?,
        @SerializedName("category")
        var category: Array<Boolean>,
        @SerializedName("interest")
        var interest: Array<Boolean>,
        @SerializedName("like_count")
        var like_count: Int,
        @SerializedName("visit_count")
        var visit_count: Int,
        @SerializedName("rating_data")
        var rating_data: ReviewCount,
        @SerializedName("notifications")
        var notifications: String?,

        @SerializedName("spoken_languages")
        var spoken_languages: Array<Boolean>,
        @SerializedName("has_general_notification")
        var has_general_notification: Boolean,
        @SerializedName("has_chat_notification")
        var has_chat_notification: Boolean,

        @SerializedName("settings")
        var settings: SettingModel
)
