/*
 * Camera capture error callback that writes a fixed error line under the log tag kilo.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.util.Log
import androidx.camera.core.ImageCaptureException

internal object ImageCaptureErrorLogger : (ImageCaptureException) -> Unit {
    override fun invoke(exception: ImageCaptureException) {
        Log.e("kilo", "View error:")
    }
}
