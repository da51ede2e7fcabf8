/*
 * Reads like and visit counts from a reply and hands them to the success callback after clearing
 * loading; failure runs the error callback, then onError.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonObject
import com.cyranex.socialblank.model.ResponseDto
import retrofit2.Response

internal suspend fun HomeViewModel.getCountResult(
    response: Response<ResponseDto<JsonObject>>,
    success:(countLike:Int,countVisit:Int) ->Unit,
    error:()->Unit
) {
    if (response.isSuccessful) {
        _loading.value = false
        val json=response.body()?.data
        // A null data object yields 0 for both counts.
        val countLike=if (json != null) json.get("like_count").asInt else 0
        val countVisit=if (json != null) json.get("visit_count").asInt else 0
        success(countLike,countVisit)
    } else{
        error()
        onError("Error : ${response.message()} ")
    }
}
