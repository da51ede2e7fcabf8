package com.cyranex.socialblank.viewmodel

// Default handler: does nothing with the callback.
internal object MediaVideoPermissionRequest : (() -> Unit) -> Unit {
    /**
     * The callback is ignored, so grant-dependent work never runs here.
     */
    override fun invoke(onGranted: () -> Unit) {}
}
