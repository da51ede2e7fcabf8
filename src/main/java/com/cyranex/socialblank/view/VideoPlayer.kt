/*
 * Plays a video source in a full-screen platform VideoView hosted in Compose, showing a spinner
 * until the player is prepared, then an elapsed/total time label and a play/pause button. Playback
 * intent, loading flag, duration and position live in remembered state, with times in
 * milliseconds. A disposable effect loads the source once, registers prepare and completion
 * listeners, and stops playback on disposal. A launched effect samples the position each second
 * while playing, and formatDuration renders milliseconds as minutes:seconds.
 */
package com.cyranex.socialblank.view

import android.widget.VideoView
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import kotlinx.coroutines.delay

@Composable
fun VideoPlayer(videoUrl: String) {
    val context = LocalContext.current
    // Remembered so recomposition reuses the same player instead of recreating it and losing
    // playback.
    val view = remember { VideoView(context) }
    // Starts true so the prepared listener begins playback on its own; the toggle button only
    // exists after preparation.
    val isPlaying = remember { mutableStateOf(true) }
    val isLoading = remember { mutableStateOf(true) }
    val videoDuration = remember { mutableStateOf(0) }
    val videoPosition = remember { mutableStateOf(0) }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        AndroidView(
            factory = { view },
            modifier = Modifier.fillMaxSize()
        )

        // Keyed on Unit, so a later change of videoUrl does not reload the player.
        DisposableEffect(Unit) {
            view.setVideoPath(videoUrl)
            view.setOnPreparedListener {
                videoDuration.value = view.duration
                // Honors the current intent in case it changed before preparation finished.
                if (isPlaying.value) view.start() else view.pause()
                isLoading.value = false
            }
            view.setOnCompletionListener {
                // Ends the polling loop below and switches the icon back to play.
                isPlaying.value = false
            }

            onDispose {
                view.stopPlayback()
            }
        }
        // Only the prepared listener clears isLoading, so a source that never prepares keeps the
        // spinner.
        if (isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(100.dp)
            )
        } else {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Text(
                    text = "${formatDuration(videoPosition.value)} / ${
                        formatDuration(
                            videoDuration.value
                        )
                    }",
                    style = TextStyle(color = Color.White, fontSize = 16.sp)
                )

                IconButton(
                    onClick = {
                        isPlaying.value = !isPlaying.value
                        if (isPlaying.value) view.start() else view.pause()
                    },
                    modifier = Modifier.padding(8.dp)
                ) {
                    Icon(
                        painter = painterResource(
                            if (isPlaying.value) R.drawable.pause
                            else R.drawable.play
                        ),
                        contentDescription = "video message",
                        modifier = Modifier.size(80.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
    // Sits outside the Box, so it is laid out by the caller rather than inside the player overlay.
    androidx.compose.material3.Icon(
        painterResource(R.drawable.arrow_back),
        "",
        Modifier
            .padding(15.dp)
            .size(ButtonDefaults.IconSize * 2)
            .clickable {
                MainNav.videoToShow = null
                MainNav.goBack()
            },
        colorResource(R.color.colorPrimary)
    )

    // Keyed on the position, so each sample that changes it restarts this effect; when paused the
    // loop exits at once.
    LaunchedEffect(videoPosition.value, isPlaying.value) {
        while (isPlaying.value) {
            videoPosition.value = view.currentPosition
            delay(1000L)
        }
    }
}

// Helper function to format duration
fun formatDuration(milliseconds: Int): String {
    // Integer division drops leftover milliseconds: 125000 gives 125 s, so 5 seconds and 2
    // minutes, shown as "02:05".
    val seconds = (milliseconds / 1000) % 60
    // Minutes do not roll into hours, so 3725000 ms shows as "62:05".
    val minutes = (milliseconds / 1000) / 60
    return String.format("%02d:%02d", minutes, seconds)
}
