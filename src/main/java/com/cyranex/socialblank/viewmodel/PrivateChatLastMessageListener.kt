/*
 * Listens for messages added to a private room, records each as the room's last message, and
 * raises the saved notification count for messages newer than the moment the chat was opened. Each
 * snapshot map is rendered to JSON, parsed into a PrivateMessage and tagged with its key and room
 * id. setLastMessageRecive runs for every message, counted or not.
 */
package com.cyranex.socialblank.viewmodel

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.gson.Gson
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.utils.Utils

class PrivateChatLastMessageListener(
    private val idRoom: String,
    private val model: PrivateChatViewModel
) : ChildEventListener {
    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        val value = snapshot.value as Map<String, Any?>?
        val gson = Gson()
        val json = gson.toJson(value)
        val privateMessage = gson.fromJson(json, PrivateMessage::class.java)
        privateMessage.id = snapshot.key
        privateMessage.idRoom = idRoom
        model.updatePrivateLastMessage(privateMessage)

        // Counting needs openChatDate set, incrementNotifCount on, and the converted message date
        // strictly later than openChatDate; equal dates are not counted.
        if (model.openChatDate != null && Utils.convertDateIosAndroidSortChat(privateMessage.date) > Utils.convertDateIosAndroidSortChat(
                model.openChatDate.toString()
            ) && model.incrementNotifCount
        ) {
            model.messageNotifCount += 1
            model.saveNotifCount()
        }
        model.setLastMessageRecive()
    }

    override fun onCancelled(error: DatabaseError) {}
    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
    override fun onChildRemoved(snapshot: DataSnapshot) {}
}
