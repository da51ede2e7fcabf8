/*
 * Applies a Retrofit friends response to the view model. On success it stores the data array,
 * picks a load status and clears loading. Otherwise it sets the error status and reports the HTTP
 * message.
 */
package com.cyranex.socialblank.viewmodel

import com.google.gson.JsonArray
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.utils.Constants
import retrofit2.Response

class FriendsResponseHandler(
    private val response: Response<ResponseDto<JsonArray>>,
    private val viewModel: PrivateChatViewModel
) {

        fun handle() {
            if (response.isSuccessful) {
                viewModel.friends = response.body()?.data
                // A null body or an empty array gives noData; an array with, say, 3 entries gives
                // loadedAll.
                viewModel.status = if(viewModel.friends != null) if (viewModel.friends?.size()==0) Constants.StateLoadData.noData else Constants.StateLoadData.loadedAll else Constants.StateLoadData.noData
                viewModel.loading = false
            } else {
                viewModel.status = Constants.StateLoadData.error
                viewModel.onError("Error : ${response.message()} ")
            }
        }

}
