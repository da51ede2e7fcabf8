/*
 * Resets the recording state in one call: drops the shared audio file reference and turns off both
 * the audio message mode and the upload loading flag.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.runtime.MutableState
import java.io.File
import kotlin.jvm.internal.Ref

class ClearRecording(
    private val audioFile: Ref.ObjectRef<File?>,
    private val audioMessage: MutableState<Boolean>,
    private val uploadAudioLoading: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        audioFile.element = null
        audioMessage.value = false
        uploadAudioLoading.value = false
    }
}
