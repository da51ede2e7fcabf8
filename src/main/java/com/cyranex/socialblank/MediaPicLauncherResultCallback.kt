package com.cyranex.socialblank

// Intentionally does nothing.
object MediaPicLauncherResultCallback : () -> Unit {
    override fun invoke() {}
}
