/*
 * Deserializes the data array of a successful response into an array of Review with Gson and
 * clears loading.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.Review
import retrofit2.Response

internal fun ProfilViewModel.handleReviewsResponse(response: Response<ResponseDto<JsonArray>>) {

    if (response.isSuccessful) {
        val value = response.body()?.data
        reviews = Gson().fromJson(value,
            object : TypeToken<Array<Review>>() {}.type)
        loading = false
    } else {
        // loading is left unchanged here, because only the success branch resets it.
        onError("Error : ${response.message()} ")
    }

}
