/*
 * Audio playback callback that copies the elapsed and total time strings into Compose state for
 * display.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.runtime.MutableState

internal class PrivateChatRoomViewPlayerCallback(
    private val playingTime: MutableState<String>,
    private val totalTimeFormatted: MutableState<String>,
    private val isPlaying: MutableState<Boolean>
) : (String, String) -> Unit {
    /**
     * The end is found by exact string match, for example both "0:42", so both strings must use
     * one format.
     */
    override fun invoke(elapsedTime: String, totalTime: String) {
        playingTime.value = elapsedTime
        totalTimeFormatted.value = totalTime
        // playback reached the end
        if (elapsedTime == totalTime) isPlaying.value = false
    }
}
