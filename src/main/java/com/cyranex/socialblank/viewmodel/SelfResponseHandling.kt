/*
 * Applies the current-user response to PrivateChatViewModel. It stores the user and load status,
 * publishes the id, username and first photo URL via PostMetaData, and dates the admin rooms and
 * messages from the inscription date.
 */
package com.cyranex.socialblank.viewmodel

import com.cyranex.socialblank.model.MetaDataUser
import com.cyranex.socialblank.model.ResponseDto
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import retrofit2.Response

internal fun PrivateChatViewModel.handleSelfResponse(response: Response<ResponseDto<User>>) {
    if (response.isSuccessful) {
        me = response.body()?.data
        status =
            if (me == null) Constants.StateLoadData.noData else Constants.StateLoadData.loadedAll
        loading = false
        // A successful response with an empty body stops here with status noData.
        if (me == null) return

        // Without photos, the metadata gets an empty URL.
        if (me!!.photos!!.isNotEmpty()) PostMetaData(
            MetaDataUser(
                me?.id.toString(), me?.username.toString(), me!!.photos!![0].url
            )
        )
        else PostMetaData(
            MetaDataUser(
                me?.id.toString(), me?.username.toString(), ""
            )
        )

        privateInfosRoomsAdmin.forEach { infoRoomAdmin ->
            infoRoomAdmin.date = Utils.getDateAdminMessage(me?.inscription_date.toString())
        }

        privateMessagesAdmin.forEach { messageAdmin ->
            messageAdmin.date = Utils.getDateAdminMessage(me?.inscription_date.toString())
        }
    } else {
        // A failure leaves loading unchanged.
        status = Constants.StateLoadData.error
        onError("Error : ${response.message()} ")
    }
}
