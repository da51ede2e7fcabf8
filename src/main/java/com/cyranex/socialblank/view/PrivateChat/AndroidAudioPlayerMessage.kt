package com.cyranex.socialblank.view.PrivateChat

import android.content.Context
import android.media.MediaPlayer
import android.os.CountDownTimer
import android.util.Log
import java.io.IOException

class AndroidAudioPlayerMessage(
    private val context: Context,
    private val onTimerUpdate: (String, String) -> Unit // Callback to update elapsed time
) {
    private var playerMessage: MediaPlayer
    private var elapsedTimeSeconds: Long = 0
    private var totalTimeSeconds: Long = 0
    private var timer: CountDownTimer? = null
    private var currentProgress = 0 // Store the current progress
    private var isPaused = false // Flag to check if the audio is paused
    private var currentFileUrl: String? = null // Keep track of the current file URL
    private var isReleased = false // Set once stop() has released the player

    /**
     * One MediaPlayer serves every URL. After stop() releases it, playWithUrl creates a
     * replacement.
     */
    init {
        // Initialize the MediaPlayer
        playerMessage = createPlayer()
    }

    private fun createPlayer(): MediaPlayer {
        return MediaPlayer().apply {
            setOnPreparedListener { mediaPlayer ->
                // Called when MediaPlayer is ready to start playing
                totalTimeSeconds = mediaPlayer.duration / 1000L
                onTimerUpdate("00:00", formatTime(totalTimeSeconds))

                mediaPlayer.seekTo(currentProgress)
                mediaPlayer.start()

                mediaPlayer.setOnCompletionListener {
                    isPaused = false
                    currentProgress = 0
                }

                startTimer()
            }
        }
    }

    // Play a file or URL
    @Throws(IOException::class)
    fun playWithUrl(url: String) {
        if (url == currentFileUrl && isPaused) {
            // Resume from the current progress if the same file is being played
            resumePlayback()
        } else {
            // Reset and set the new data source
            currentFileUrl = url
            isPaused = false
            currentProgress = 0
            elapsedTimeSeconds = 0
            timer?.cancel()
            if (isReleased) {
                playerMessage = createPlayer()
                isReleased = false
            }
            // reset() returns the player to its idle state, which setDataSource requires before
            // taking a new URL.
            playerMessage.reset()
            playerMessage.setDataSource(url)
            playerMessage.prepareAsync() // Prepare asynchronously

        }
    }

    fun stop() {
        if (isReleased) return
        timer?.cancel()
        isPaused = false
        playerMessage.apply {
            // Stops only while playing; otherwise the error is logged. The player is released
            // in either case.
            if (isPlaying) {
                stop()
            } else {
                Log.e("MediaPlayerStatus", "Unable to stop MediaPlayer: Invalid state")
            }
            release()
        }
        isReleased = true
    }


    fun pause() {
        playerMessage.apply {
            if (isPlaying) {
                pause()
                isPaused = true
                // Saved in milliseconds for the seekTo in the prepared listener.
                currentProgress = currentPosition
                timer?.cancel() // Stop the timer when paused
            } else {
                Log.e("MediaPlayerStatus", "Unable to pause MediaPlayer: Invalid state")
            }
        }
    }

    fun resumePlayback() {
        playerMessage.apply {
            if (!isPlaying) {
                start()
                isPaused = false
                startTimer() // Resume the timer
            } else {
                Log.e("MediaPlayerStatus", "Unable to resume MediaPlayer: Already playing")
            }
        }
    }

    // Start the CountDownTimer
    private fun startTimer() {
        // Same timing as the file player: e.g. total 90 with 30 elapsed runs 60,000 ms. Elapsed
        // time is reset when a new URL is loaded.
        timer = object : CountDownTimer(
            (totalTimeSeconds - elapsedTimeSeconds) * 1000,
            1000
        ) {
            override fun onTick(millisUntilFinished: Long) {
                elapsedTimeSeconds++
                onTimerUpdate(formatTime(elapsedTimeSeconds), formatTime(totalTimeSeconds))
            }

            override fun onFinish() {
            }
        }.start()
    }

    // Format seconds into mm:ss
    private fun formatTime(totalSeconds: Long): String {
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        return String.format("%02d:%02d", minutes, seconds)
    }
}
