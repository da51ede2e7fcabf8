/*
 * Gson-mapped user summary with a string id; imgProfil is nullable, so callers must handle its
 * absence.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class MetaDataUser(
    @SerializedName("id") var id : String,
    @SerializedName("name") var name : String,
    @SerializedName("imgProfil") var imgProfil : String?
)
