/*
 * Handles a failed image capture by logging a fixed error message under the "kilo" tag.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.util.Log

import androidx.camera.core.ImageCaptureException

internal object CaptureErrorLogger : (ImageCaptureException) -> Unit {
    override fun invoke(exception: ImageCaptureException) {
        Log.e("kilo", "View error:")
    }
}
