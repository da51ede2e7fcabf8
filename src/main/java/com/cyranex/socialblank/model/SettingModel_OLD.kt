/*
 * Holds a smaller set of Gson-mapped notification flags, where one generic request and
 * request_accepted pair takes the place of the separate event and group request keys of
 * SettingModel.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

/**
 * Among the rejection flags only event_invite_rejected is kept, so Gson drops any other rejection
 * keys in the JSON when it reads into this class.
 */
class SettingModel_OLD(
        @SerializedName("new_message")
        var new_message: Boolean,
        @SerializedName("friend_request")
        var friend_request: Boolean,
        @SerializedName("friend_request_accepted")
        var friend_request_accepted: Boolean,
        @SerializedName("event_invite")
        var event_invite: Boolean,
        @SerializedName("event_invite_accepted")
        var event_invite_accepted: Boolean,
        @SerializedName("event_invite_rejected")
        var event_invite_rejected: Boolean,
        @SerializedName("request")
        var request: Boolean,
        @SerializedName("request_accepted")
        var request_accepted: Boolean,
        @SerializedName("event_accepted")
        var event_accepted: Boolean,
        @SerializedName("event_canceled")
        var event_canceled: Boolean,
        @SerializedName("like")
        var like: Boolean,
        @SerializedName("review")
        var review: Boolean
)
