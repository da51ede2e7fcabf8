/*
 * Base class for the Robolectric UI tests. Every test gets a fresh stub server, empty shared
 * preferences, and helpers that launch MainActivity, seed accounts and tokens, and find, tap and
 * type on Compose nodes. Waiting is done by polling conditions while running the paused main
 * looper; for tests that stop the Compose clock, frames are advanced by hand. Tests usually call
 * account, then login or launch, then the interaction helpers; onActivity and fromActivity need a
 * launched scenario.
 */
package com.cyranex.socialblank

import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.NavHostController
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Preferences
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer

/** Starts the stub server for each test, points the app at it and drives MainActivity's screens. */
abstract class AccountSupport {
    /**
     * An empty rule starts no activity; launch starts one and the rule finds its composition.
     */
    @get:Rule val compose = createEmptyComposeRule()
    val server = StubServer()
    val ctx: Context = ApplicationProvider.getApplicationContext()
    /**
     * Null until launch, so stopServer also works for tests that never start the app.
     */
    private var scenario: ActivityScenario<MainActivity>? = null
    /**
     * A throwaway controller installed before each launch; waitHome treats any other
     * MainNav.navController as the tab shell having opened.
     */
    private lateinit var beforeHome: NavHostController

    @Before fun startServer() {
        // Runs before any launch so the app reads this host; commit rather than apply empties the
        // preferences synchronously, so no token or account flag survives from an earlier test.
        System.setProperty(Constants.API_HOST_SETTING, server.start())
        ctx.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit().clear().commit()
    }

    @After fun stopServer() {
        scenario?.close()
        server.stop()
    }

    /** A free account in the server's store; returns its id. */
    fun account(name: String = "user${server.nextId("test")}", password: String = "Secret123!"): Int {
        val body = JsonObject()
        body.addProperty("username", name)
        body.addProperty("email", "$name@example.org")
        // Stored as the SHA-256 of the password, the same form tests compare against
        // server.passwords.
        body.addProperty("password", StubServer.sha256(password))
        body.addProperty("birthdate", "1990-01-01 00:00:00 +0000")
        server.auth.createUser(body)
        // Throws if the store did not keep the user, failing the test at once.
        return server.auth.findByLogin(name)!!.get("id").asInt
    }

    fun launch(intent: Intent = Intent(ctx, MainActivity::class.java)): ActivityScenario<MainActivity> {
        // Only one activity runs at a time; relaunching closes the previous one.
        scenario?.close()
        beforeHome = NavHostController(ctx)
        MainNav.navController = beforeHome
        return ActivityScenario.launch<MainActivity>(intent).also { scenario = it }
    }

    /** Starts the app with the user's token stored as "stay logged in" leaves it, and waits for the tab shell. */
    open fun login(id: Int, intent: Intent = Intent(ctx, MainActivity::class.java)) {
        Preferences.setAccount(ctx)
        Preferences.setToken(ctx, server.token(id))
        launch(intent)
        waitHome()
    }

    fun onActivity(block: (MainActivity) -> Unit) { scenario!!.onActivity(block) }

    /**
     * onActivity runs the block before returning, so value is set when it is read; the unchecked
     * cast also lets T be nullable.
     */
    fun <T> fromActivity(read: (MainActivity) -> T): T { var value: T? = null; onActivity { value = read(it) }; @Suppress("UNCHECKED_CAST") return value as T }

    fun text(id: Int): String = ctx.getString(id)

    /** The outer graph's controller (launchScreenGraph's routes), which MainNav.navigate holds; MainNav.navController is the tab shell's. */
    fun outerNav(): NavHostController = MainNav.navigate.javaClass.declaredFields
        .first { NavHostController::class.java.isAssignableFrom(it.type) }.apply { isAccessible = true }.get(MainNav.navigate) as NavHostController

    /** Waits, running the main looper; with the clock stopped (see settle) each poll runs one frame. */
    fun waitFor(timeout: Long = 15_000, condition: () -> Boolean) = compose.waitUntil(timeout) {
        // Runs pending main-thread work, such as callbacks posted by the app, before each check.
        shadowOf(Looper.getMainLooper()).idle()
        // With the clock stopped, each poll moves exactly one frame, so recompositions and
        // animations still progress.
        if (!compose.mainClock.autoAdvance) compose.mainClock.advanceTimeByFrame()
        condition()
    }

    /**
     * Lets the screen settle: waits until Compose is idle, or, for a test that stopped the clock
     * (`compose.mainClock.autoAdvance = false`, for screens that never idle), runs a second of frames.
     */
    fun settle() {
        // With auto-advance this waits for idle; otherwise one second of virtual time, about 62
        // frames of 16ms, stands in for it.
        if (compose.mainClock.autoAdvance) compose.waitForIdle()
        else { shadowOf(Looper.getMainLooper()).idle(); compose.mainClock.advanceTimeBy(1_000) }
    }

    /** Opens a tab of the shell, as its bottom-bar item does. */
    fun openTab(route: String) = onActivity { MainNav.navController.navigate(route) }

    /**
     * Any number of matches satisfies the wait; click then needs exactly one.
     */
    fun waitText(s: String) = waitFor { compose.onAllNodesWithText(s).fetchSemanticsNodes().isNotEmpty() }

    /** Home (the tab shell) has opened since launch. */
    fun waitHome() = waitFor { MainNav.navController !== beforeHome }

    /**
     * onNodeWithText fails if the text shows in more than one node, so the label must be unique on
     * screen.
     */
    fun click(s: String) { settle(); waitText(s); compose.onNodeWithText(s).performClick() }

    /** Taps the index-th node described `description` (an icon) once it shows. */
    fun clickIcon(description: String, index: Int = 0) {
        // Waits for more than index matches so the index-th one exists; nodes are counted in
        // semantics-tree order.
        waitFor { compose.onAllNodesWithContentDescription(description).fetchSemanticsNodes().size > index }
        compose.onAllNodes(hasContentDescription(description))[index].performClick()
    }

    /** Types into the screen's index-th text field. */
    fun type(index: Int, value: String) {
        settle()
        // Only editable nodes are counted, so index 0 is the screen's first text field whatever
        // else precedes it.
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().size > index }
        compose.onAllNodes(hasSetTextAction())[index].performTextInput(value)
    }

    /** Scrolls whichever list holds a node matching `matcher` to it. */
    fun scrollTo(matcher: SemanticsMatcher) {
        val lists = compose.onAllNodes(hasScrollToNodeAction())
        // performScrollToNode throws for a list without a matching descendant; the first list that
        // succeeds ends the search.
        for (i in lists.fetchSemanticsNodes().indices) if (runCatching { lists[i].performScrollToNode(matcher) }.isSuccess) return
        throw AssertionError("no list holds ${matcher.description}")
    }
}
