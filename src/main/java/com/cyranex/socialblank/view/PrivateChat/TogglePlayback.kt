/*
 * Play/pause toggle for the recorded clip: it pauses when playing and otherwise plays the file
 * held in the shared reference.
 */
package com.cyranex.socialblank.view.PrivateChat

import androidx.compose.runtime.MutableState
import java.io.File
import kotlin.jvm.internal.Ref

class TogglePlayback(
    private val audioFile: Ref.ObjectRef<File?>,
    private val isPlaying: MutableState<Boolean>,
    private val playerLazy: Lazy<AndroidAudioPlayer>,
    private val playingTime: MutableState<String>,
    private val totalTimeFormatted: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        if (isPlaying.value) {
            playerLazy.value.pause()
            isPlaying.value = false
        } else {
            // Playback reached the end: reset before playing again
            if (playingTime.value == totalTimeFormatted.value) {
                // The check compares the two formatted time strings, e.g. "0:12" against "0:12".
                playerLazy.value.stop()
            }
            // The player is created here even when there is no file to play.
            val player = playerLazy.value
            // With no recorded file the handler returns early, leaving isPlaying false.
            val element = audioFile.element ?: return
            player.playFile(element)
            isPlaying.value = true
        }
    }
}
