/*
 * Toggles playback of the recorded file: a playing clip is paused; otherwise playFile is called,
 * after a stop if the clip was played through.
 */
package com.cyranex.socialblank.view.ChatEventGroup

import androidx.compose.runtime.MutableState
import com.cyranex.socialblank.view.PrivateChat.AndroidAudioPlayer
import java.io.File
import kotlin.Lazy
import kotlin.jvm.internal.Ref

internal class PlayAudioAction(
    private val audioFile: Ref.ObjectRef<File?>,
    private val isPlaying: MutableState<Boolean>,
    private val player: Lazy<AndroidAudioPlayer>,
    private val playingTime: MutableState<String>,
    private val totalTimeFormatted: MutableState<String>
): () -> Unit {
    override fun invoke() {
        if(isPlaying.value){
            player.value.pause()
            isPlaying.value = false
        }else{
            // Equal formatted strings, e.g. both "00:12", are taken as the end of the clip, so the
            // player is stopped before playFile starts it again.
            if(playingTime.value == totalTimeFormatted.value){
                player.value.stop()
            }
            player.value.playFile(
                file = audioFile.element ?: return
            )
            isPlaying.value = true
        }
    }
}
