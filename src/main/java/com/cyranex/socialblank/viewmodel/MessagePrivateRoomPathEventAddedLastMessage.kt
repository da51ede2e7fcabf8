/*
 * Turns each child added under one private room's message path into a PrivateMessage and hands it
 * to the view model. It bumps and saves the notification count for messages newer than the chat's
 * open date, when counting is enabled, and then signals that a last message arrived. Only child
 * additions are acted on.
 */
package com.cyranex.socialblank.viewmodel

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.gson.Gson
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.utils.Utils

class MessagePrivateRoomPathEventAddedLastMessage(
        private val idRoom: String,
        private val viewModel: PrivateChatViewModelOLD
) : ChildEventListener{
    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)
    {
        val data = snapshot.getValue() as  MutableMap<String, Any>?
        val gson = Gson()
        val jsonResult = gson.toJson(data)
        val dataUser = gson.fromJson(jsonResult, PrivateMessage::class.java)
        dataUser.id = snapshot.key
        dataUser.idRoom = idRoom
        viewModel.updatePrivateMessages(dataUser)
        if(viewModel.openChatDate != null) {
            val date = Utils.convertDateIosAndroidSortChat(dataUser.date)
            val date2 = Utils.convertDateIosAndroidSortChat(viewModel.openChatDate.toString())
            if (date > date2) {
                if (viewModel.incrementNotifCount) {
                    viewModel.messageNotifCount = viewModel.messageNotifCount + 1
                    viewModel.saveNotifCount()
                }
            }
        }
        viewModel.setLastMessageRecive()
    }

    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?){

    }
    override fun onChildRemoved(snapshot: DataSnapshot){

    }
    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?){

    }
    override fun onCancelled(error: DatabaseError){

    }
}
