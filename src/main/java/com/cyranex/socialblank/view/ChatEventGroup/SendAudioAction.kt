/*
 * Handles the send control of a voice message in two steps. A tap while recording only stops the
 * recorder. A later tap stops any playback, sets the upload flag, and then either reports a
 * missing file or asks the view model to store the file for the open item. Of the two callbacks
 * given to the view model, one resets the shared audio state and the other only clears the loading
 * flag.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.R
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioPlayer
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioRecorder
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import java.io.File
import kotlin.Lazy
import kotlin.jvm.internal.Ref

internal class SendAudioAction(
    private val audioFile: Ref.ObjectRef<File?>,
    private val viewModel: ChatEventGroupViewModel,
    private val context: Context,
    private val isRecording: MutableState<Boolean>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val player: Lazy<AndroidAudioPlayer>,
    private val isPlaying: MutableState<Boolean>,
    private val uplaodAudioLoading: MutableState<Boolean>,
    private val audioMessage: MutableState<Boolean>,
): () -> Unit {
    override fun invoke() {
        if(isRecording.value){
            recorder.value.stop()
            isRecording.value = false
        }else{
            // Recorder and player are stopped even if idle, so neither is still using the file
            // when it is handed over.
            recorder.value.stop()
            isRecording.value = false
            player.value.stop()
            isPlaying.value = false
            uplaodAudioLoading.value = true
            // A null file, such as after a reset, undoes the loading flag set just above and
            // closes the audio panel before the toast is shown.
            if(audioFile.element == null){

                uplaodAudioLoading.value = false
                audioMessage.value = false
                Toast.makeText(
                    context,
                    R.string.error_alert_block,
                    Toast.LENGTH_LONG
                ).show()

            }else{

                // Copying each property into a local lets the null check smart-cast it, because a
                // property read twice could change between the reads.
                val idItemOpen = viewModel._idItemOpen
                if(idItemOpen == null) return

                val typeItemOpen = viewModel._typeItemOpen
                if(typeItemOpen == null) return

                viewModel.addAudioToStorage(
                    idItemOpen.toInt(),
                    typeItemOpen,
                    audioFile.element!!,
                    ResetAudioAction(
                        audioFile = audioFile,
                        audioMessage = audioMessage,
                        uplaodAudioLoading = uplaodAudioLoading
                    ),
                    ClearUploadLoadingAction(
                        uplaodAudioLoading = uplaodAudioLoading
                    )
                )

            }
        }
    }
}
