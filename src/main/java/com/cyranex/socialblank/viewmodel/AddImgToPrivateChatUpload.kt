/*
 * Uploads a compressed image file to Firebase Storage, then requests its download URL, then posts
 * that URL as an "img" private message through the view model. A failure in either step calls
 * onError. On success, the message is posted before onSuccess runs.
 */
package com.cyranex.socialblank.viewmodel

import android.net.Uri
import com.google.firebase.storage.StorageReference
import com.cyranex.socialblank.model.PrivateMessage
import java.io.File

class AddImgToPrivateChatUpload(
    private val ref: StorageReference,
    private val compressedPicFile: File,
    private val onError: () -> Unit,
    private val viewModel: PrivateChatViewModel,
    private val idRoom: String,
    private val chatMessages: List<PrivateMessage>,
    private val onSuccess: () -> Unit
): () -> Unit {

    override fun invoke() {
        ref.putFile(Uri.fromFile(compressedPicFile))
            .continueWithTask { task ->
                if (!task.isSuccessful) {
                    // Rethrowing makes the chained task fail, so no download URL is requested
                    // after a failed upload.
                    task.exception?.let {
                        onError.invoke()
                        throw it
                    }
                }
                // After the upload, this chains the download URL request, and the completion
                // listener below receives its result.
                ref.downloadUrl
            }.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val downloadUri = task.result
                    viewModel.PostPrivateMessage(null,idRoom, downloadUri.toString(), null, "img", chatMessages)
                    onSuccess.invoke()
                } else {
                    onError.invoke()
                    // Handle failures
                }
            }
    }
}
