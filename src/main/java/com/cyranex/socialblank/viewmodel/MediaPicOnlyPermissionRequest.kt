package com.cyranex.socialblank.viewmodel

// Default handler: does nothing with the callback.
internal object MediaPicOnlyPermissionRequest : (() -> Unit) -> Unit {
    /**
     * The callback is dropped, so nothing waiting for this grant runs.
     */
    override fun invoke(onGranted: () -> Unit) {}
}
