/*
 * Stores each recording-time update string in shared state, replacing the previous value.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import androidx.compose.runtime.MutableState

class RecordingTimeUpdateAction(
    private val recordingTime: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(updateTime: String) {
        recordingTime.value = updateTime
    }
}
