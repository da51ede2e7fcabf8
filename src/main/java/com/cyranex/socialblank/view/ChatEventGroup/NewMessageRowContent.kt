/*
 * Builds the chat input row with two buttons: one sends the typed text, the other asks the view
 * model for audio permission and then starts a recording. The state holders passed in are the same
 * objects the other actions in this package read and write. So recording, playback and upload all
 * share one audioMessage, audioFile, recorder and isRecording.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioRecorder
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import java.io.File
import kotlin.Lazy
import kotlin.jvm.internal.Ref

internal class NewMessageRowContent(
    private val viewModel: ChatEventGroupViewModel,
    private val newMessage: MutableState<String>,
    private val context: Context,
    private val audioMessage: MutableState<Boolean>,
    private val audioFile: Ref.ObjectRef<File?>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val isRecording: MutableState<Boolean>,
): @Composable () -> Unit {

    @Composable
    override fun invoke() {
        Row(
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ){

            // SendMessageClick gets the state holder rather than its value, so a click works on
            // the text as it is at that moment.
            val send = SendMessageClick(
                newMessage = newMessage,
                cegvm = viewModel
            )
            IconButton(
                onClick = send,
                content = { SendButtonIcon(newMessage = newMessage)() }
            )

            // audio messages are only available to premium users
            val isPremium = Utils.isPremium(
                user = viewModel.me
            )
            val opener = RequestAudioAction(
                viewModel = viewModel,
                context = context,
                audioMessage = audioMessage,
                audioFile = audioFile,
                recorder = recorder,
                isRecording = isRecording
            )
            // While isPremium is false the button is disabled, so RequestAudioAction never runs
            // and no permission request or recording can start from here.
            IconButton(
                onClick = opener,
                enabled = isPremium,
                content = ComposableSingletonsChatEventGroupPrivateKt.recordAudioIcon
            )

        }
    }

}
