package com.cyranex.socialblank

// Intentionally does nothing.
object CameraPhotoPermissionCallback : () -> Unit {
    override fun invoke() {}
}
