/*
 * Starts a recording into audio.mp3 in the app cache directory and marks both the audio message
 * panel and the recording as active.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioRecorder
import java.io.File
import kotlin.Lazy
import kotlin.jvm.internal.Ref

internal class StartRecordingAction(
    private val context: Context,
    private val audioMessage: MutableState<Boolean>,
    private val audioFile: Ref.ObjectRef<File?>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val isRecording: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        audioMessage.value = true
        // The file is stored in audioFile only after start returns, so if start throws, audioFile
        // keeps its old value and isRecording is not set.
        File(context.cacheDir, "audio.mp3").also {
            recorder.value.start(it)
            audioFile.element = it
        }
        isRecording.value = true
    }
}
