/*
 * Records microphone audio to a file as AAC in an MPEG-4 container and reports elapsed time as
 * mm:ss through onTimerUpdate once per second. Call start with the output file, then stop. stop
 * ends and resets the recorder and then calls releaseRecorder, which frees the recorder, cancels
 * the timer and zeroes the count.
 */
package com.cyranex.socialblank.view.PrivateChat

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.CountDownTimer
import android.util.Log
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class AndroidAudioRecorder(
    private val context: Context,
    private val onTimerUpdate: (String) -> Unit // Callback to update UI with elapsed time
) {

    private var recorder: MediaRecorder? = null
    private var elapsedTimeSeconds: Long = 0
    private var timer: CountDownTimer? = null

    private fun createRecorder(): MediaRecorder {
        // The Context constructor exists from API 31, where the no-argument one is deprecated.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else MediaRecorder()
    }

    fun start(outputFile: File) {
        try {
            // Initialize MediaRecorder
            recorder = createRecorder().apply {
                // MediaRecorder needs this order: source, format, then encoder and its settings,
                // output file, prepare, start.
                setAudioSource(MediaRecorder.AudioSource.MIC)
                setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
                setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
                setAudioEncodingBitRate(64000)
                setAudioSamplingRate(32000)
                setOutputFile(FileOutputStream(outputFile).fd)
                try {
                    prepare()
                } catch (e: IOException) {
                    Log.e("LOG_TAG", "prepare() failed")
                }
                start()
            }

            // Start the CountDownTimer
            timer = object : CountDownTimer(Long.MAX_VALUE, 1000) {
                // With Long.MAX_VALUE the countdown never practically ends. Each tick adds one
                // second, so after 75 ticks the callback receives 01:15.
                override fun onTick(millisUntilFinished: Long) {
                    elapsedTimeSeconds++
                    val formattedTime = String.format(
                        "%02d:%02d",
                        (elapsedTimeSeconds / 60),
                        (elapsedTimeSeconds % 60)
                    )
                    onTimerUpdate(formattedTime) // Pass formatted time to callback
                }

                override fun onFinish() {
                    // Do nothing; this will never be called
                }
            }.start()

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun stop() {
        recorder?.apply {
            try {
                // Exceptions from stop() are printed, and reset and release still run.
                stop()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            reset()
        }
        releaseRecorder()
    }

    /**
     * Does nothing to a null recorder, and it still clears the timer and count.
     */
    fun releaseRecorder() {
        recorder?.release()
        recorder = null
        timer?.cancel()
        timer = null
        elapsedTimeSeconds = 0
    }
}
