package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.runtime.MutableState
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * Passed as the first callback to addAudioToStorage. It drops the file reference, so a later send
 * finds no file.
 */
internal class ResetAudioAction(
    private val audioFile: Ref.ObjectRef<File?>,
    private val audioMessage: MutableState<Boolean>,
    private val uplaodAudioLoading: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        audioFile.element = null
        audioMessage.value = false
        uplaodAudioLoading.value = false
    }
}
