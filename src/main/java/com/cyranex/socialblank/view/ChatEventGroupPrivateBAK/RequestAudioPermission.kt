/*
 * Requests audio permission through the view model, passing as the callback a StartRecording built
 * from the same shared draft state. The recorder stays wrapped in Lazy, so it is only created when
 * StartRecording first reads recorder.value, not when this request is made.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import android.content.Context

import androidx.compose.runtime.MutableState

import com.cyranex.socialblank.view.PrivateChat.AndroidAudioRecorder
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel

import java.io.File

import kotlin.Lazy
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

internal class RequestAudioPermission(
    private val cegvm: ChatEventGroupViewModel,
    private val context: Context,
    private val audioMessage: MutableState<Boolean>,
    private val audioFile: Ref.ObjectRef<File?>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val isRecording: MutableState<Boolean>,
): Function0<Unit>{
    override fun invoke() {
        cegvm.requestMediaAudioPermission.invoke(StartRecording(context,audioMessage,audioFile,recorder,isRecording))
    }

}
