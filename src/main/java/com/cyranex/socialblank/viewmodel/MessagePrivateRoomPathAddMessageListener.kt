/*
 * Listens for messages added under a private room, decodes each into a PrivateMessage and adds it
 * to the view model unless its key is already listed. The snapshot map is rendered to JSON and
 * parsed back, then tagged with its snapshot key as id and with the room id.
 */
package com.cyranex.socialblank.viewmodel

import com.google.firebase.database.ChildEventListener
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.gson.Gson
import com.cyranex.socialblank.model.PrivateMessage

class MessagePrivateRoomPathAddMessageListener(
    private val idRoom: String,
    private val model: PrivateChatViewModel
) : ChildEventListener {

    override fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?) {
        val value = snapshot.value as Map<*, *>?
        val gson = Gson()
        val json = gson.toJson(value)
        val privateMessage = gson.fromJson(json, PrivateMessage::class.java)

        privateMessage.id = snapshot.key
        privateMessage.idRoom = idRoom

        // A message whose id equals the snapshot key counts as already present. When
        // privateMessages is null the scan is skipped and the message is added.
        var index: Int? = null

        model.privateMessages.value?.let { messages ->
            for (i in messages.indices) {
                if (model.privateMessages.value!![i].id == snapshot.key) {
                    index = i
                    break
                }
            }
        }

        if (index == null) {
            model.updatePrivateMessages(privateMessage)
        }
    }

    override fun onCancelled(error: DatabaseError) {}
    override fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?) {}
    override fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?) {}
    override fun onChildRemoved(snapshot: DataSnapshot) {}
}
