/*
 * When invoked as a function, this uploads a compressed video file to a storage reference and
 * chains a download-URL request. It then posts that URL to idRoom as a video private message and
 * deletes the local file on either outcome.
 */
package com.cyranex.socialblank.viewmodel

import android.net.Uri
import com.google.firebase.storage.StorageReference
import com.cyranex.socialblank.model.PrivateMessage
import java.io.File

class VideoUploadAction(
    private val ref: StorageReference,
    private val compressedVideoFile: File,
    private val errorCallback: () -> Unit,
    private val viewModel: PrivateChatViewModelOLD,
    private val idRoom: String,
    private val chatMessages: List<PrivateMessage>,
    private val successCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {
        val uploadTask = ref.putFile(Uri.fromFile(compressedVideoFile))

        // The URL is requested only once the upload has finished. A failed upload calls
        // errorCallback and rethrows, so the completion listener sees a failed task.
        val urlTask = uploadTask.continueWithTask { task ->
            if (!task.isSuccessful) {
                task.exception?.let {
                    errorCallback()
                    throw it
                }
            }
            ref.downloadUrl
        }.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val downloadUri = task.result
                //post message
                viewModel.PostPrivateMessage(null, idRoom, downloadUri.toString(), "video", chatMessages)
                // The file is deleted after the message is posted and before successCallback runs.
                compressedVideoFile.delete()
                successCallback()
            } else {
                errorCallback()
                // Reached on a failed upload as well, so the local file is removed in that case
                // too.
                compressedVideoFile.delete()
            }
        }
    }
}
