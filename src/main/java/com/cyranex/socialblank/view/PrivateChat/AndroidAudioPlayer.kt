package com.cyranex.socialblank.view.PrivateChat

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.CountDownTimer
import android.util.Log
import java.io.File

class AndroidAudioPlayer(
    private val context: Context,
    private val onTimerUpdate: (String, String) -> Unit // Callback to update elapsed time
) {
    private var player: MediaPlayer? = null
    private var elapsedTimeSeconds: Long = 0
    private var totalTimeSeconds: Long = 0
    private var timer: CountDownTimer? = null
    private var currentProgress = 0 // Store the current progress
    private var isPaused = false // Flag to check if the audio is paused
    private var currentFileUrl: String? = null // Keep track of the current file URL
    private var currentFile: File? = null // Remember the last file played

    // Play from a File
    fun playFile(file: File) {
        // Resumes only when the same file is paused; any other file rebuilds the player from
        // scratch.
        if (file == currentFile && isPaused) {
            // If the player is paused and we are trying to play the same file,
            // resume from the current progress
            resumePlayback()
        } else {
            currentFile = file // Save the current file before playing
            currentProgress = 0
            elapsedTimeSeconds = 0
            player?.release() // Release the player if a new file is selected
            player = MediaPlayer().apply {
                setDataSource(context, Uri.fromFile(file)) // Set the new file as data source
                setOnPreparedListener { mediaPlayer ->
                    totalTimeSeconds = mediaPlayer.duration / 1000L
                    onTimerUpdate("00:00", formatTime(totalTimeSeconds)) // Reset timer on new playback
                    // currentProgress is in milliseconds. pause() sets it, and completion and
                    // stop() put it back to 0.
                    mediaPlayer.seekTo(currentProgress) // Resume from the current progress
                    mediaPlayer.start()

                    mediaPlayer.setOnCompletionListener {
                        isPaused = false // Mark as not paused after playback is complete
                        currentProgress = 0 // Reset the progress
                    }

                    startTimer() // Start updating the timer once the audio is prepared
                }
                prepareAsync() // Prepare asynchronously
            }
        }
    }

    fun playWithUrl(url: String, completion: () -> Unit) {
        // Resumes only when the same URL is paused; otherwise a new player is prepared for the
        // URL.
        if (url == currentFileUrl && isPaused) {
            // If the player is paused and we are trying to play the same file,
            // resume from the current progress
            resumePlayback()
        } else {
            currentFileUrl = url // Save the current file URL before playing
            currentProgress = 0
            elapsedTimeSeconds = 0
            player?.release() // Release the player if a new file is selected
            player = MediaPlayer().apply {

                setDataSource(url)
                setOnPreparedListener { mediaPlayer ->
                    totalTimeSeconds = mediaPlayer.duration / 1000L
                    onTimerUpdate("00:00", formatTime(totalTimeSeconds))

                    mediaPlayer.seekTo(currentProgress)
                    mediaPlayer.start()

                    mediaPlayer.setOnCompletionListener {
                        Log.d("MediaPlayerStatus", "play end - player value is null: ${player == null}")
                        isPaused = false
                        currentProgress = 0
                        // Runs after progress and the pause flag are cleared, so the callback sees
                        // a finished state.
                        completion() // Call the completion callback
                    }

                    // Start updating the timer
                    startTimer()

                }
                prepareAsync()
            }
        }
        Log.d("MediaPlayerStatus", "play - player value is null: ${player == null}")
    }

    fun stop() {
        Log.d("MediaPlayerStatus", "stop - player value is null: ${player == null}")
        player?.stop()
        player?.release()
        player = null

        // Stop and reset the CountDownTimer
        timer?.cancel()
        timer = null
        elapsedTimeSeconds = 0
        // Keeps the last known total on screen while the elapsed part goes back to zero.
        onTimerUpdate("00:00", formatTime(totalTimeSeconds)) // Reset the timer display

        currentProgress = 0
        isPaused = false
        currentFile = null
        currentFileUrl = null
    }

    fun pause() {
        Log.d("MediaPlayerStatus", "pause - player value is null: ${player == null}")

        player?.pause()
        isPaused = true
        // Read after pausing, in milliseconds; 0 when there is no player.
        currentProgress = player?.currentPosition ?: 0
        timer?.cancel() // Stop the timer when paused
    }

    fun resumePlayback() {
        Log.d("MediaPlayerStatus", "resume - player value is null: ${player == null}")

        player?.start()
        isPaused = false
        startTimer() // Resume the timer when playback resumes
    }

    // Start the CountDownTimer
    private fun startTimer() {
        Log.d("MediaPlayerStatus", "startTimer - player value is null: ${player == null}")

        // Runs for the remaining whole seconds only, e.g. total 90 with 30 elapsed gives 60,000
        // ms. Elapsed time counts ticks rather than reading the player, and only stop() or a new
        // track sets it back to 0.
        timer?.cancel()
        timer = object : CountDownTimer(
            (totalTimeSeconds - elapsedTimeSeconds) * 1000,
            1000
        ) { // Start from elapsed time
            override fun onTick(millisUntilFinished: Long) {
                elapsedTimeSeconds++ // Increment the elapsed time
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
        // Minutes are not capped, so 6000 seconds shows as "100:00".
        return String.format("%02d:%02d", minutes, seconds)
    }

}
