/*
 * Turns the download URI of a stored audio file into a string and posts it to the room as an
 * "audio" message through the view model, then prints the URI.
 */
package com.cyranex.socialblank.viewmodel

import android.net.Uri
import com.cyranex.socialblank.model.PrivateMessage

class AddAudioUrlCallback(
    private val model: PrivateChatViewModel,
    private val idRoom: String,
    private val chatMessages: List<PrivateMessage>
) : (Uri) -> Unit {

    override fun invoke(uri: Uri) {
        // URL de l'audio téléchargé
        val downloadUrl = uri.toString()
        model.PostPrivateMessage(null, idRoom, downloadUrl, null, "audio", chatMessages)
        println("Success store audio with URL: $uri")
    }
}
