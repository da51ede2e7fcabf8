/*
 * Draws two icon buttons in the private chat input row: one attaches an image or video, the other
 * opens the camera. Both buttons first pass pcvm.me to Utils.isPremium. If that check fails, both
 * set pcvm.display to the market sheet and show the bottom sheet. The media button picks one of
 * two launchers from isPhotoPickerSupported and then sets MainNav.Companion.mediaLoad. The camera
 * button sets the shared shouldShowCamera flag only from pcvm.requestCameraPermission's callback.
 * The caller owns the launchers, coroutine scope and sheet state; this class only triggers them.
 */
package com.cyranex.socialblank.view.PrivateChat

import com.cyranex.socialblank.view.shouldShowCamera

import com.cyranex.socialblank.view.registration.requestLegacyPermissions

import android.content.Context
import android.net.Uri

import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Row
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.DisplaySheetRoom
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class PrivateChatInputActions(
    private val pcvm: PrivateChatViewModel,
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
            IconButton(onClick = {
                if (Utils.isPremium(pcvm.me)) {
                    if (isPhotoPickerSupported) {
                        mediaPickerLauncher.launch(
                            PickVisualMediaRequest(mediaType = ActivityResultContracts.PickVisualMedia.ImageAndVideo)
                        )
                        // The flag is set as soon as the picker is launched, before any result
                        // comes back.
                        MainNav.Companion.mediaLoad = true
                    } else {
                        // Without the system photo picker, ask for storage permissions and use the content picker
                        requestLegacyPermissions(context) {
                            // This launcher takes a MIME type string, not a
                            // PickVisualMediaRequest. It only runs inside the callback that
                            // requestLegacyPermissions receives.
                            pickMediaActivityResultLauncher.launch("image/* video/*")
                            MainNav.Companion.mediaLoad = true
                        }
                    }
                } else {
                    // Non-premium users get the market sheet instead
                    pcvm.display = DisplaySheetRoom.market
                    // ModalBottomSheetState.show is a suspend function, and onClick is not a
                    // coroutine, so it runs in the supplied scope.
                    coroutineScope.launch {
                        bottomSheetState.show()
                    }
                }
            }
            ) { PrivateChatRoom.PickMediaIcon() }
            IconButton(onClick = {
                if (Utils.isPremium(pcvm.me)) {
                    pcvm.requestCameraPermission {
                        shouldShowCamera.value = true
                    }
                } else {
                    pcvm.display = DisplaySheetRoom.market
                    coroutineScope.launch {
                        bottomSheetState.show()
                    }
                }
            }
            ) { PrivateChatRoom.CameraActionIcon() }
        }
    }
}
