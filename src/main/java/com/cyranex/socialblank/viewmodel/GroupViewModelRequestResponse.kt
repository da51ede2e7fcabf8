/*
 * Stores the requested JSON array from a successful reply and sets loadingListRequest loaded;
 * failure only sets error.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.StateSimpleLoad
import retrofit2.Response

internal fun GroupViewModel.handleRequestResponse(response: Response<ResponseDto<JsonArray>>) {
    if (response.isSuccessful) {
        loadingListRequest = StateSimpleLoad.loaded
        val dto = response.body()
        // A missing body or data sets requested to null.
        requested = dto?.data
    } else {
        loadingListRequest = StateSimpleLoad.error
    }
}
