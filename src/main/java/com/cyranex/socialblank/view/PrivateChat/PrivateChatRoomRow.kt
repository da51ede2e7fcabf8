/*
 * Draws the chat input's two action buttons side by side, send and record. Each click handler is a
 * separate callable object built from the same shared Compose states, so whatever a handler writes
 * (message text, recording flags, the audio file holder) is what the rest of the screen reads. The
 * send icon reads the message text state, so its tint recomposes as the user types.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import com.cyranex.socialblank.model.PrivateChatRoom
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel
import java.io.File
import kotlin.jvm.internal.Ref

/**
 * The recorder is passed as a Lazy, so it is created on first access to its value, which happens
 * when a recording starts.
 */
class PrivateChatRoomRow(
    private val pcvm: PrivateChatViewModel,
    private val newMessage: MutableState<String>,
    private val infoRoom: MutableState<PrivateChatRoom>,
    private val chatMessages: MutableState<List<PrivateMessage>>,
    private val context: Context,
    private val audioMessage: MutableState<Boolean>,
    private val audioFile: Ref.ObjectRef<File?>,
    private val recorder: Lazy<AndroidAudioRecorder>,
    private val isRecording: MutableState<Boolean>
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            // A new handler is built on each recomposition, but it holds the state objects rather
            // than their values, so a click always sees the latest text.
            IconButton(
                onClick = SendMessageClick(newMessage, pcvm, infoRoom, chatMessages),
                content = { SendIcon(newMessage)() }
            )
            // Audio recording is only available to premium users
            IconButton(
                onClick = RequestAudioPermission(pcvm, context, audioMessage, audioFile, recorder, isRecording),
                enabled = Utils.isPremium(pcvm.me),
                content = { PrivateChatRoomRecordIcon()() }
            )
        }
    }
}
