/*
 * Copies each player time update into shared UI state and marks playback stopped once the elapsed
 * time reaches the total.
 */
package com.cyranex.socialblank.view.ChatEventGroupPrivateBAK

import androidx.compose.runtime.MutableState

class PlayerTimeUpdateAction(
    private val playingTime: MutableState<String>,
    private val totalTimeFormatted: MutableState<String>,
    private val isPlaying: MutableState<Boolean>,
) : (String, String) -> Unit {
    override fun invoke(elapsedTime: String, totalTime: String) {
        playingTime.value = elapsedTime
        totalTimeFormatted.value = totalTime
        // The check is an exact text match, so "01:30" and "01:30" match; both strings need the
        // same format.
        if (elapsedTime == totalTime) {
            isPlaying.value = false
        }
    }
}
