/*
 * Writes a request-list response into the view model, setting the load state and, on success, the
 * requested array.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun EventViewModel.updateEventRequestList(response: Response<ResponseDto<JsonArray>>) {
    if (response.isSuccessful) {
        loadingListRequest = StateSimpleLoad.loaded
        // A missing body leaves requested null.
        requested = response.body()?.data
    } else {
        loadingListRequest = StateSimpleLoad.error
    }
}
