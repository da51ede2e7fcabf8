/*
 * Copies each recording-time string it receives, unchanged, into the given Compose state.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.runtime.MutableState

internal class RecordingTimeListener(
    private val recordingTime: MutableState<String>
) : (String) -> Unit {
    override fun invoke(updateTime: String) {
        recordingTime.value = updateTime
    }
}
