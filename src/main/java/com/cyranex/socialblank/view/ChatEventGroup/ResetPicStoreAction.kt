/*
 * Success action for a picture upload: it clears the selected image and lowers waitPicStore, so
 * SendPicAction can start another upload.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.net.Uri

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

internal class ResetPicStoreAction(
    private val cegvm: ChatEventGroupViewModel,
    private val imageUri: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() {
        imageUri.value = null
        cegvm.waitPicStore = false
    }
}
