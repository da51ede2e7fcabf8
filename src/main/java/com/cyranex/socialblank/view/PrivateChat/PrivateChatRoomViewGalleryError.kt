/*
 * Gallery failure callback that makes the same three resets as PrivateChatRoomViewGalleryClear,
 * then shows a long toast using the stored Context.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.content.Context
import android.widget.Toast
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

internal class PrivateChatRoomViewGalleryError(
    private val pcvm: PrivateChatViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        MainNav.photoUri = null
        MainNav.mediaLoad = false
        pcvm.waitPicStore = false
        // The message is fixed French text meaning an error occurred, with no detail of the
        // failure.
        Toast.makeText(
            context, "Une erreur est survenue",
            Toast.LENGTH_LONG
        ).show()
    }
}
