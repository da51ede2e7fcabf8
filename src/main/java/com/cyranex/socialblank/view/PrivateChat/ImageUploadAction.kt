/*
 * Sends the chosen picture, guarded by the view model's waitPicStore flag. It opens the image as a
 * stream and passes it with the room id and current messages to addFileToStorage. That call's two
 * callbacks each clear the image and lower the flag again.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.content.ContentResolver
import android.net.Uri
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class ImageUploadAction(
    private val pcvm: PrivateChatViewModel,
    private val context: android.content.Context,
    private val resolver: ContentResolver,
    private val imageUri: MutableState<Uri?>,
    private val infoRoom: MutableState<com.cyranex.socialblank.model.PrivateChatRoom>,
    private val chatMessages: MutableState<List<com.cyranex.socialblank.model.PrivateMessage>>,
) : () -> Unit {
    override fun invoke() {
        // waitPicStore blocks repeated taps while an upload runs: it is raised before the call, so
        // a second press does nothing.
        if (!pcvm.waitPicStore) {
            pcvm.waitPicStore = true
            if (imageUri.value != null) {
                val inputStream =
                    context.contentResolver.openInputStream(imageUri.value!!)!!
                pcvm.addFileToStorage(
                    context,
                    "img",
                    imageUri.value!!,
                    infoRoom.value.id,
                    inputStream,
                    ClearImageAndResetUploadAction(pcvm, imageUri),
                    ReportUploadErrorAction(pcvm, context, imageUri),
                    resolver,
                    chatMessages.value
                )
            }
        }
    }
}
