package com.cyranex.socialblank.viewmodel

// Default handler: does nothing with the callback.
internal object MediaAudioPermissionRequest : (() -> Unit) -> Unit {
    /**
     * onGranted is never invoked, so nothing gated on it ever runs.
     */
    override fun invoke(onGranted: () -> Unit) {}
}
