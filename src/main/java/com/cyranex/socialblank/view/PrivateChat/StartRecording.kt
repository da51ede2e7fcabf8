/*
 * Starts a new audio recording into a file in the app cache and publishes that file and the
 * recording flags to the shared state.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.content.Context
import androidx.compose.runtime.MutableState
import java.io.File
import kotlin.jvm.internal.Ref

class StartRecording(
    private val context: Context,
    private val audioMessage: MutableState<Boolean>,
    private val audioFile: Ref.ObjectRef<File?>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val isRecording: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        audioMessage.value = true
        // The file name is fixed, so every recording writes to the same cache path.
        File(context.cacheDir, "audio.mp3").let {
            // First access to the lazy value creates the recorder here.
            recorder.value.start(it)
            audioFile.element = it
            isRecording.value = true
        }
    }
}
