package com.cyranex.socialblank

// Intentionally does nothing.
object MediaPicPermissionCallback : () -> Unit {
    override fun invoke() {}
}
