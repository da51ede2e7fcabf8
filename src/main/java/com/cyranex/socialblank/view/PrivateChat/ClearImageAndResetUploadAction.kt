/*
 * Clears the chosen picture and lowers the view model's waitPicStore flag, so ImageUploadAction
 * accepts a new upload and the send button shows its icon again.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.net.Uri
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class ClearImageAndResetUploadAction(
    private val pcvm: PrivateChatViewModel,
    private val imageUri: MutableState<Uri?>,
) : () -> Unit {
    override fun invoke() {
        imageUri.value = null
        pcvm.waitPicStore = false
    }
}
