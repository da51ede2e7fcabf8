/*
 * Reads a snapshot of a user's chat-list entries and decodes each one through Gson into
 * AllChatPrivateUserIn. It removes every entry whose privateChatRoomsId equals idRoom, under the
 * allChatPrivateUserIn node for idUser. Each removal logs its success or its failure separately.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.cyranex.socialblank.model.AllChatPrivateUserIn

class DeleteRoomInAllChatListener(
    private val idRoom: String,
    private val viewModel: PrivateChatViewModel,
    private val idUser: String
): ValueEventListener {

     override fun onDataChange(snapshot: DataSnapshot) {

         // Returns without deleting anything when the node is missing or has no children.
         val data = snapshot.getValue() as Map<String, Any>?
         if (data.isNullOrEmpty()) return

         for ((idUserIn, dataMap) in data) {
             val gson = Gson()
             // Round-tripping the untyped Firebase map through JSON converts it into the model
             // class.
             val allUserIn = gson.fromJson(gson.toJson(dataMap), AllChatPrivateUserIn::class.java)
             if (allUserIn.privateChatRoomsId == this.idRoom) {
                 // The map key is the child's key, so only the matching child is removed, not the
                 // whole list.
                 viewModel.allChatPrivateUserIn.ref.child(this.idUser).child(idUserIn).removeValue()
                     .addOnSuccessListener { DeleteRoomInAllChatSuccess(it) }
                     .addOnFailureListener {
                         // Write failed
                         Log.w("TAG", "failed deleting item", it)
                     }
             }
         }
    }

    override fun onCancelled(error: DatabaseError) {

    }
}
