/*
 * Builds the media row of the group chat input: two icon buttons side by side, one for picking
 * photos or videos and one for the camera. Each dependency passes straight into the click objects,
 * so both buttons share one view model, coroutine scope and bottom sheet. A non-premium tap on
 * either button therefore opens the same market sheet.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.compose.foundation.layout.Row
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import kotlinx.coroutines.CoroutineScope

class ChatEventGroupRowContent(
    private val cegvm: ChatEventGroupViewModel,
    private val isPhotoPickerSupported: Boolean,
    private val mediaPickerLauncher: ManagedActivityResultLauncher<PickVisualMediaRequest, Uri?>,
    private val coroutineScope: CoroutineScope,
    private val pickMediaActivityResultLauncher: ManagedActivityResultLauncher<String, Uri?>,
    private val context: Context,
    private val bottomSheetState: ModalBottomSheetState
) {
    @Composable
    operator fun invoke() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // A new click object is built on each recomposition and captures the current launchers
            // and sheet state; the icons come from ComposableSingletonsChatEventGroupPrivateKt.
            IconButton(
                onClick = PhotoPickClick(cegvm, isPhotoPickerSupported, mediaPickerLauncher, coroutineScope, pickMediaActivityResultLauncher, context, bottomSheetState),
                enabled = true,
                content = ComposableSingletonsChatEventGroupPrivateKt.addMediaIcon,
            )
            IconButton(
                onClick = CameraClick(cegvm, coroutineScope, bottomSheetState),
                enabled = true,
                content = ComposableSingletonsChatEventGroupPrivateKt.cameraIcon,
            )
        }

    }
}
