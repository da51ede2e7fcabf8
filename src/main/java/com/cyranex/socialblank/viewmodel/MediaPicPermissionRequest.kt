package com.cyranex.socialblank.viewmodel

// Default handler: does nothing with the callback.
internal object MediaPicPermissionRequest : (() -> Unit) -> Unit {
    /**
     * onGranted is never invoked; callers waiting on the grant never proceed.
     */
    override fun invoke(onGranted: () -> Unit) {}
}
