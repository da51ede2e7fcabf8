/*
 * Reports through completion whether idRoom appears among a snapshot's child entries. Each child
 * is read as a string-keyed map, round-tripped through Gson into AllChatPrivateUserIn, and its
 * privateChatRoomsId is compared with idRoom. The first match reports true and returns. A missing
 * node, no match or a cancelled read reports false.
 */
package com.cyranex.socialblank.viewmodel

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.JsonSyntaxException
import com.cyranex.socialblank.model.AllChatPrivateUserIn

class RoomUserRestoreListener(
    private val completion: (Boolean) -> Unit,
    private val idRoom: String
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // With no parent node there is nothing to search, so this reports false at once.
        if (!snapshot.exists()) {
            println("Le nœud parent n'existe pas.")
            completion(false)
            return
        }

        try {
            for (childSnapshot in snapshot.children) {
                // RoomUsersTypeIndicator lets Firebase return the child as a typed Map<String,
                // Any>.
                val dataMap = childSnapshot.getValue(RoomUsersTypeIndicator())
                if (dataMap != null) {
                    val gson = Gson()
                    val jsonData = gson.toJson(dataMap)

                    if (!jsonData.isNullOrBlank()) {
                        // A child that fails to decode is printed and skipped, and the loop moves
                        // on to later children.
                        try {
                            val user = gson.fromJson(jsonData, AllChatPrivateUserIn::class.java)
                            if (user != null) {
                                if (idRoom == user.privateChatRoomsId) {
                                    completion(true)
                                    return
                                }
                            }
                        } catch (e: JsonSyntaxException) {
                            println("Erreur de syntaxe JSON: ${e.message}")
                        } catch (e: JsonIOException) {
                            println("Erreur d'entrée/sortie JSON: ${e.message}")
                        } catch (e: Exception) {
                            println("Erreur inattendue lors de la désérialisation: ${e.message}")
                        }
                    } else {
                        println("Le JSON est vide ou nul.")
                    }
                } else {
                    println("Les données du snapshot sont nulles.")
                }
            }
        } catch (e: Exception) {
            println("Une erreur s'est produite lors de l'analyse des données: ${e.message}")
        }
        // Reached when no child matched, including when every child failed to decode.
        completion(false)
    }

    override fun onCancelled(error: DatabaseError) {
        println("Erreur de base de données: ${error.message}")
        // A cancelled or denied read is treated as room not found.
        completion(false)
    }
}
