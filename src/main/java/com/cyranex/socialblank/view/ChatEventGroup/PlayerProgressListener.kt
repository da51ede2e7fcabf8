/*
 * Publishes the elapsed and total play-time strings to Compose state, and marks playback stopped
 * once the two match.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.runtime.MutableState

internal class PlayerProgressListener(
    private val playingTime: MutableState<String>,
    private val totalTimeFormatted: MutableState<String>,
    private val isPlaying: MutableState<Boolean>
) : (String, String) -> Unit {
    override fun invoke(elapsedTime: String, totalTime: String) {
        playingTime.value = elapsedTime
        totalTimeFormatted.value = totalTime
        // This is an exact text match, e.g. "0:42" equals "0:42"; otherwise isPlaying stays
        // unchanged.
        if (elapsedTime == totalTime) {
            isPlaying.value = false
        }
    }
}
