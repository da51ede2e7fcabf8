/*
 * Stops the audio player and clears the playing flag. Reading the lazy player creates it if it
 * does not exist yet.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.runtime.MutableState

class StopPlayback(
    private val playerLazy: Lazy<AndroidAudioPlayer>,
    private val isPlaying: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        playerLazy.value.stop()
        isPlaying.value = false
    }
}
