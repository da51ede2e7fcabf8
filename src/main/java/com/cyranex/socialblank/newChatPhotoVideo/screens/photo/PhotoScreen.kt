/*
 * Shows the photo-capture screen: it streams a camera preview, overlays flash, close, capture,
 * flip and switch-to-video controls, and sends every tap to PhotoViewModel as an event.
 * PhotoCaptureManager drives the camera, and its callbacks (initialised, photo saved, error) also
 * become view-model events through one remembered listener. The view model replies with effects
 * collected here: navigate, take a photo at a given path, or show a message. The manager is
 * exposed through LocalPhotoCaptureManager so the preview can reach it without passing it down
 * through the content composables.
 */
package com.cyranex.socialblank.newChatPhotoVideo.screens.photo

import android.Manifest
import androidx.camera.core.CameraInfo
import androidx.camera.core.ImageCapture
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.newChatPhotoVideo.CameraCaptureIcon
import com.cyranex.socialblank.newChatPhotoVideo.CameraCloseIcon
import com.cyranex.socialblank.newChatPhotoVideo.CameraFlashIcon
import com.cyranex.socialblank.newChatPhotoVideo.CameraFlipIcon
import com.cyranex.socialblank.newChatPhotoVideo.CameraRecordIcon
import com.cyranex.socialblank.newChatPhotoVideo.shared.HandlePermissionsRequest
import com.cyranex.socialblank.newChatPhotoVideo.shared.PreviewState
import com.cyranex.socialblank.newChatPhotoVideo.shared.utlis.LocalPhotoCaptureManager
import com.cyranex.socialblank.newChatPhotoVideo.shared.utlis.PhotoCaptureManager
import java.util.HashMap

@Composable
fun PhotoScreen(
    factory: ViewModelProvider.Factory,
    model: PhotoViewModel = viewModel(factory = factory),
    onShowMessage: (Int) -> Unit,
) {
    // Each new state value recomposes the screen, which refreshes the lens, flash and lens-info
    // inputs passed to the content.
    val state by model.state.collectAsState()
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current

    // Remembered so the manager keeps a single listener for the life of this composition instead
    // of getting a new object on each recomposition.
    val listener = remember {
        object : PhotoCaptureManager.PhotoListener {
            override fun onInitialised(cameraLensInfo: HashMap<Int, CameraInfo>) {
                model.onEvent(PhotoViewModel.Event.CameraInitialized(cameraLensInfo))
            }

            override fun onSuccess(imageResult: ImageCapture.OutputFileResults) {
                model.onEvent(PhotoViewModel.Event.ImageCaptured(imageResult))
            }

            override fun onError(exception: Exception) {
                model.onEvent(PhotoViewModel.Event.Error(exception))
            }
        }
    }

    // Built once and tied to the screen's lifecycle owner; the listener is attached before any
    // effect can call takePhoto, so capture results always reach the view model.
    val manager = remember {
        PhotoCaptureManager.Builder(context)
            .registerLifecycleOwner(owner)
            .create()
            .apply { setPhotoListener(listener) }
    }

    val permissions = remember {
        listOf(Manifest.permission.CAMERA)
    }

    // Asks for camera permission through the view model's handler, which is where
    // state.multiplePermissionsState comes from.
    HandlePermissionsRequest(
        permissions,
        model.permissionsHandler
    )

    // Keyed on the model, so collection restarts only if a different view model instance is
    // supplied; effects are handled one at a time in emission order.
    LaunchedEffect(model) {
        model.effect.collect { effect ->
            when (effect) {
                is PhotoViewModel.Effect.NavigateTo -> {
                    MainNav.navigate(effect.route)
                }
                is PhotoViewModel.Effect.CaptureImage -> {
                    // The result does not come back here: the manager reports it through the
                    // listener's onSuccess, which becomes an ImageCaptured event.
                    manager.takePhoto(effect.filePath)
                }
                is PhotoViewModel.Effect.ShowMessage -> {
                    onShowMessage(effect.message)
                }
            }
        }
    }

    CompositionLocalProvider(
        LocalPhotoCaptureManager provides manager
    ) {
        // A permissions state that is not yet set counts as not granted.
        val allGranted = state.multiplePermissionsState?.allPermissionsGranted ?: false
        val lens = state.lens
        val flashMode = state.flashMode
        // Looks up the camera info for the current lens; when the lens is null or has no entry the
        // result is null, so the flash icon is hidden.
        val info: CameraInfo? = state.lensInfo[state.lens]
        PhotoScreenContent(
            allPermissionsGranted = allGranted,
            cameraLens = lens,
            flashMode = flashMode,
            hasFlashUnit = info?.hasFlashUnit() ?: false,
            hasDualCamera = state.lensInfo.size > 1,
            onEvent = model::onEvent,
        )
    }
}

@Composable
private fun PhotoScreenContent(
    allPermissionsGranted: Boolean,
    cameraLens: Int?,
    flashMode: Int,
    hasFlashUnit: Boolean,
    hasDualCamera: Boolean,
    onEvent: (PhotoViewModel.Event) -> Unit,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // Until the state holds a lens, the box stays empty: no preview and no controls.
        if (cameraLens != null) {
            CameraPreview(cameraLens, flashMode)
            CaptureHeader(
                modifier = Modifier.align(Alignment.TopStart),
                showFlashIcon = hasFlashUnit,
                flashMode = flashMode,
                onFlashTapped = { onEvent(PhotoViewModel.Event.FlashTapped) },
                onCloseTapped = { onEvent(PhotoViewModel.Event.CloseTapped) }
            )
            CaptureFooter(
                modifier = Modifier.align(Alignment.BottomStart),
                showFlipIcon = hasDualCamera,
                onCaptureTapped = { onEvent(PhotoViewModel.Event.CaptureTapped) },
                onFlipTapped = { onEvent(PhotoViewModel.Event.FlipTapped) },
                onSwitchToVideoTapped = { onEvent(PhotoViewModel.Event.OnSwitchToVideoTapped) },
            )
        }
    }
}

@Composable
fun CaptureHeader(
    modifier: Modifier = Modifier,
    showFlashIcon: Boolean,
    flashMode: Int,
    onFlashTapped: () -> Unit,
    onCloseTapped: () -> Unit,
) {
    // The caller's modifier is chained after this box's own width and padding, so an alignment
    // passed in by the parent still applies.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(8.dp)
            .then(modifier),
        contentAlignment = Alignment.TopStart
    ) {
        if (showFlashIcon) {
            CameraFlashIcon(
                flashMode = flashMode,
                onFlashTapped = onFlashTapped
            )
        }
        // Pinned to the top-end corner, while the flash icon keeps the box's default top-start
        // alignment, so the two never overlap.
        CameraCloseIcon(
            modifier = Modifier.align(Alignment.TopEnd),
            onCloseTapped = onCloseTapped
        )
    }
}

@Composable
fun CaptureFooter(
    modifier: Modifier = Modifier,
    showFlipIcon: Boolean,
    onCaptureTapped: () -> Unit,
    onFlipTapped: () -> Unit,
    onSwitchToVideoTapped: () -> Unit,
) {

    // Lays the three controls across one row: the video switch at the start, capture in the
    // centre, and flip at the end only when more than one lens is known.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 8.dp, vertical = 24.dp)
        .then(modifier), contentAlignment = Alignment.TopStart) {
        CameraRecordIcon(
            modifier = Modifier.align(Alignment.CenterStart),
            onSwitchToVideoTapped = onSwitchToVideoTapped
        )
        CameraCaptureIcon(
            modifier = Modifier.align(Alignment.Center),
            onCaptureTapped = onCaptureTapped
        )
        if (showFlipIcon) {
            CameraFlipIcon(
                modifier = Modifier.align(Alignment.CenterEnd),
                onFlipTapped = onFlipTapped
            )
        }
    }
}

@Composable
private fun CameraPreview(lens: Int, flashMode: Int) {
    val manager = LocalPhotoCaptureManager.current

    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
        // The factory runs once to create the preview view; update runs again on recomposition
        // with the current lens and flash mode, so changing either one reconfigures the existing
        // view instead of creating a new one.
        AndroidView(
            factory = { manager.showPreview(PreviewState(flashMode, cameraLens = lens)) },
            modifier = Modifier.fillMaxSize(),
            update = { view -> manager.updatePreview(PreviewState(flashMode, cameraLens = lens), view) }
        )
    }
}
