package com.cyranex.socialblank

import android.content.ComponentName
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.services.FirebaseManager
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Preferences
import com.google.firebase.database.FirebaseDatabase
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Stub server and an empty Firebase Database stand-in for each chat test; users act by their JWT. */
abstract class ChatSupport {
    val server = StubServer()
    val ctx: Context = ApplicationProvider.getApplicationContext()

    @Before fun startServer() {
        System.setProperty(Constants.API_HOST_SETTING, server.start())
        FirebaseManager.initialize(ctx)
        FirebaseDatabase.getInstance().getReference().removeValue()
        MainNav.goBack = { true }
        idle()
    }

    private var shown: ActivityScenario<ComponentActivity>? = null

    @After fun stopServer() {
        shown?.close()
        server.stop()
    }

    /** A free account in the server's store; returns its id. */
    fun account(name: String): Int {
        val body = JsonObject()
        body.addProperty("username", name)
        body.addProperty("email", "$name@example.org")
        body.addProperty("password", StubServer.sha256("Secret123!"))
        body.addProperty("birthdate", "1990-01-01 00:00:00 +0000")
        server.auth.createUser(body)
        return server.auth.findByLogin(name)!!.get("id").asInt
    }

    /** From now on the app acts as this user (the JWT it sends and signs in with). */
    fun actAs(id: Int) = Preferences.setJwt(ctx, server.token(id))

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Shows one composable of the chat in a bare activity. */
    fun show(content: @Composable () -> Unit) {
        shadowOf(ctx.packageManager).addActivityIfNotPresent(ComponentName(ctx, ComponentActivity::class.java))
        shown = ActivityScenario.launch(ComponentActivity::class.java).also { it.onActivity { a -> a.setContent(content = content) } }
    }

    fun waitFor(timeout: Long = 10_000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeout
        while (true) {
            idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            Thread.sleep(20)
        }
    }
}
