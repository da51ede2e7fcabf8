package com.cyranex.socialblank.viewmodel

import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.UploadTask
import com.cyranex.socialblank.model.PrivateMessage

/**
 * After the upload finishes, gets the file's download URL and posts it as an audio message.
 */
class AddAudioToStorageListener(
    private val success: () -> Unit,
    private val error: () -> Unit,
    private val refAudio: StorageReference,
    private val model: PrivateChatViewModel,
    private val idRoom: String,
    private val chatMessages: List<PrivateMessage>
) : ((UploadTask.TaskSnapshot) -> Unit) {
    override fun invoke(p1: UploadTask.TaskSnapshot) {
        // The upload succeeded: success runs once the URL has been fetched.

        // If the URL cannot be fetched, the failure is printed, error runs and no message is posted.
        refAudio.downloadUrl
            .addOnSuccessListener(AddAudioUrlCallback(model, idRoom, chatMessages))
            .addOnSuccessListener { success.invoke() }
            .addOnFailureListener { exception ->
                println("Fail to receive audio URL: $exception")
                error.invoke()
            }
    }
}
