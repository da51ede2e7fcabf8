/*
 * Applies a fetched current-user response to the shared view model: on success it stores the user,
 * posts its metadata and dates the admin rooms and messages; on failure it sets the error status
 * and reports the message.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.MetaDataUser
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import retrofit2.Response

internal class GetSelfHandler constructor(private val response: Response<ResponseDto<User>>, private val viewModel: PrivateChatViewModelOLD){
    fun handle(){
        if (response.isSuccessful) {
            val dto = response.body()
            viewModel.me = dto?.data
            // Status and loading are set before the null check, so an empty body still ends
            // loading, with noData.
            viewModel.status = if (viewModel.me==null) Constants.StateLoadData.noData else Constants.StateLoadData.loadedAll
            viewModel.loading = false
            if (viewModel.me == null) return
            if (viewModel.me?.photos!!.isNotEmpty())
                // The first photo's URL goes into the metadata; with no photos, an empty URL is
                // sent.
                viewModel.PostMetaData(
                    MetaDataUser(viewModel.me?.id.toString(),
                        viewModel.me?.username.toString(),
                        viewModel.me?.photos!![0].url))
            else
                viewModel.PostMetaData(MetaDataUser(viewModel.me?.id.toString(), viewModel.me?.username.toString(), ""))
            // Both admin lists get the same date, computed from the user's inscription date.
            for(item in viewModel.privateInfosRoomsAdmin) {
                item.date = Utils.getDateAdminMessage(viewModel.me?.inscription_date.toString())
            }
            for(item in viewModel.privateMessagesAdmin) item.date =
                Utils.getDateAdminMessage(viewModel.me?.inscription_date.toString())
        } else {
            viewModel.status = Constants.StateLoadData.error
            viewModel.onError("Error : ${response.message()} ")
        }
    }
}
