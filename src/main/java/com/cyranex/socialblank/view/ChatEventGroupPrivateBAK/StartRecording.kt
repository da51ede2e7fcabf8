/*
 * Starts recording audio into a cache file, then stores that file in the shared Ref and sets the
 * recording flag. ClearAudioDraft and other holders of the same state then see the new draft.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import android.content.Context

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.view.PrivateChat.AndroidAudioRecorder

import java.io.File

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class StartRecording(
    private val context: Context,
    private val audioMessage: MutableState<Boolean>,
    private val audioFile: Ref.ObjectRef<File?>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val isRecording: MutableState<Boolean>,
): Function0<Unit> {
    override fun invoke() {
        audioMessage.value = true
            // The file name is fixed, so every recording targets the same path in the cache
            // directory.
            val file= File(context.cacheDir, "audio.mp3")
            // Reading recorder.value creates the recorder on first access. The file is only stored
            // after start returns, so if start throws, the Ref keeps its previous value.
            recorder.value.start(file)
            audioFile.element = file
            isRecording.value = true
    }
}
