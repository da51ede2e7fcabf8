/*
 * Feeds one room's archived private messages from a Firebase Realtime Database listener into
 * PrivateChatViewModel. Each change walks every child, converts it through Gson into a
 * PrivateMessage stamped with the child key and room id, and adds it only when the archive lacks
 * that key. Failures are logged and skipped.
 */
package com.cyranex.socialblank.viewmodel

import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.cyranex.socialblank.model.PrivateMessage

internal class PrivateRoomArchiveListener(
    private val idRoom: String,
    private val viewModel: PrivateChatViewModel,
) : ValueEventListener {
    override fun onDataChange(dataSnapshot: DataSnapshot) {
        for (snapshot in dataSnapshot.children) {
            // Each child has its own try, so one malformed child skips only itself and the loop
            // goes on.
            try {
                val gson = Gson()

                val rawData = snapshot.value
                Log.d("DataSnapshot", "Données brutes : $rawData")

                // Round-tripping the untyped value through JSON lets Gson map it onto
                // PrivateMessage fields.
                val generatedJson = gson.toJson(rawData)
                Log.d("GeneratedJSON", "JSON généré : $generatedJson")

                val pvtMessage = gson.fromJson(generatedJson, PrivateMessage::class.java)
                // These are set after parsing, so they override any id or idRoom in the stored
                // data.
                pvtMessage.id = snapshot.key
                pvtMessage.idRoom = idRoom

                // This is null when the archive is unset or has no message with this key, so
                // re-delivered snapshots add no duplicates.
                val indexMsg: Int? =
                    viewModel.privateMessagesArchive.value?.indices?.find { idxMsg ->
                        viewModel.privateMessagesArchive.value!![idxMsg].id == snapshot.key
                    }

                if (indexMsg === null) viewModel.updatePrivateMessageArchive(pvtMessage)
            } catch (e: JsonSyntaxException) {
                Log.e("DeserializeError", "Erreur de syntaxe JSON : ${e.message}")
            } catch (e: IllegalStateException) {
                Log.e("DeserializeError", "Problème d'état lors de la désérialisation : ${e.message}")
            } catch (e: Exception) {
                Log.e("DeserializeError", "Erreur inattendue : ${e.message}")
            }
        }
    }

    override fun onCancelled(databaseError: DatabaseError) {
        Log.e(
            "FirebaseError",
            "Erreur lors de la récupération des données : ${databaseError.message}"
        )
    }
}
