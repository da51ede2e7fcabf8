/*
 * Converts the data object of a successful response into SearchPreferences with Gson and clears
 * loading; a failure only reports through onError.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.SearchPreferences
import retrofit2.Response

internal fun ProfilViewModel.handlePreferencesResponse(
    response: Response<ResponseDto<JsonObject>>,
) {
    if (response.isSuccessful) {
        val value = response.body()?.data
        // Gson returns null for a null element, so preferences becomes null when data is missing.
        preferences = Gson().fromJson(value,
            object : TypeToken<SearchPreferences>() {}.type)
        loading = false
    } else {
        onError("Error : ${response.message()} ")
    }
}
