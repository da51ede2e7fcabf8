/*
 * Picks one image in one of two ways. It uses the system photo picker when that is supported and
 * falls back to a legacy content picker otherwise, so only one launcher is used per tap.
 */
package com.cyranex.socialblank.view.Profil

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts

class PickImageAction(
    private val isPhotoPickerSupported: Boolean,
    private val photoPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val legacyPickerLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // The photo picker request is limited to images, using the ImageOnly media type.
        if (isPhotoPickerSupported) {
            photoPickerLauncher.launch(
                PickVisualMediaRequest(
                    ActivityResultContracts.PickVisualMedia.ImageOnly
                )
            )
        } else {
            // The legacy launch is not started directly. It is wrapped in LaunchLegacyImagePicker
            // and handed, with the context, to addPicRequestLegacyPermissions.
            addPicRequestLegacyPermissions(context, LaunchLegacyImagePicker(legacyPickerLauncher))
        }
    }
}
