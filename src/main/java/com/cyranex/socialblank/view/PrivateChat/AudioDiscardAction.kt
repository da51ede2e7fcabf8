/*
 * Discards a pending voice message: stops recording and playback, clears the shared file reference
 * and resets the Compose states that show the audio message UI.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.Ref
import java.io.File

internal class AudioDiscardAction(
    private val audioFile: Ref.ObjectRef<File?>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val isRecording: MutableState<Boolean>,
    private val player: Lazy<AndroidAudioPlayer>,
    private val isPlaying: MutableState<Boolean>,
    private val audioMessage: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        recorder.value.stop()
        isRecording.value = false
        player.value.stop()
        isPlaying.value = false
        // Clearing the shared Ref means a later send press in AudioStopAndUploadAction finds null
        // and shows an error instead.
        audioFile.element = null
        audioMessage.value = false
    }
}
