/*
 * Runs when storing a picture fails: it clears the selected image, lowers the view model's
 * waitPicStore flag and shows a long error toast.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.content.Context
import android.net.Uri
import android.widget.Toast

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

internal class PicStoreFailureAction(
    private val cegvm: ChatEventGroupViewModel,
    private val context: Context,
    private val imageUri: MutableState<Uri?>
) : () -> Unit {
    override fun invoke() {
        imageUri.value = null
        // Lowering the flag lets SendPicAction accept a new send.
        cegvm.waitPicStore = false
        Toast.makeText(context, "Une erreur est survenue", Toast.LENGTH_LONG).show()
    }
}
