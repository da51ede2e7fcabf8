/*
 * Resets the shared audio-draft state by dropping the recorded file reference and setting the
 * audio-message and upload-loading flags to false.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import androidx.compose.runtime.MutableState

import java.io.File

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class ClearAudioDraft(
    private val audioFile:  Ref.ObjectRef<File?>,
    private val audioMessage: MutableState<Boolean>,
    private val uploadAudioLoading: MutableState<Boolean>
):Function0<Unit> {
    override fun invoke() {
        // StartRecording sets this same Ref, so clearing it here removes the file for every holder
        // of the Ref.
        audioFile.element = null
        audioMessage.value = false
        uploadAudioLoading.value = false
    }

}
