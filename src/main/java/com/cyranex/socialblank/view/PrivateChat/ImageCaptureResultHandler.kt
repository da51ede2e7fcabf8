package com.cyranex.socialblank.view.PrivateChat

import android.net.Uri
import androidx.compose.runtime.MutableState

/**
 * Adapts handleImageCapture to the camera's result callback, bound to shared state.
 */
internal class ImageCaptureResultHandler(
    private val showCamera: MutableState<Boolean>,
    private val imageUri: MutableState<Uri?>,
) : (Uri, Boolean) -> Unit {
    override fun invoke(uri: Uri, captured: Boolean) {
        handleImageCapture(showCamera, imageUri, uri, captured)
    }
}

/**
 * Hides the camera and keeps the captured picture for the preview, from which it is sent.
 */
internal fun handleImageCapture(showCamera: MutableState<Boolean>, imageUri: MutableState<Uri?>, uri: Uri, captured: Boolean) {
    showCamera.value = false
    imageUri.value = uri
}
