/*
 * Runs after a private message is sent. It looks up the room's title and user list in the view
 * model's LiveData and pushes a notification to that room's users. When the chat had no messages
 * before, it records the first message for the open room.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log
import com.cyranex.socialblank.model.PrivateMessage

class PostPrivateMessage(
        private val type: String,
        private val viewModel: PrivateChatViewModelOLD,
        private val idRoom: String,
        private val chatMessages: List<PrivateMessage>
)  : (Void?) -> Unit {

    override fun invoke(p1: Void?) {
        // Image messages are labelled "picture" in the notification, and every other type becomes
        // "text".
        var typeType = "text"
        if (type == "img") {
            typeType = "picture"
        }

        val index = viewModel.privateInfosRooms.value?.indices?.firstOrNull { viewModel.privateInfosRooms.value!![it].id == idRoom }
        var title: String? = null
        if (index != null){
            title = viewModel.privateInfosRooms.value!![index].title
        }
        val indexUserListRoom = viewModel.privateRoomListUser.value?.indices?.firstOrNull { viewModel.privateRoomListUser.value!![it].idRoom == idRoom }

        // Without a user-list entry for the room, neither the notification nor the first-message
        // step runs; a missing title just stays null.
        if(indexUserListRoom  != null) {
            viewModel.pushNotifPrivate(
                    idRoom,
                    title,
                    viewModel.privateRoomListUser.value!![indexUserListRoom].idUserList,
                    "",
                    typeType
            )
            if (chatMessages.isEmpty()) {
                viewModel.AddUserFirstMessage(viewModel.idChatRoomOpen)
            }
        }
        Log.d("TAG", "Success send message")
    }
}
