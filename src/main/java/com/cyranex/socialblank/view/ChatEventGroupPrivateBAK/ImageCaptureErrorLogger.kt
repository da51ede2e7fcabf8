/*
 * Callback for image-capture failures; each call writes the same fixed error line under the log
 * tag kilo.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import android.util.Log

import androidx.camera.core.ImageCaptureException

object ImageCaptureErrorLogger : (ImageCaptureException) -> Unit {
    override fun invoke(error: ImageCaptureException) {
        Log.e("kilo","View error:")
    }
}
