/*
 * Hands the supplied callback to the activity's requestMediaPicOnlyPermission, wrapped as a
 * function object.
 */
package com.cyranex.socialblank

class MediaPicOnlyPermissionRequest(private val activity: MainActivity) : (() -> Unit) -> Unit{
    override fun invoke(permissionCallback: () -> Unit) {
        activity.requestMediaPicOnlyPermission(permissionCallback)
    }
}
