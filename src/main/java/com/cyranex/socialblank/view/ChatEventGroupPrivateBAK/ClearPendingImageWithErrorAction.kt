/*
 * Discards a pending picture like ClearPendingImageAction, clearing the URI and the view model's
 * wait flag, then shows a fixed error message as a long toast.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import android.content.Context
import android.net.Uri
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

class ClearPendingImageWithErrorAction(
    private val cegvm: ChatEventGroupViewModel,
    private val context: Context,
    private val imageUri: MutableState<Uri?>,
) : () -> Unit {
    override fun invoke() {
        imageUri.value = null
        cegvm.setWaitPicStore(false)
        // Only this variant takes a Context, which the toast needs.
        Toast.makeText(context, "Une erreur est survenue", Toast.LENGTH_LONG).show()
    }
}
