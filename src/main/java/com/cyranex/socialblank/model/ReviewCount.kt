/*
 * Holds two counts read from JSON: good reviews and bad reviews.
 */
package com.cyranex.socialblank.model

import com.google.gson.annotations.SerializedName

class ReviewCount  (
    @SerializedName("review_good_count")
    var review_good_count: Int,
    @SerializedName("review_bad_count")
    var review_bad_count: Int,

    )
