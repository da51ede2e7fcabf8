/*
 * Holds four integer counters that Gson fills from the JSON keys given in each annotation, one per
 * field.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class UserCountLikeViewDataModel(
    @SerializedName("review_good_count")
    var review_good_count : Int,
    @SerializedName("review_bad_count")
    var review_bad_count : Int,
    @SerializedName("like_count")
    var like_count  : Int,
    @SerializedName("visit_count")
    var visit_count  : Int,
)
