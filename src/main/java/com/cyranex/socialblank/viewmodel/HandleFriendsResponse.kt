/*
 * Copies a Retrofit friends response into the view model. On success it stores the body's JSON
 * array, sets the status and clears loading. On failure it sets the error status and passes the
 * response message to onError.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.utils.Constants
import retrofit2.Response

fun handleFriendsResponse(response: Response<ResponseDto<JsonArray>>, viewModel: PrivateChatViewModelOLD){
    if (response.isSuccessful) {

        val responseData = response.body()
        viewModel.friends = responseData?.data

        // An absent body, null data or an empty array all give noData; any element gives
        // loadedAll.
        viewModel.status = if (viewModel.friends == null || viewModel.friends?.size() == 0) {
            Constants.StateLoadData.noData
        } else {
            Constants.StateLoadData.loadedAll
        }
        viewModel.loading =false
    } else {
        viewModel.status = Constants.StateLoadData.error
        viewModel.onError("Error : ${response.message()} ")
    }
}
