/*
 * Passes the given callback to the activity's camera photo permission request method.
 */
package com.cyranex.socialblank

class CameraPhotoPermissionRequest(private val activity: MainActivity) : (() -> Unit) -> Unit {
    override fun invoke(permissionCallback: () -> Unit) {
        activity.requestCameraPhotoPermission(permissionCallback)
    }
}
