/*
 * Turns the photo screen's events into a State flow and one-off Effects. The screen calls onEvent,
 * and lasting values such as lens, flash mode and permission state are published through state.
 * Navigation, capture requests and messages go out once each through the effect channel. A capture
 * runs CaptureTapped, then a CaptureImage effect carrying a fresh path, then ImageCaptured from
 * the screen, and finally NavigateTo. Permission updates are mirrored from permissionsHandler for
 * as long as the ViewModel lives.
 */
package com.cyranex.socialblank.newChatPhotoVideo.screens.photo

import android.net.Uri
import android.util.Log
import androidx.camera.core.CameraInfo
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.newChatPhotoVideo.shared.PermissionsHandler
import com.cyranex.socialblank.newChatPhotoVideo.shared.utlis.FileManager
import java.io.File
import java.util.HashMap
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State of the photo screen ("photo"). A capture is written to a new file of FileManager; the
 * photo is then left in MainNav.photoUri and shown by the preview ("photoPreview").
 */
class PhotoViewModel(private val fileManager: FileManager, val permissionsHandler: PermissionsHandler) : ViewModel() {

    /**
     * lens is null until CameraInitialized arrives and stays null if the device reports no lens; a
     * null multiplePermissionsState means no permission answer has come yet.
     */
    data class State(
        val multiplePermissionsState: PermissionsHandler.PermissionsState? = null,
        val lens: Int? = null,
        val flashMode: Int = ImageCapture.FLASH_MODE_OFF,
        val lensInfo: Map<Int, CameraInfo> = emptyMap(),
    )

    /**
     * CameraInitialized, ImageCaptured and Error carry CameraX results that the screen obtained;
     * the other events are plain taps.
     */
    sealed class Event {
        class CameraInitialized(val cameraLensInfo: HashMap<Int, CameraInfo>) : Event()
        class ImageCaptured(val imageResult: ImageCapture.OutputFileResults) : Event()
        class Error(val exception: Exception) : Event()
        object FlashTapped : Event()
        object CloseTapped : Event()
        object CaptureTapped : Event()
        object FlipTapped : Event()
        object OnSwitchToVideoTapped : Event()
    }

    /**
     * ShowMessage carries a string resource id, not text.
     */
    sealed class Effect {
        class NavigateTo(val route: String) : Effect()
        class CaptureImage(val filePath: String) : Effect()
        class ShowMessage(val message: Int) : Effect()
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    /**
     * Buffered, so effects sent while nothing collects wait in the channel; receiveAsFlow hands
     * each effect to only one collector, so it is acted on once.
     */
    private val _effect = Channel<Effect>(Channel.BUFFERED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    /**
     * Path of the file handed out at the last CaptureTapped; it is read back when the capture
     * result has no saved URI.
     */
    private var capturePath: String? = null

    init {
        // A refused camera permission is told to the user.
        viewModelScope.launch {
            permissionsHandler.state.collect { permissions ->
                _state.update { it.copy(multiplePermissionsState = permissions) }
                // A null state sends nothing, and the message is sent again on every emission in
                // which a permission is still missing.
                if (permissions?.allPermissionsGranted == false) _effect.send(Effect.ShowMessage(R.string.permission_camera))
            }
        }
    }

    fun onEvent(event: Event) {
        when (event) {
            // The back lens is preferred; a device with only a front lens uses that one.
            is Event.CameraInitialized -> _state.update {
                // Example: keys {FRONT} give lens FRONT, and an empty map gives lens null.
                it.copy(
                    lensInfo = event.cameraLensInfo,
                    lens = if (event.cameraLensInfo.containsKey(CameraSelector.LENS_FACING_BACK)) CameraSelector.LENS_FACING_BACK
                    else event.cameraLensInfo.keys.firstOrNull()
                )
            }
            is Event.ImageCaptured -> {
                // savedUri is used first; if it is null, the path stored at CaptureTapped becomes
                // a file URI, and if both are null photoUri is null. The URI is stored before the
                // navigation effect, so the preview can find it.
                MainNav.photoUri = event.imageResult.savedUri ?: capturePath?.let { Uri.fromFile(File(it)) }
                send(Effect.NavigateTo("photoPreview"))
            }
            is Event.Error -> {
                // The exception is only logged; the user sees a generic message resource.
                Log.e("PhotoViewModel", "camera error", event.exception)
                send(Effect.ShowMessage(R.string.error_alert_block))
            }
            // off -> on -> auto -> off
            Event.FlashTapped -> _state.update {
                // Any mode other than OFF or ON falls back to OFF.
                it.copy(
                    flashMode = when (it.flashMode) {
                        ImageCapture.FLASH_MODE_OFF -> ImageCapture.FLASH_MODE_ON
                        ImageCapture.FLASH_MODE_ON -> ImageCapture.FLASH_MODE_AUTO
                        else -> ImageCapture.FLASH_MODE_OFF
                    }
                )
            }
            // Goes back directly instead of through an effect.
            Event.CloseTapped -> MainNav.goBack()
            Event.CaptureTapped -> {
                // A new file is created for each tap; its path is stored before the effect is
                // sent, so an ImageCaptured without savedUri can still find it.
                val path = fileManager.createFile("photos", "jpg")
                capturePath = path
                send(Effect.CaptureImage(path))
            }
            // Switches to the other lens when the device has it.
            Event.FlipTapped -> _state.update {
                // Example: lens FRONT with lensInfo {BACK, FRONT} gives BACK, while lens FRONT
                // with lensInfo {FRONT} stays FRONT. A null lens counts as not back, so it tries
                // BACK.
                val other = if (it.lens == CameraSelector.LENS_FACING_BACK) CameraSelector.LENS_FACING_FRONT else CameraSelector.LENS_FACING_BACK
                if (it.lensInfo.containsKey(other)) it.copy(lens = other) else it
            }
            Event.OnSwitchToVideoTapped -> send(Effect.NavigateTo("video"))
        }
    }

    private fun send(effect: Effect) {
        // Launched in viewModelScope so onEvent can be called from non-suspending code.
        viewModelScope.launch { _effect.send(effect) }
    }
}
