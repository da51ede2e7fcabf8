/*
 * Receives a capture result (a uri and a success flag) and forwards it, with the camera-visibility
 * and image-uri states, to handleImageCapture.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.net.Uri

import androidx.compose.runtime.MutableState

internal class ImageCaptureCallback(
    private val showCamera: MutableState<Boolean>,
    private val imageUri: MutableState<Uri?>
) : (Uri, Boolean) -> Unit {
    override fun invoke(p0: Uri, success: Boolean) {
        handleImageCapture(showCamera, imageUri, p0, success)
    }
}
