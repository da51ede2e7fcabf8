/*
 * Opens the same image picker as LaunchImagePicker, and serves as the follow-up step after a media
 * permission request.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher

internal class LaunchImagePickerAfterPermission(
    private val launcher: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    override fun invoke() {
        // Only image MIME types are offered.
        launcher.launch("image/*")
    }
}
