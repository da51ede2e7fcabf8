/*
 * Pairs a platform string with a version string, both read by Gson from JSON.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class Version(
    @SerializedName("platform")
    var platform: String,
    @SerializedName("version")
    var version: String
)
