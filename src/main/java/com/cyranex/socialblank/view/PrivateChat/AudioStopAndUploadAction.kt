/*
 * Drives the stop and send button of a voice message in two presses. A press while recording only
 * stops the recorder. The next press stops recorder and player, raises the upload spinner and
 * hands the recorded file to the view model. The file comes through a Ref shared with the other
 * audio actions, so after a discard it is null and the send ends in an error toast.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.R
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel
import java.io.File
import kotlin.jvm.internal.Ref

internal class AudioStopAndUploadAction(
    private val audioFile: Ref.ObjectRef<File?>,
    private val pcvm: PrivateChatViewModel,
    private val context: android.content.Context,
    private val isRecording: MutableState<Boolean>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val player: Lazy<AndroidAudioPlayer>,
    private val isPlaying: MutableState<Boolean>,
    private val uploadAudioLoading: MutableState<Boolean>,
    private val infoRoom: MutableState<com.cyranex.socialblank.model.PrivateChatRoom>,
    private val chatMessages: MutableState<List<com.cyranex.socialblank.model.PrivateMessage>>,
    private val audioMessage: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // First press: end the recording but keep the file, so the next press can send it.
        if (isRecording.value) {
            recorder.value.stop()
            isRecording.value = false
        } else {
            recorder.value.stop()
            isRecording.value = false
            player.value.stop()
            isPlaying.value = false
            // The spinner is raised before the branch below, which either passes this state to the
            // upload callbacks or resets it itself.
            uploadAudioLoading.value = true
            if (audioFile.element != null) {
                pcvm.addAudioToStorage(
                    audioFile.element!!,
                    infoRoom.value.id,
                    chatMessages.value,
                    ClearRecording(audioFile, audioMessage, uploadAudioLoading),
                    ClearUploadLoading(uploadAudioLoading)
                )
            } else {
                uploadAudioLoading.value = false
                audioMessage.value = false
                android.widget.Toast.makeText(
                    context,
                    R.string.error_alert_block,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }
}
