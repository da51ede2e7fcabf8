/*
 * Stores the blocked-user array from the response body and sets the load status from it; on HTTP
 * failure it sets error status and reports the response message instead.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.utils.Constants
import retrofit2.Response

internal fun handleGetBlockedResponse(
    response: Response<ResponseDto<JsonArray>>,
    viewModel: ProfilViewModel
) {
    if (response.isSuccessful) {
        viewModel.blocked = response.body()?.data

        // A missing body, null data or empty array all give noData; for example a three-element
        // array gives loadedAll.
        viewModel.status =
            if (viewModel.blocked != null && viewModel.blocked?.size() != 0) {
                Constants.StateLoadData.loadedAll
            } else {
                Constants.StateLoadData.noData
            }

        viewModel.loading = false
    } else {
        viewModel.status = Constants.StateLoadData.error
        viewModel.onError("Error : ${response.message()} ")
    }
}
