/*
 * Keeps a recording flag, mirrors the permission state and turns the screen's events into effects
 * that the screen carries out. The flag is set true when a start is requested and set false only
 * when the recording finishes or fails. Because of this, a tap between those two points sends
 * StopRecording.
 */
package com.cyranex.socialblank.newChatPhotoVideo.screens.video

import android.net.Uri
import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.newChatPhotoVideo.shared.PermissionsHandler
import com.cyranex.socialblank.newChatPhotoVideo.shared.utlis.FileManager
import java.io.File
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * State of the recording screen ("video"), in the photo screen's manner: the record button starts
 * a recording into a new file of FileManager and stops it; the finished video is left in
 * MainNav.videoUri and played back ("playback").
 */
class RecordingViewModel(private val fileManager: FileManager, val permissionsHandler: PermissionsHandler) : ViewModel() {

    /**
     * recording stays true from the start request until RecordingFinished or Error arrives.
     */
    data class State(
        val multiplePermissionsState: PermissionsHandler.PermissionsState? = null,
        val recording: Boolean = false,
    )

    sealed class Event {
        object RecordTapped : Event()
        object CloseTapped : Event()
        class RecordingFinished(val filePath: String) : Event()
        class Error(val exception: Exception) : Event()
    }

    sealed class Effect {
        class NavigateTo(val route: String) : Effect()
        class StartRecording(val filePath: String) : Effect()
        object StopRecording : Effect()
        class ShowMessage(val message: Int) : Effect()
    }

    private val _state = MutableStateFlow(State())
    val state: StateFlow<State> = _state

    private val _effect = Channel<Effect>(Channel.BUFFERED)
    val effect: Flow<Effect> = _effect.receiveAsFlow()

    init {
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
            // Example: a first tap with recording false sets it true and sends StartRecording with
            // a new mp4 path. The next tap sends StopRecording and leaves the flag true until the
            // finish event.
            Event.RecordTapped -> if (_state.value.recording) {
                send(Effect.StopRecording)
            } else {
                _state.update { it.copy(recording = true) }
                send(Effect.StartRecording(fileManager.createFile("videos", "mp4")))
            }
            Event.CloseTapped -> MainNav.goBack()
            is Event.RecordingFinished -> {
                _state.update { it.copy(recording = false) }
                // The URI is set before the navigation effect, so playback can find it.
                MainNav.videoUri = Uri.fromFile(File(event.filePath))
                send(Effect.NavigateTo("playback"))
            }
            is Event.Error -> {
                Log.e("RecordingViewModel", "recording error", event.exception)
                _state.update { it.copy(recording = false) }
                // The exception is only logged; the flag is reset so the next tap starts a new
                // recording.
                send(Effect.ShowMessage(R.string.error_alert_block))
            }
        }
    }

    private fun send(effect: Effect) {
        // Launched in viewModelScope so onEvent can be called from non-suspending code; the
        // buffered channel holds effects until the screen collects them.
        viewModelScope.launch { _effect.send(effect) }
    }
}
