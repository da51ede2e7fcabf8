/*
 * Gson-mapped search filters: flag arrays for gender, interest and spoken languages, an Int array
 * for age, a distance and three booleans.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class SearchPreferences (

    @SerializedName("gender")
    var gender: Array<Boolean>,
    @SerializedName("age")
    var age: Array<Int>,
    @SerializedName("interest")
    var interest:Array<Boolean>,
    @SerializedName("distance")
    var distance:Int,
    @SerializedName("show_friends")
    var showFriends:Boolean,
    @SerializedName("no_gps")
    var noGps:Boolean,
    @SerializedName("show_only_certfied")
    var showOnlyCertfied:Boolean,
    @SerializedName("spoken_languages")
    var spokenLanguage:Array<Boolean>,

    ) {

    /**
     * Returns the fixed text "Logs", so printing an instance shows none of its field values.
     */
    override fun toString(): String {
        return "Logs"
    }

}
