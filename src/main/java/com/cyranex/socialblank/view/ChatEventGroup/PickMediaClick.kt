/*
 * Click handler that opens the picker for images and videos, then sets MainNav.mediaLoad to true
 * right after launching.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import com.cyranex.socialblank.controller.MainNav

class PickMediaClick(
    private val pickMediaActivityResultLauncher: ManagedActivityResultLauncher<String, Uri?>
): () -> Unit {
    override fun invoke() {
        pickMediaActivityResultLauncher.launch("image/* video/*")
        MainNav.mediaLoad = true
    }
}
