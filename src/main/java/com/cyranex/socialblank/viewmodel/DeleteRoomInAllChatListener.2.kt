/*
 * Database listener that reads its snapshot as a map of child keys to values and removes every
 * child whose room id equals idRoom. Each value is serialized to JSON with Gson and parsed back as
 * an AllChatPrivateUserIn so its privateChatRoomsId can be compared. Matching children are removed
 * under the view model's allChatPrivateUserIn reference at idUser and then the child key.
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
    private val viewModel: PrivateChatViewModelOLD,
    private val idUser: String
) : ValueEventListener {

    override fun onDataChange(snapshot: DataSnapshot) {
        // A null or empty snapshot skips the loop, so nothing is removed.
        val data = snapshot.value as Map<String, Any>?
        if (data != null && data.isNotEmpty()) {

            for ((key, value) in data) {
                val gson = Gson()
                val jsonString = gson.toJson(value) // Convertir la carte en chaîne Json
                val allChatUser = gson.fromJson(jsonString, AllChatPrivateUserIn::class.java) // Reconvertir la chaîne Json en objet AllChatPrivateUserIn
                //all chat private
                val key = key
                // With children a and b holding room ids r1 and r2 and idRoom r2, only child b is
                // removed.
                if(allChatUser.privateChatRoomsId == idRoom){
                    val newRef =  viewModel.allChatPrivateUserIn.ref.child(idUser).child(key)
                    newRef.removeValue()
                        .addOnSuccessListener {
                            // On success, the DeleteRoomSuccess object is invoked, which only
                            // logs.
                            DeleteRoomSuccess(it)
                        }
                        .addOnFailureListener {
                            Log.w("TAG", "failed deleting item", it)
                        }

                }
            }
        }
    }


    override fun onCancelled(error: DatabaseError) {
    }
}
