/*
 * Reads a room's user-list node and runs a restore check for each child key. Every check shares
 * one lock and counter, so the callback can call completion after all checks have reported. When
 * the node does not exist, completion gets the list unchanged.
 */
package com.cyranex.socialblank.viewmodel

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlin.jvm.internal.Ref

class PrivateRoomUserListRestoreListener(
        private val completion: (MutableList<String>) -> Unit,
        private val newListUser: MutableList<String>,
        private val viewModel: PrivateChatViewModelOLD,
        private val idRoom: String
):ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot){
        if (snapshot.exists()) {
            val childCount = snapshot.childrenCount
            // A fresh counter and lock are made for each snapshot and shared by every callback
            // built in this pass.
            val processedCount = Ref.LongRef()
            val lock = Any()
            snapshot.children.forEach {
                val childKey = it.key ?: return@forEach
                viewModel.checkAllRoomUserRestore(childKey, idRoom, PrivateRoomUserListRestoreCallback(lock, newListUser, childKey, processedCount, childCount, completion))
            }
        } else {
            println("Le n\u0153ud parent n'existe pas.")
            completion(newListUser)
        }
    }

    override fun onCancelled(error: DatabaseError){
    }
}
