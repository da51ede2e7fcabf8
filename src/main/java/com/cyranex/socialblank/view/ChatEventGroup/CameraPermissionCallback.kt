package com.cyranex.socialblank.view.ChatEventGroup

/**
 * Does nothing, so a camera permission result triggers no follow-up from here.
 */
object CameraPermissionCallback : () -> Unit {
    override fun invoke() {
        // This empty function is meant to be an empty callback
    }
}
