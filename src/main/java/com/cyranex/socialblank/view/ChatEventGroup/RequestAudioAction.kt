/*
 * Handles the record button's click by handing a StartRecordingAction to the view model's
 * requestMediaAudioPermission. Recording therefore starts only if and when the view model invokes
 * that callback.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioRecorder
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import java.io.File
import kotlin.Lazy
import kotlin.jvm.internal.Ref

internal class RequestAudioAction(
    private val viewModel: ChatEventGroupViewModel,
    private val context: Context,
    private val audioMessage: MutableState<Boolean>,
    private val audioFile: Ref.ObjectRef<File?>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val isRecording: MutableState<Boolean>
): () -> Unit {
    override fun invoke() {
        // The same state holders are forwarded unchanged, so StartRecordingAction updates the
        // exact objects that the input row, the send action and the discard action read.
        viewModel.requestMediaAudioPermission.invoke(
            StartRecordingAction(

                context = context,
                audioMessage = audioMessage,
                audioFile = audioFile,
                recorder = recorder,
                isRecording = isRecording

            )
        )
    }
}
