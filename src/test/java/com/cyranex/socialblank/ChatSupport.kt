/*
 * Prepares each chat test on top of AccountSupport. Firebase is initialized, the whole database
 * emptied, MainNav.goBack replaced by a lambda that only returns true, and the main looper drained
 * before the test body runs. Helpers switch the acting user's JWT, idle the looper, and host one
 * composable in a bare ComponentActivity that is closed after the test.
 */
package com.cyranex.socialblank

import android.content.ComponentName
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.test.core.app.ActivityScenario
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.services.FirebaseManager
import com.cyranex.socialblank.utils.Preferences
import com.google.firebase.database.FirebaseDatabase
import org.junit.After
import org.junit.Before
import org.robolectric.Shadows.shadowOf

/** An empty Firebase Database stand-in for each chat test, beside AccountSupport's stub server; users act by their JWT. */
abstract class ChatSupport : AccountSupport() {
    @Before fun emptyTheDatabase() {
        FirebaseManager.initialize(ctx)
        FirebaseDatabase.getInstance().getReference().removeValue()
        // With goBack only returning true, a screen that calls it navigates nowhere.
        MainNav.goBack = { true }
        idle()
    }

    private var shown: ActivityScenario<ComponentActivity>? = null

    @After fun closeShown() {
        shown?.close()
    }

    /** From now on the app acts as this user (the JWT it sends and signs in with). */
    fun actAs(id: Int) = Preferences.setJwt(ctx, server.token(id))

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Shows one composable of the chat in a bare activity. */
    fun show(content: @Composable () -> Unit) {
        // Robolectric launches only activities its package manager knows, so the bare
        // ComponentActivity is registered first.
        shadowOf(ctx.packageManager).addActivityIfNotPresent(ComponentName(ctx, ComponentActivity::class.java))
        shown = ActivityScenario.launch(ComponentActivity::class.java).also { it.onActivity { a -> a.setContent(content = content) } }
    }
}
