/*
 * Builds every camera-screen button from one private helper that varies only the drawable, content
 * description and icon size. Each public button forwards its tap callback unchanged and lets the
 * caller place it through modifier.
 */
package com.cyranex.socialblank.newChatPhotoVideo

import androidx.camera.core.ImageCapture
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.cyranex.socialblank.R

/**
 * The buttons of the camera screens (photo, preview, recording, playback), white over the picture.
 */
@Composable
private fun CameraIcon(modifier: Modifier, painterId: Int, description: String, size: Int, onClick: () -> Unit) {
    IconButton(onClick = onClick, modifier = modifier) {
        // The size is in dp: 72 for capture, 40 for flip and record, 32 for close and flash.
        Icon(painterResource(painterId), contentDescription = description, tint = Color.White, modifier = Modifier.size(size.dp))
    }
}

@Composable
fun CameraCaptureIcon(modifier: Modifier = Modifier, onCaptureTapped: () -> Unit) =
    CameraIcon(modifier, R.drawable.ic_capture, "Capture", 72, onCaptureTapped)

@Composable
fun CameraCloseIcon(modifier: Modifier = Modifier, onCloseTapped: () -> Unit) =
    CameraIcon(modifier, R.drawable.ic_close, "Close", 32, onCloseTapped)

/**
 * Shows the flash as on for FLASH_MODE_ON and FLASH_MODE_AUTO, off otherwise.
 */
@Composable
fun CameraFlashIcon(modifier: Modifier = Modifier, flashMode: Int, onFlashTapped: () -> Unit) =
    CameraIcon(modifier, if (flashMode == ImageCapture.FLASH_MODE_OFF) R.drawable.ic_flash_off else R.drawable.ic_flash_on, "Flash", 32, onFlashTapped)

@Composable
fun CameraFlipIcon(modifier: Modifier = Modifier, onFlipTapped: () -> Unit) =
    CameraIcon(modifier, R.drawable.cameraswitch, "Flip", 40, onFlipTapped)

/**
 * RecordingScreen uses this button to start and stop recording, sending RecordTapped through
 * onSwitchToVideoTapped.
 */
@Composable
fun CameraRecordIcon(modifier: Modifier = Modifier, onSwitchToVideoTapped: () -> Unit) =
    CameraIcon(modifier, R.drawable.ic_record, "Video", 40, onSwitchToVideoTapped)
