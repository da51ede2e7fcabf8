/*
 * When invoked as a function, this uploads a compressed image file to a storage reference,
 * requests its download URL and posts that URL to idRoom as an img private message.
 * successCallback runs after posting, and errorCallback runs when the chain fails.
 */
package com.cyranex.socialblank.viewmodel

import android.net.Uri
import com.google.firebase.storage.StorageReference
import com.cyranex.socialblank.model.PrivateMessage
import java.io.File

class ImgUploadAction(
    private val ref: StorageReference,
    private val compressedPicFile: File,
    private val errorCallback: () -> Unit,
    private val viewModel: PrivateChatViewModelOLD,
    private val idRoom: String,
    private val chatMessages:List<PrivateMessage>,
    private val successCallback: () -> Unit
) : () -> Unit {
    override fun invoke() {

        val uploadTask = ref.putFile(Uri.fromFile(compressedPicFile))

        // The URL is requested only after the upload finishes. A failed upload calls errorCallback
        // and rethrows, so the chained task also fails.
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
                // The download Uri is passed as a string before successCallback runs.
                val downloadUri = task.result
                viewModel.PostPrivateMessage(null, idRoom, downloadUri.toString(), "img",chatMessages)
                successCallback()
            } else {
                errorCallback()
            }
        }
    }
}
