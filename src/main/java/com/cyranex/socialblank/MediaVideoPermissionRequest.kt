/*
 * Passes the given callback to the activity's media video permission request method.
 */
package com.cyranex.socialblank

class MediaVideoPermissionRequest(private val activity: MainActivity) : (() -> Unit) -> Unit{
    override fun invoke(permissionCallback: () -> Unit) {
        activity.requestMediaVideoPermission(permissionCallback)
    }
}
