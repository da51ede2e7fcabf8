/*
 * Bundles a lang value with a list of public messages and a list of MetaDataUser entries.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class PublicMetaAndMessage(
    @SerializedName("lang")
    var lang: String,
    @SerializedName("messages")
    var messages: List<PublicMessage>,
    @SerializedName("metaDataUsers")
    var metaDataUsers:List<MetaDataUser>,
)
