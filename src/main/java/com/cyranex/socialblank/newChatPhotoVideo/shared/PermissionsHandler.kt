/*
 * Runs the camera screens' permission check once per shown screen and publishes the outcome as a
 * StateFlow. HandlePermissionsRequest reads the grant state of each permission and launches one
 * system request for the missing ones. It passes a single all-granted flag to
 * PermissionsHandler.onPermissionsResult, which replaces the flow's value. Observers see null
 * until the first report.
 */
package com.cyranex.socialblank.newChatPhotoVideo.shared

import android.content.pm.PackageManager
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.ContextCompat
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * Holds the result of the camera screens' permission check; the screens' view models follow it.
 * Null until HandlePermissionsRequest has checked.
 */
class PermissionsHandler {
    class PermissionsState(val allPermissionsGranted: Boolean)

    /**
     * The mutable flow stays private, so only onPermissionsResult can change it. PermissionsState
     * is a plain class compared by identity, so every report emits, even one that repeats the last
     * outcome.
     */
    private val _state = MutableStateFlow<PermissionsState?>(null)
    val state: StateFlow<PermissionsState?> = _state

    fun onPermissionsResult(allPermissionsGranted: Boolean) {
        _state.value = PermissionsState(allPermissionsGranted)
    }
}

/**
 * Checks the permissions when the screen is shown, asks for the missing ones once and reports the
 * outcome to the handler. A cancelled request (Android takes one at a time) answers nothing: not granted.
 */
@Composable
fun HandlePermissionsRequest(permissions: List<String>, permissionsHandler: PermissionsHandler) {
    val context = LocalContext.current
    // The result maps each requested permission to its grant, and all{} makes one refusal turn the
    // whole report false. For example, two permissions answered true and false report false.
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        permissionsHandler.onPermissionsResult(result.isNotEmpty() && result.values.all { it })
    }
    LaunchedEffect(permissions) {
        // Only permissions not already held are requested; with two permissions of which one is
        // held, the launch carries just the other.
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED
        }
        // When everything is already held, no dialog appears and true is reported at once;
        // otherwise the launcher's callback reports later. Because the effect is keyed on the
        // list, it runs again only when a different list is passed.
        if (missing.isEmpty()) permissionsHandler.onPermissionsResult(true) else launcher.launch(missing.toTypedArray())
    }
}

/**
 * What the camera preview shows: the ImageCapture flash mode and the CameraSelector lens facing.
 */
data class PreviewState(val flashMode: Int, val cameraLens: Int)
