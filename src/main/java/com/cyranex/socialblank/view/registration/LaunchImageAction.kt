package com.cyranex.socialblank.view.registration

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchImageAction (
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
    ): () -> Unit{
    override fun invoke() {
        // MIME filter limiting GetContent to any image type.
        launcher.launch("image/*")
    }
}
