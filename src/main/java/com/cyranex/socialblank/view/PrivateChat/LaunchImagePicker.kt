/*
 * Callback that opens the system content picker, limited to images, through the given launcher.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchImagePicker(
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        // The launcher's result is a nullable Uri.
        launcher.launch("image/*")
    }
}
