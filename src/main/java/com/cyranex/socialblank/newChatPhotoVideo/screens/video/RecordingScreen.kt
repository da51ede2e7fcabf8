/*
 * Binds a CameraX preview and a VideoCapture use case to the screen's lifecycle and carries out
 * RecordingViewModel's effects on them. The ViewModel decides what happens. This screen only
 * starts and stops the Recording object, navigates and shows messages. It reports each finished
 * recording back through onEvent. The ViewModel's permission state decides whether the record
 * button appears, and that needs both camera and audio permission.
 */
package com.cyranex.socialblank.newChatPhotoVideo.screens.video

import android.Manifest
import android.annotation.SuppressLint
import android.util.Log
import androidx.camera.core.CameraSelector
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.video.FileOutputOptions
import androidx.camera.video.Recorder
import androidx.camera.video.Recording
import androidx.camera.video.VideoCapture
import androidx.camera.video.VideoRecordEvent
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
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
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.newChatPhotoVideo.CameraCloseIcon
import com.cyranex.socialblank.newChatPhotoVideo.CameraRecordIcon
import com.cyranex.socialblank.newChatPhotoVideo.shared.HandlePermissionsRequest
import java.io.File

/**
 * The recording screen ("video"): back lens preview with sound, a record/stop button and close.
 */
@SuppressLint("MissingPermission")
@Composable
fun RecordingScreen(
    factory: ViewModelProvider.Factory,
    model: RecordingViewModel = viewModel(factory = factory),
    onShowMessage: (Int) -> Unit,
) {
    val state by model.state.collectAsState()
    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current
    // PreviewView and VideoCapture are remembered, so recomposition reuses the objects that are
    // bound to the camera and used by the recording effect.
    val previewView = remember { PreviewView(context) }
    val videoCapture = remember { VideoCapture.withOutput(Recorder.Builder().build()) }
    // A one-slot array holds the active Recording, so the effect collector and onDispose can
    // replace and read it without causing recomposition; null means nothing is recording.
    val recording = remember { arrayOfNulls<Recording>(1) }

    // The permission list is remembered, so the same list instance is passed on every
    // recomposition.
    HandlePermissionsRequest(remember { listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO) }, model.permissionsHandler)

    DisposableEffect(Unit) {
        // getInstance returns a future; binding runs in its listener on the main executor once the
        // provider is ready.
        val providerFuture = ProcessCameraProvider.getInstance(context)
        providerFuture.addListener({
            try {
                val provider = providerFuture.get()
                val preview = Preview.Builder().build().also { it.setSurfaceProvider(previewView.surfaceProvider) }
                // unbindAll removes any use cases bound earlier before preview and videoCapture
                // are bound to this lifecycle owner.
                provider.unbindAll()
                provider.bindToLifecycle(owner, CameraSelector.DEFAULT_BACK_CAMERA, preview, videoCapture)
            } catch (e: Exception) {
                // A bind failure is only logged; nothing is sent to the ViewModel.
                Log.e("RecordingScreen", "Camera bind failed", e)
            }
        }, ContextCompat.getMainExecutor(context))
        onDispose {
            // Leaving the screen stops a running recording and then unbinds the provider, but only
            // if it ever became ready.
            recording[0]?.stop()
            // The isDone check keeps get() from blocking on a provider that is not ready, and
            // runCatching swallows a failed future.
            if (providerFuture.isDone) runCatching { providerFuture.get().unbindAll() }
        }
    }

    // Keyed on model, so one collector runs for this ViewModel while the screen is shown; effects
    // sent while it is not collecting wait in the channel.
    LaunchedEffect(model) {
        model.effect.collect { effect ->
            when (effect) {
                is RecordingViewModel.Effect.NavigateTo -> MainNav.navigate(effect.route)
                is RecordingViewModel.Effect.StartRecording -> {
                    // Records to the file path chosen by the ViewModel, with audio, and delivers
                    // events on the main thread; the returned Recording is kept for StopRecording
                    // and onDispose.
                    recording[0] = videoCapture.output
                        .prepareRecording(context, FileOutputOptions.Builder(File(effect.filePath)).build())
                        .withAudioEnabled()
                        .start(ContextCompat.getMainExecutor(context)) { event ->
                            if (event is VideoRecordEvent.Finalize) {
                                // Only the Finalize event is acted on, and it comes both after a
                                // stop and after a failure; event.cause becomes the cause of the
                                // wrapped exception.
                                if (event.hasError()) model.onEvent(RecordingViewModel.Event.Error(Exception(event.cause)))
                                else model.onEvent(RecordingViewModel.Event.RecordingFinished(effect.filePath))
                            }
                        }
                }
                RecordingViewModel.Effect.StopRecording -> {
                    // Stopping does not clear the ViewModel's recording flag; that happens when
                    // the resulting Finalize reaches it as RecordingFinished or Error.
                    recording[0]?.stop()
                    recording[0] = null
                }
                is RecordingViewModel.Effect.ShowMessage -> onShowMessage(effect.message)
            }
        }
    }

    Box(Modifier.fillMaxSize()) {
        AndroidView(factory = { previewView }, modifier = Modifier.fillMaxSize())
        CameraCloseIcon(
            modifier = Modifier.align(Alignment.TopEnd).padding(8.dp),
            onCloseTapped = { model.onEvent(RecordingViewModel.Event.CloseTapped) }
        )
        // The record button appears only once every requested permission is granted; a null state,
        // before any answer, hides it too.
        if (state.multiplePermissionsState?.allPermissionsGranted == true) {
            // Its callback parameter is named for switching to video, but here it sends
            // RecordTapped, which starts or stops recording.
            CameraRecordIcon(
                modifier = Modifier.align(Alignment.BottomCenter).padding(24.dp),
                onSwitchToVideoTapped = { model.onEvent(RecordingViewModel.Event.RecordTapped) }
            )
        }
    }
}
