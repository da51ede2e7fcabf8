/*
 * Discards a pending picture when invoked: clears the shared image URI, then sets the view model's
 * wait-for-picture-store flag to false.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import android.net.Uri

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

class ClearPendingImageAction(
    private val cegvm: ChatEventGroupViewModel,
    private val imageUri: MutableState<Uri?>,
) : () -> Unit {
    override fun invoke() {
        imageUri.value = null
        cegvm.setWaitPicStore(false)
    }
}
