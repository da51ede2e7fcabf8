/*
 * Private helpers that get or set the value held by Compose State and MutableState objects used by
 * the private event and group chat: a flag, message text, a name, an audio player, message and
 * user lists, a Uri and three text fields. Readers return the current value, and writers assign a
 * new one. Reading value inside a composable makes it recompose when the value changes later.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.cyranex.socialblank.model.MetaDataUser
import com.cyranex.socialblank.model.PrivateMessageEventOrGroup
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioPlayer

// Small state read and write helpers for the private event/group chat.

private fun readSingleMessageFlag(
    state: MutableState<Boolean>
): Boolean = state.value

/**
 * The flag is overwritten whatever its current value, so toggling it means reading it first with
 * the reader above.
 */
private fun writeSingleMessageFlag(
    state: MutableState<Boolean>,
    value: Boolean
) {
    state.value = value
}

private fun readSingleMessageText(
    state: MutableState<String>
): String = state.value

private fun readSingleMessageName(
    state: MutableState<String>
): String = state.value

private fun readSingleMessagePlayer(
    state: MutableState<AndroidAudioPlayer>
): AndroidAudioPlayer = state.value

/**
 * Accepts the read-only State type, so a holder that is not mutable can also be passed.
 */
private fun readPrivateMessages(
    state: State<List<PrivateMessageEventOrGroup>>
): List<PrivateMessageEventOrGroup> = state.value

/**
 * Assigns a whole new list, because a List cannot be changed in place and the State only notices
 * when its value is assigned.
 */
private fun writePrivateMessages(
    state: MutableState<List<PrivateMessageEventOrGroup>>,
    value: List<PrivateMessageEventOrGroup>
) {
    state.value = value
}

private fun writeChatUri(
    state: MutableState<Uri>,
    value: Uri
) {
    state.value = value
}

private fun writeChatFirstText(
    state: MutableState<String>,
    value: String
) {
    state.value = value
}

private fun writeChatSecondText(
    state: MutableState<String>,
    value: String
) {
    state.value = value
}

private fun writeChatThirdText(
    state: MutableState<String>,
    value: String
) {
    state.value = value
}

private fun readSingleMessageUsers(
    state: State<List<MetaDataUser>>
): List<MetaDataUser> = state.value

private fun writeSingleMessageText(
    state: MutableState<String>,
    value: String
) {
    state.value = value
}

private fun writeSingleMessageName(
    state: MutableState<String>,
    value: String
) {
    state.value = value
}
