/*
 * Describes a user's notification preferences as a Gson-mapped set of on/off flags, one for each
 * notification kind: messages, likes, reviews, profile views, certification results, and the
 * invite, request, accept, reject and cancel outcomes for friends, events and groups. User reads
 * it as its nested settings object, so it arrives inside the user payload. Every flag is a var, so
 * values can be changed in place before the object is serialized again.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

/**
 * Each flag is a non-null Kotlin Boolean and so a primitive. When Gson builds the object without
 * this constructor, a key missing from the JSON leaves its flag false, so a payload holding only
 * like true reads every other flag as false.
 */
class SettingModel (
    @SerializedName("new_message")
    var new_message: Boolean,
    @SerializedName("like")
    var like: Boolean,
    @SerializedName("review")
    var review: Boolean,
    @SerializedName("last_view")
    var last_view: Boolean,
    @SerializedName("certification_accepted")
    var certification_accepted: Boolean,
    @SerializedName("certification_rejected")
    var certification_rejected: Boolean,
    @SerializedName("friend_request")
    var friend_request: Boolean,
    @SerializedName("friend_request_accepted")
    var friend_request_accepted: Boolean,
    @SerializedName("friend_request_rejected")
    var friend_request_rejected: Boolean,
    @SerializedName("event_invite")
    var event_invite: Boolean,
    @SerializedName("event_invite_accepted")
    var event_invite_accepted: Boolean,
    @SerializedName("event_invite_rejected")
    var event_invite_rejected: Boolean,
    @SerializedName("event_request")
    var event_request: Boolean,
    @SerializedName("event_request_accepted")
    var event_request_accepted: Boolean,
    @SerializedName("event_request_rejected")
    var event_request_rejected: Boolean,
    @SerializedName("event_canceled")
    var event_canceled: Boolean,
    @SerializedName("event_accepted")
    var event_accepted: Boolean,
    @SerializedName("event_rejected")
    var event_rejected: Boolean,
    @SerializedName("group_invite")
    var group_invite: Boolean,
    @SerializedName("group_invite_accepted")
    var group_invite_accepted: Boolean,
    @SerializedName("group_invite_rejected")
    var group_invite_rejected: Boolean,
    @SerializedName("group_request")
    var group_request: Boolean,
    @SerializedName("group_request_accepted")
    var group_request_accepted: Boolean,
    @SerializedName("group_request_rejected")
    var group_request_rejected: Boolean,
    @SerializedName("group_canceled")
    var group_canceled: Boolean,
    @SerializedName("group_accepted")
    var group_accepted: Boolean,
    @SerializedName("group_rejected")
    var group_rejected: Boolean
)
