/*
 * Same call as MediaPicOnlyPermissionRequest: passes the callback to requestMediaPicOnlyPermission
 * on the activity.
 */
package com.cyranex.socialblank

class MediaPicOnlyPermissionRequest2(private val activity: MainActivity) : (() -> Unit) -> Unit{
    override fun invoke(permissionCallback: () -> Unit) {
        activity.requestMediaPicOnlyPermission(permissionCallback)
    }
}
