/*
 * Group list entry that Gson decodes from JSON, adding a participant count to the summary fields;
 * its visibility reuses EventStatus rather than GroupStatus.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class GroupModel(
    @SerializedName("id")
    var id: Int,
    @SerializedName("name")
    var name: String,
    @SerializedName("photo")
    var photo: String?,
    @SerializedName("status")
    var status: EventStatus,
    @SerializedName("spoken_languages")
    var spoken_languages: Array<Boolean>,
    @SerializedName("nb_participants")
    var nb_participants: Int
)
