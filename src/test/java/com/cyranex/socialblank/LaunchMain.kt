/*
 * Runs one long test that starts the app, optionally logged in, lets it settle for a fixed time
 * and writes screenshots: one before any tap and one after each tap listed in `launch.click`.
 * `letTheScreenAnswer` runs after each step and before `shot`, so each picture is taken only after
 * the screen has had time to answer.
 */
package com.cyranex.socialblank

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.junit.runner.JUnitCore
import java.io.File

/**
 * Starts the app by hand (not part of the test run): the stub server on 127.0.0.1 as the API
 * host, MainActivity under Robolectric, and a PNG of the screen in target/screenshots/launch-0.png.
 *   mvn -q test -Dtest=LaunchMain [-Dlaunch.user=alice] [-Dlaunch.click="Text one,Text two"]
 * launch.user makes that account and logs it in (the app then opens "home"); launch.click taps
 * each text in turn and writes one more PNG after each.
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchMain : AccountSupport() {
    @Test
    fun start() {
        compose.mainClock.autoAdvance = false // spinners never idle: waits run frames
        // A blank property counts as unset, so the app then starts logged out through `launch()`.
        val user = System.getProperty("launch.user")?.takeIf { it.isNotBlank() }
        if (user != null) login(account(user)) else launch()
        // Empty items are dropped, so "A,,B" or a trailing comma still gives exactly two taps.
        val clicks = System.getProperty("launch.click").orEmpty().split(",").map { it.trim() }.filter { it.isNotEmpty() }
        letTheScreenAnswer()
        shot(0)
        clicks.forEachIndexed { i, text ->
            waitText(text)
            compose.onNodeWithText(text).performClick()
            letTheScreenAnswer()
            // Shots after taps are numbered from one, so a file's index equals the number of taps
            // done.
            shot(i + 1)
        }
    }

    /** Lets the start-up requests answer and the screen compose. */
    private fun letTheScreenAnswer() {
        val until = System.currentTimeMillis() + 3_000
        // The condition depends only on the clock, so the wait keeps polling for three seconds
        // whatever the screen does.
        waitFor { System.currentTimeMillis() > until }
    }

    private fun shot(index: Int) {
        onActivity { activity ->
            val view = activity.window.decorView
            // The bitmap matches the decor view's size, so drawing the view captures the whole
            // window.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            // The `screenshot.dir` property overrides the default folder, which is created when
            // absent.
            val dir = File(System.getProperty("screenshot.dir") ?: "target/screenshots").apply { mkdirs() }
            val file = File(dir, "launch-$index.png")
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("LaunchMain: wrote ${file.absolutePath}")
        }
    }

    companion object {
        /** Runs without Maven too: java -cp ... com.cyranex.socialblank.LaunchMain */
        @JvmStatic
        fun main(args: Array<String>) {
            val result = JUnitCore.runClasses(LaunchMain::class.java)
            // Failure traces are printed, and the exit status is 0 only when every test passed.
            result.failures.forEach { println(it.trace) }
            System.exit(if (result.wasSuccessful()) 0 else 1)
        }
    }
}
