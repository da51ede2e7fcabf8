/*
 * Starts image selection with either the system photo picker or the older content picker, based on
 * a flag the caller computes.
 */
package com.cyranex.socialblank.view.registration

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

internal class PickImageAction (
    private val isPhotoPickerSupported: Boolean,
    private val photoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context
    ): () -> Unit{
    override fun invoke() {
        if (isPhotoPickerSupported) {
            photoPickerLauncher.launch(
                PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
            )
        } else {
            // Fallback to classic Intent-based picker
            requestLegacyPermissions(context, LaunchImageAction(launcher))
        }
    }
}
