package com.cyranex.socialblank.viewmodel

// Default handler: does nothing with the callback.
internal object CameraPermissionRequest : (() -> Unit) -> Unit {
    /**
     * onGranted is never called, so work waiting on the grant never runs.
     */
    override fun invoke(onGranted: () -> Unit) {}
}
