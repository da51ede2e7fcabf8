/*
 * Click handler for the record button. It hands a StartRecording callback to the view model's
 * audio permission request, so recording begins only when the view model invokes that callback.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.content.Context
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel
import java.io.File
import kotlin.jvm.internal.Ref

class RequestAudioPermission(
    private val pcvm: PrivateChatViewModel,
    private val context: Context,
    private val audioMessage: MutableState<Boolean>,
    private val audioFile: Ref.ObjectRef<File?>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val isRecording: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        pcvm.requestMediaAudioPermission(
            StartRecording(context, audioMessage, audioFile, recorder, isRecording)
        )
    }
}
