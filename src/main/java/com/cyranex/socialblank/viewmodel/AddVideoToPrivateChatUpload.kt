/*
 * Uploads a compressed video file to Firebase Storage and resolves its download URL. It then posts
 * that URL as a "video" private message through the view model before calling onSuccess. A failure
 * in the upload or in the URL step calls onError.
 */
package com.cyranex.socialblank.viewmodel

import android.net.Uri
import com.google.firebase.storage.StorageReference
import com.cyranex.socialblank.model.PrivateMessage
import java.io.File

class AddVideoToPrivateChatUpload(
    private val ref: StorageReference,
    private val compressedVideoFile: File,
    private val onError: () -> Unit,
    private val viewModel: PrivateChatViewModel,
    private val idRoom: String,
    private val chatMessages: List<PrivateMessage>,
    private val onSuccess: () -> Unit
): () -> Unit {


    override fun invoke() {
        ref.putFile(Uri.fromFile(compressedVideoFile))
            .continueWithTask { task ->
                if (!task.isSuccessful) {
                    task.exception?.let {
                        onError.invoke()
                        // Throwing here fails the chained task, so control skips the URL request
                        // and reaches the listener's else branch.
                        throw it
                    }
                }
                ref.downloadUrl
            }.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val downloadUri = task.result
                    viewModel.PostPrivateMessage(null,idRoom, downloadUri.toString(), null, "video", chatMessages)
                    // The local compressed file is deleted on both the success path and the
                    // failure path once the chain completes.
                    compressedVideoFile.delete()
                    onSuccess.invoke()
                } else {
                    // Handle failures
                    onError.invoke()
                    compressedVideoFile.delete()
                }
            }
    }
}
