package com.cyranex.socialblank.viewmodel

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import kotlin.jvm.internal.Ref

/**
 * Collects the keys under a room's user list that pass checkAllRoomUserRestore, and hands them to
 * completion once every key has been checked.
 */
class PrivateRoomUserListRestoreListener(
    private val completion: (MutableList<String>) -> Unit,
    private val newListUser: MutableList<String>,
    private val model: PrivateChatViewModel,
    private val idRoom: String
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        if (snapshot.exists()) {
            val processedCount = Ref.LongRef()
            snapshot.children.forEach { childSnapshot ->
                val childKey = childSnapshot.key ?: return@forEach
                model.checkAllRoomUserRestore(
                    childKey, idRoom, PrivateRoomUserListRestoreCallback(this, newListUser, childKey, processedCount, snapshot.childrenCount, completion)
                )
            }
        } else {
            // When the node does not exist, completion receives the list as given, which may be
            // empty.
            println("Le nœud parent n'existe pas.")
            completion(newListUser) // Appelle la fonction completion
        }
    }

    override fun onCancelled(error: DatabaseError) {
    }
}
