/*
 * Recording callback that stores each time update in Compose state, so the displayed recording
 * time follows along.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.runtime.MutableState

internal class PrivateChatRoomViewRecorderCallback(
    private val recordingTime: MutableState<String>
) : (String) -> Unit {
    override fun invoke(updateTime: String) {
        recordingTime.value = updateTime
    }
}
