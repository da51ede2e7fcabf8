/*
 * Runs after a private message is stored. It looks up the room's title and user list in the view
 * model, sends a push notification to that room's users with the title as subtitle, and registers
 * the first message when the chat had none before.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log
import com.cyranex.socialblank.model.PrivateMessage

class PostPrivateMessageSuccess(
    private val type: String?,
    private val model: PrivateChatViewModel,
    private val idRoom: String,
    private val chatMessages: List<PrivateMessage>
) : ((Void?) -> Unit) {
    override fun invoke(p1: Void?) {
        var indexRoom: Int? = null
        var roomSubtitle: String? = null
        // Stays null when no room info matches idRoom, so the notification then carries a null
        // subtitle.
        model.privateInfosRooms.value?.let { infos ->
            for (i in infos.indices) {
                if (model.privateInfosRooms.value!![i].id == idRoom) {
                    indexRoom = i
                    break
                }
            }
        }
        indexRoom?.let {
            roomSubtitle = model.privateInfosRooms.value!![it].title
        }

        var index: Int? = null

        model.privateRoomListUser.value?.let { listUsers ->
            for (i in listUsers.indices) {
                if (model.privateRoomListUser.value!![i].idRoom == idRoom) {
                    index = i
                    break
                }
            }
        }

        // If no user-list entry matches the room, nothing is notified or registered. The type
        // "img" becomes "picture", "video" and "audio" keep their names; any other type, including
        // null, becomes "text".
        index?.let {
            model.pushNotifPrivate(
                idRoom,
                roomSubtitle,
                model.privateRoomListUser.value!![it].idUserList,
                "",
                when (type) { "img" -> "picture"; "video" -> "video"; "audio" -> "audio"; else -> "text" }
            )

            // An empty chatMessages marks this as the room's first message; the room passed here
            // is idChatRoomOpen, not idRoom.
            if (chatMessages.isEmpty()) {
                model.AddUserFirstMessage(model.idChatRoomOpen)
            }
        }
        // Logged whether or not a matching user-list entry was found.
        Log.d("TAG", "Success send message")
    }
}
