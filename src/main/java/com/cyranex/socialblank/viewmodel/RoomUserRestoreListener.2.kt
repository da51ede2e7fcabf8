package com.cyranex.socialblank.viewmodel

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.cyranex.socialblank.model.AllChatPrivateUserIn

/**
 * Reports through completion whether any child has privateChatRoomsId equal to idRoom. A missing
 * parent node counts as false.
 */
class RoomUserRestoreListener(private val completion: (Boolean) -> Unit, private val idRoom: String) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        if (!snapshot.exists()) {
            println("Le nœud parent n'existe pas.")
            completion(false)
            return
        }

        snapshot.children.forEach { childSnapshot ->
            val childData = childSnapshot.value as? Map<String, Any>
            childData?.let {
                val gson = Gson()
                val jsonString = gson.toJson(it) // Convertir la carte en chaîne Json
                val user = gson.fromJson<AllChatPrivateUserIn>(jsonString, AllChatPrivateUserIn::class.java) // Reconvertir la chaîne Json en objet AllChatPrivateUserIn
                if(idRoom == user.privateChatRoomsId){
                    completion(true)
                    return
                }
            }
        }
        completion(false)
    }
    override fun onCancelled(error: DatabaseError) {
    }
}
