package com.cyranex.socialblank

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Preferences
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubserver.StubServer

/**
 * Base of the app's tests: the stub server on 127.0.0.1 as the API host, users made in its store,
 * "stay logged in" as the app stores it, and MainActivity launched under Robolectric.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
abstract class AppTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun startServer() {
        server.users
    }

    /** A new free account in the server's store; returns its id. */
    fun newUser(name: String = "user${server.nextId("test")}", password: String = "Secret123!"): Int {
        val body = JsonObject()
        body.addProperty("username", name)
        body.addProperty("email", "$name@example.test")
        body.addProperty("password", StubServer.sha256(password))
        body.addProperty("gender", 1)
        body.addProperty("birthdate", "1990-01-01")
        server.auth.createUser(body)
        return server.auth.findByLogin(name)!!.get("id").asInt
    }

    /** Stores the user's JWT as a "stay logged in" login does, so the start logs in again. */
    fun logIn(userId: Int) {
        val jwt = server.token(userId)
        Preferences.setToken(context, jwt)
        Preferences.setJwt(context, jwt)
        Preferences.setAccount(context)
    }

    private val scenarios = mutableListOf<ActivityScenario<MainActivity>>()

    /** Launches MainActivity; the test clock advances frame by frame in waitFor, so spinners don't hold it. */
    fun launch(intent: Intent = Intent(context, MainActivity::class.java)): ActivityScenario<MainActivity> {
        compose.mainClock.autoAdvance = false
        return ActivityScenario.launch<MainActivity>(intent).also { scenarios += it }
    }

    @After
    fun closeActivities() {
        scenarios.forEach { it.close() }
    }

    /** Waits, running what the network threads post to the main looper, until the condition holds. */
    fun waitFor(timeoutMs: Long = 15_000, condition: () -> Boolean) = compose.waitUntil(timeoutMs) {
        shadowOf(Looper.getMainLooper()).idle()
        compose.mainClock.advanceTimeByFrame()
        condition()
    }

    fun waitForText(text: String) = waitFor { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    fun waitForDescription(text: String) =
        waitFor { compose.onAllNodesWithContentDescription(text).fetchSemanticsNodes().isNotEmpty() }

    companion object {
        /** One stub server for the run; the app reaches it through the API-host setting. */
        val server: StubServer by lazy {
            StubServer().also { System.setProperty(Constants.API_HOST_SETTING, it.start()) }
        }
    }
}
