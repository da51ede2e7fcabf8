/*
 * Stores the array from a successful reply in coOrganizer and marks loadingListCoOrganizer loaded;
 * a failure marks it error and keeps the previous coOrganizer value.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

fun handleGetEventCoOrganizerListResponse(
    response: Response<ResponseDto<JsonArray>>, model: EventViewModel
) {
    if (response.isSuccessful) {
        model.loadingListCoOrganizer = StateSimpleLoad.loaded
        model.coOrganizer = response.body()?.data
    } else {
        model.loadingListCoOrganizer = StateSimpleLoad.error
    }
}
