/*
 * Drives the camera screens inside MainActivity under Robolectric. Each test logs in, then grants
 * or refuses permissions through the shadow application and activity, navigates with MainNav and
 * waits on the outer nav controller's route. CameraX finds no camera here, so the tests reach
 * PhotoViewModel and RecordingViewModel through screenModel, resolved from the current back stack
 * entry. They feed those models the events a capture or recording raises. Results are read from
 * model state, the route, and MainNav's photoUri, videoUri and mediaLoad, which outlive the
 * screens.
 */
package com.cyranex.socialblank

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.net.Uri
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.newChatPhotoVideo.screens.photo.PhotoViewModel
import com.cyranex.socialblank.newChatPhotoVideo.screens.video.RecordingViewModel
import java.io.File
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** The camera screens ("photo", "photoPreview", "video", "playback"), as far as Robolectric has a camera. */
@RunWith(AndroidJUnit4::class)
class CameraTest : AccountSupport() {

    /**
     * Every test signs in as the same alice account with the same password.
     */
    private fun login() = login(account("alice", "Secret123!"))

    /**
     * Grants through the shadow application, so the app's own permission checks pass from then on
     * without any request being answered.
     */
    private fun grant(vararg permissions: String) = shadowOf(ctx as Application).grantPermissions(*permissions)

    /**
     * Read on the activity; null while the outer nav controller has no destination.
     */
    private fun route() = fromActivity { outerNav().currentDestination?.route }

    /**
     * Waits for the route after navigating, so the next step acts on the new screen and not the
     * one being left.
     */
    private fun go(route: String) {
        onActivity { MainNav.navigate(route) }
        waitFor { route() == route }
    }

    /** The view model the current route's screen holds. */
    private fun <T : ViewModel> screenModel(type: Class<T>): T =
        fromActivity { ViewModelProvider(outerNav().currentBackStackEntry!!, MainActivityViewModelFactory(it))[type] }

    /**
     * The chain: first only CAMERA is requested; with the rationale flag set, a repeat call shows
     * the camera toast instead; once CAMERA is held, the next call asks for RECORD_AUDIO alone;
     * with both held, the call opens the photo route.
     */
    @Test fun thePhotoPermissionRequestAsksCameraThenMicrophoneThenOpensThePhotoScreen() {
        login()
        onActivity { it.requestCameraPhotoPermission {} }
        assertEquals(listOf(Manifest.permission.CAMERA), fromActivity { shadowOf(it).lastRequestedPermission.requestedPermissions.toList() })
        onActivity { shadowOf(it.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true) }
        onActivity { it.requestCameraPhotoPermission {} }
        assertEquals(text(R.string.permission_camera), ShadowToast.getTextOfLatestToast())
        grant(Manifest.permission.CAMERA)
        onActivity { it.requestCameraPhotoPermission {} }
        assertEquals(listOf(Manifest.permission.RECORD_AUDIO), fromActivity { shadowOf(it).lastRequestedPermission.requestedPermissions.toList() })
        grant(Manifest.permission.RECORD_AUDIO)
        onActivity { it.requestCameraPhotoPermission {} }
        waitFor { route() == "photo" }
    }

    @Test fun flashFlipAndCloseActOnTheCameraState() {
        login()
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        go("photo")
        val model = screenModel(PhotoViewModel::class.java)
        // The screen's own permission state must catch up with the grant above before the lenses
        // are handed over.
        waitFor { model.state.value.multiplePermissionsState?.allPermissionsGranted == true }
        // CameraX finds no camera under Robolectric; once it has said so, the two lenses are handed
        // over as it reports them on a device.
        Thread.sleep(3000)
        compose.waitForIdle()
        // Builds a CameraInfo through a dynamic proxy: hasFlashUnit answers true and every other
        // method returns null.
        val lens = Proxy.newProxyInstance(CameraInfo::class.java.classLoader, arrayOf(CameraInfo::class.java)) { _, m, _ ->
            if (m.name == "hasFlashUnit") true else null
        } as CameraInfo
        // Both lens-facing keys map to the same CameraInfo, so a flip finds a front lens as well
        // as a back one.
        onActivity {
            model.onEvent(PhotoViewModel.Event.CameraInitialized(hashMapOf(CameraSelector.LENS_FACING_BACK to lens, CameraSelector.LENS_FACING_FRONT to lens)))
        }
        assertEquals(CameraSelector.LENS_FACING_BACK, model.state.value.lens)
        clickIcon("Flash")
        waitFor { model.state.value.flashMode == ImageCapture.FLASH_MODE_ON }
        clickIcon("Flip")
        waitFor { model.state.value.lens == CameraSelector.LENS_FACING_FRONT }
        clickIcon("Close")
        waitFor { route() != "photo" }
    }

    @Test fun aRefusedCameraPermissionShowsTheMessage() {
        // Android takes one request at a time: the start's own requests, left open here, would cancel the camera screen's.
        grant(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.ACCESS_FINE_LOCATION)
        login()
        go("photo")
        // Waits for the photo screen's own request, the one that holds CAMERA, rather than any
        // earlier request.
        waitFor { fromActivity { shadowOf(it).lastRequestedPermission?.requestedPermissions?.contains(Manifest.permission.CAMERA) } == true }
        val request = fromActivity { shadowOf(it).lastRequestedPermission }
        // Answers that request as the system would, with every permission it asked for denied, so
        // the screen's callback runs with a refusal.
        onActivity {
            it.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })
        }
        val model = screenModel(PhotoViewModel::class.java)
        waitFor { model.state.value.multiplePermissionsState?.allPermissionsGranted == false }
        // The snackbar shows through its manager's handler and animation: time passes as on a device.
        waitFor { shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100)); fromActivity { it.findViewById<android.widget.TextView?>(com.google.android.material.R.id.snackbar_text)?.text?.toString() } == text(R.string.permission_camera) }
    }

    @Test fun aCaptureOpensThePreviewAndARecordingItsPlayback() {
        login()
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        go("photo")
        // One byte is enough: the capture event carries only the file's Uri, and the preview is
        // judged by MainNav.photoUri.
        val photo = File(ctx.filesDir, "photos/shot.jpg").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1)) }
        // The result CameraX hands to a capture callback, built by hand so the model's capture
        // path runs without a camera.
        val captured = PhotoViewModel.Event.ImageCaptured(ImageCapture.OutputFileResults(Uri.fromFile(photo)))
        onActivity { screenModel(PhotoViewModel::class.java).onEvent(captured) }
        waitFor { route() == "photoPreview" }
        assertEquals(Uri.fromFile(photo), MainNav.photoUri)
        // Close drops the photo and returns to the camera.
        clickIcon("Close")
        waitFor { route() == "photo" && MainNav.photoUri == null }
        // Close cleared the photo, so the same event is sent again to reach the preview a second
        // time.
        onActivity { screenModel(PhotoViewModel::class.java).onEvent(captured) }
        waitFor { route() == "photoPreview" }
        // The other button goes back with the photo kept for the chat.
        clickIcon("Icon")
        waitFor { route() == "photo" }
        assertTrue(MainNav.mediaLoad)
        assertEquals(Uri.fromFile(photo), MainNav.photoUri)

        onActivity { screenModel(PhotoViewModel::class.java).onEvent(PhotoViewModel.Event.OnSwitchToVideoTapped) }
        waitFor { route() == "video" }
        val video = File(ctx.filesDir, "videos/clip.mp4").apply { parentFile!!.mkdirs(); writeBytes(byteArrayOf(1)) }
        // RecordingFinished takes a plain path; playback then receives it as a file Uri in
        // MainNav.videoUri.
        onActivity { screenModel(RecordingViewModel::class.java).onEvent(RecordingViewModel.Event.RecordingFinished(video.path)) }
        waitFor { route() == "playback" }
        assertEquals(Uri.fromFile(video), MainNav.videoUri)
    }
}
