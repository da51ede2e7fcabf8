/*
 * Does the same as MediaVideoPermissionRequest, forwarding the callback to
 * requestMediaVideoPermission.
 */
package com.cyranex.socialblank

class MediaVideoPermissionRequest2(private val activity: MainActivity) : (() -> Unit) -> Unit{
    override fun invoke(permissionCallback: () -> Unit) {
        activity.requestMediaVideoPermission(permissionCallback)
    }
}
