/*
 * Clears a pending voice message in two ways: ResetAudioAction, given to addAudioToStorage, only
 * drops the file and flags, while AudioDiscardAction also stops the recorder and player.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioPlayer
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioRecorder
import java.io.File
import kotlin.jvm.internal.Ref

internal class ResetAudioAction(
    private val audioFile: Ref.ObjectRef<File?>,
    private val audioMessage: MutableState<Boolean>,
    private val uplaodAudioLoading: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        // Dropping the file reference makes the next SendAudioAction see null instead of handing
        // the same file over again.
        audioFile.element = null
        audioMessage.value = false
        uplaodAudioLoading.value = false
    }
}

internal class AudioDiscardAction(
    private val audioFile: Ref.ObjectRef<File?>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val isRecording: MutableState<Boolean>,
    private val player: Lazy<AndroidAudioPlayer>,
    private val isPlaying: MutableState<Boolean>,
    private val audioMessage: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Reading recorder.value and player.value creates them if they were not used yet, so a
        // discard before any recording still builds both objects before stopping them.
        recorder.value.stop()
        isRecording.value = false
        player.value.stop()
        isPlaying.value = false
        audioFile.element = null
        audioMessage.value = false
    }
}
