/*
 * Handles the add-media button. Users accepted by Utils.isPremium get the system photo picker when
 * the device supports it. On other devices they go through requestLegacyPermissions, which is
 * handed a content-type launcher. Everyone else sees the market bottom sheet, as with the camera
 * button.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.material.ModalBottomSheetState
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.DisplaySheetRoom
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PhotoPickClick(
    private val cegvm: ChatEventGroupViewModel,
    private val isPhotoPickerSupported: Boolean,
    private val mediaPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val coroutineScope: kotlinx.coroutines.CoroutineScope,
    private val pickMediaActivityResultLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context,
    private val bottomSheetState: ModalBottomSheetState
) : () -> Unit {
    override fun invoke() {
        if (Utils.isPremium(cegvm.me)) {
            if (isPhotoPickerSupported) {
                // Requests both images and videos; the chosen Uri, or null on cancel, comes back
                // through the launcher's own result callback.
                mediaPickerLauncher.launch(
                    PickVisualMediaRequest(
                        ActivityResultContracts.PickVisualMedia.ImageAndVideo
                    )
                )
                // Set as soon as launch returns, before the user has picked anything.
                MainNav.mediaLoad = true
            } else {
                // Without the photo picker, the string-keyed launcher is wrapped in PickMediaClick
                // and passed with the context to requestLegacyPermissions.
                requestLegacyPermissions(
                    context,
                    PickMediaClick(pickMediaActivityResultLauncher)
                )
            }
        } else {
            cegvm.display = DisplaySheetRoom.market
            coroutineScope.launch {
                bottomSheetState.show()
            }
        }
    }
}
