/*
 * Handles a failed picture upload: it discards the chosen image, lowers waitPicStore so a new
 * upload can start, and shows a long toast with a fixed French error text.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class ReportUploadErrorAction(
    private val pcvm: PrivateChatViewModel,
    private val context: android.content.Context,
    private val imageUri: MutableState<Uri?>,
) : () -> Unit {
    override fun invoke() {
        imageUri.value = null
        pcvm.waitPicStore = false
        android.widget.Toast.makeText(
            context,
            "Une erreur est survenue",
            Toast.LENGTH_LONG
        ).show()
    }
}
