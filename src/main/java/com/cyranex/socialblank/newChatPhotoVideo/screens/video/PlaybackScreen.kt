/*
 * Plays one recorded video file in a full-screen VideoView with a play/pause button, an
 * elapsed/total time label and a close button. The VideoView is created once and shown through
 * AndroidView. A DisposableEffect loads filePath, starts playback once the file is prepared and
 * stops it on exit. Four remembered states drive the UI: loading hides the controls until
 * preparation, playing picks the icon and runs the position poll, and duration and position feed
 * the label.
 */
package com.cyranex.socialblank.newChatPhotoVideo.screens.video

import android.widget.VideoView
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import com.cyranex.socialblank.R
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.newChatPhotoVideo.CameraCloseIcon
import com.cyranex.socialblank.view.formatDuration
import kotlinx.coroutines.delay

@Composable
fun PlaybackScreen(filePath: String) {

    // The context used to build the VideoView; remember keeps the view made with the first one.
    val context = LocalContext.current
    // Remembered so the same VideoView survives recomposition; the factory below only hands it
    // over, and the effect configures it.
    val view = remember {
        VideoView(context)
    }
    // Starts true, so the prepared listener starts playback as soon as the file is ready.
    val isPlayingState = remember { mutableStateOf(true) }
    val isLoadingState = remember { mutableStateOf(true) }
    // Both stay 0 until preparation and the first poll, so until then the label shows
    // formatDuration(0) for each.
    val durationState = remember { mutableStateOf(0) }
    val positionState = remember { mutableStateOf(0) }

    Box(modifier = Modifier
        .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        // The factory returns the remembered view instead of building one, so the effect and the
        // buttons act on the same VideoView that is on screen.
        AndroidView(
            factory = {
                view
            },
            modifier = Modifier
                .fillMaxSize()
        )
        // Keyed on Unit, so this runs once per composition lifetime; a new filePath is not loaded
        // into the existing view.
        DisposableEffect(Unit) {
            // setVideoPath starts preparation; since this runs on the main thread, the listeners
            // set next are in place before the prepared callback can run there.
            view.setVideoPath(filePath)
            // Duration is only valid after preparation. Playback then follows the current play
            // state instead of always starting.
            view.setOnPreparedListener {
                // view.duration is in milliseconds, matching currentPosition used by the poll.
                durationState.value = view.duration
                if (isPlayingState.value) {
                    view.start()
                } else {
                    view.pause()
                }
                // Loading is cleared last, so the controls appear only after the duration is set.
                isLoadingState.value = false
            }

            // Обработчик события завершения видео
            view.setOnCompletionListener {
                // Setting this false stops the position polling loop and switches the icon to
                // play.
                isPlayingState.value = false
            }

            onDispose {
                // Stops playback when the screen leaves composition so audio does not keep
                // running.
                view.stopPlayback()
            }
        }

        // Controls stay hidden until the prepared listener clears loading.
        if (isLoadingState.value) {

            // Centred by the Box's contentAlignment, over the VideoView.
            CircularProgressIndicator(modifier = Modifier
                .size(100.dp)
            )
        } else {
            // Fills the screen but stacks its children at the bottom, so the label and buttons sit
            // at the lower edge over the video.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(16.dp)
                    .align(Alignment.BottomCenter),
                verticalArrangement = Arrangement.Bottom,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                // Both values come from VideoView in milliseconds.
                Text(
                    text = "${formatDuration(positionState.value)} / ${
                        formatDuration(
                            durationState.value
                        )
                    }",
                    style = TextStyle(color = Color.White, fontSize = 16.sp)
                )

                // Spans the full width so the play/pause button is centred horizontally.
                Box(modifier = Modifier
                    .fillMaxWidth(),
                    contentAlignment = Alignment.TopStart
                ) {

                    IconButton(modifier = Modifier
                        .padding(vertical = 10.dp)
                        .align(Alignment.Center),
                        onClick = {

                            isPlayingState.value = !isPlayingState.value
                            if (isPlayingState.value) {
                                // Turning play back on also relaunches the polling effect, because
                                // isPlayingState is one of its keys.
                                view.start()
                            } else {
                                // The state is already false here, so the polling loop ends at its
                                // next check and the last position stays shown.
                                view.pause()
                            }
                        }
                    ) {
                        // The icon shows the action a tap would take: pause while playing, play
                        // while paused.
                        Icon(
                            painter = painterResource(id = if (isPlayingState.value) R.drawable.pause else R.drawable.play),
                            contentDescription = "video message",
                            modifier = Modifier
                                .size(80.dp),
                            tint = Color.White
                        )
                    }

                    IconButton(modifier = Modifier
                        .padding(10.dp)
                        .align(Alignment.CenterEnd),
                        onClick = {
                            MainNav.goBack.invoke()
                            MainNav.mediaLoad=true
                        }
                    ) {
                    }
                }
            }
        }
    }
    // Declared after the main Box, so the close icon draws over the video and controls.
    Box(modifier = Modifier
        .fillMaxWidth()
        .padding(horizontal = 8.dp, vertical = 24.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Clears MainNav.videoUri, leaves this screen and then opens the recording screen; the
        // order matters because navigate runs after goBack has removed this screen.
        CameraCloseIcon(
            modifier = Modifier
                .align(Alignment.CenterEnd),
            onCloseTapped = {
                MainNav.videoUri = null
                MainNav.goBack.invoke()
                MainNav.navigate.invoke("video")
            }
        )
    }
// Обновление позиции видео
    LaunchedEffect(positionState.value,isPlayingState.value) {
        // positionState is a key, so each new position cancels and relaunches this effect. Polling
        // still happens about once a second while playing and stops when paused.
        while (isPlayingState.value) {
            // currentPosition is in milliseconds, the same unit as the duration shown beside it.
            positionState.value = view.currentPosition
            delay(1000)
        }
    }
}
