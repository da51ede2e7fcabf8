/*
 * Adapts CameraX's save callback to two lambdas: failures are logged and then forwarded, and
 * successes are reported as a file Uri.
 */
package com.cyranex.socialblank.utils

import android.net.Uri
import android.util.Log
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import java.io.File

class TakePhotoCallback(
    private val onError: (ImageCaptureException) -> Unit,
    private val photoFile: File,
    private val onImageCaptured: (Uri) -> Unit
) : ImageCapture.OnImageSavedCallback {

    override fun onError(exception: ImageCaptureException) {
        Log.e(Utils.TAG, "Take photo error:", exception)
        onError.invoke(exception)
    }

    override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {

        // The Uri comes from photoFile, not from outputFileResults, so photoFile must be the file
        // the capture writes to.
        val savedUri = Uri.fromFile(photoFile)
        onImageCaptured(savedUri)
    }
}
