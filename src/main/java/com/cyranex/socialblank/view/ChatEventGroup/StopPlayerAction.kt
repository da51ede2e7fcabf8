/*
 * Stops playback and clears isPlaying, so the next PlayAudioAction tap calls playFile instead of
 * pausing.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioPlayer
import kotlin.Lazy

internal class StopPlayerAction(
    private val player: Lazy<AndroidAudioPlayer>,
    private val isPlaying: MutableState<Boolean>,
): () -> Unit {
    override fun invoke() {
        player.value.stop()
        isPlaying.value = false
    }
}
