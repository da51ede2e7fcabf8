/*
 * Handles a photo-upload response that has already been received, in the same way as the upload
 * lambda. Success clears loading and passes the parsed Picture's id and url to successCallback,
 * and failure calls errorCallback and then onError.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.cyranex.socialblank.model.Picture
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal suspend fun ProfilViewModel.handleSendPhoto(response: Response<ResponseDto<JsonObject>>,
                         successCallback: (id: Int, url: String) -> Unit, errorCallback: () -> Unit) {
    if (response.isSuccessful) {
        loading = false
        val data = response.body()?.data
        val gson = Gson()
        val newPicture: Picture = gson.fromJson(data,
            object : TypeToken<Picture?>() {}.type)
        successCallback(newPicture.id, newPicture.url)
    } else {
        errorCallback()
        onError("Error : ${response.message()} ")
    }
}
