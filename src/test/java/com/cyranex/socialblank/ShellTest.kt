/*
 * Drives MainActivity under Robolectric against the test server. Each test creates accounts and
 * seeds the server's notification, log or chat stores, opens the shell by logging in, then clicks
 * Compose semantics nodes and waits for MainNav's state or the server's records to change.
 * recordNavigation wraps MainNav.navigate, so a test sees which outer routes a click opens while
 * they still open. The click_action cases only create the activity and read what it stored in
 * Preferences. The push-token test stores a JWT first, then starts PushNotificationService on its
 * own.
 */
package com.cyranex.socialblank

import android.content.Intent
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.performClick
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.MainModel
import com.cyranex.socialblank.services.PushNotificationService
import com.cyranex.socialblank.utils.Preferences
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import com.google.gson.JsonObject
import stubserver.ChatRoutes
import stubserver.PeopleRoutes
import java.time.LocalDateTime

/** The main shell: tabs, top bar, badges, notification taps, push registration. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ShellTest : AccountSupport() {
    private fun openShell(userId: Int, intent: Intent = Intent(ctx, MainActivity::class.java)) {
        compose.mainClock.autoAdvance = false // the tabs' spinners never idle: waits run frames
        login(userId, intent)
    }

    /**
     * Null while the nav controller has no current destination, so route comparisons fail until
     * the graph is up.
     */
    private fun tabRoute() = MainNav.navController.currentDestination?.route

    /** Raises a notification for the user in the server's store, as the areas' routes do. */
    private fun notify(userId: Int, type: String) {
        // A second account() supplies the sender, whose name is passed as "user" plus its id.
        val from = account()
        server.people.notify(userId, type, from, "user$from", null)
    }

    /** A visit of the user's profile, as the people routes log it. */
    private fun visit(userId: Int) {
        // The log records the visited user as "id" and the visitor as "user_id", with a fresh
        // log_id and today's date in PeopleRoutes.DATE's format.
        server.logs.add(JsonObject().apply { addProperty("type", "lastview"); addProperty("id", userId); addProperty("user_id", account())
            addProperty("log_id", server.nextId("log")); addProperty("date", LocalDateTime.now().format(PeopleRoutes.DATE)) })
    }

    /** A private message pushed to the user, as the chat's POST users/chat/push records it. */
    private fun message(userId: Int) {
        // The recipient goes in as an id string; room, title and text are fixed, since these tests
        // only read the counts.
        server.chat.pushes.add(ChatRoutes.Push(0, "room", "title", listOf(userId.toString()), "text", "hello"))
    }

    @Test
    fun bottomBarSwitchesTabs() {
        openShell(account())
        // groupGrid is the tab the shell opens on.
        assertEquals("groupGrid", tabRoute())
        // The bar: groupGrid, chat, activity, user.
        val tabs = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
        tabs[2].performClick()
        waitFor { tabRoute() == "activity" }
        tabs[3].performClick()
        // Index 3 reaches the profile both as the route "user" and as bottomTabActive profil, so
        // the wait checks both.
        waitFor { tabRoute() == "user" && MainNav.bottomTabActive == MainModel.BottomTabActive.profil }
    }

    /** Records the outer routes the app opens from now on (the screens themselves are the areas' own). */
    private fun recordNavigation(): List<String> {
        val routes = mutableListOf<String>()
        val navigate = MainNav.navigate
        // The old navigate is captured before the swap and still called, so the app keeps
        // navigating. Routes collects only clicks made after this call, which is why the tests
        // call it after the shell has loaded.
        MainNav.navigate = { routes += it; navigate(it) }
        return routes
    }

    @Test
    fun badgeShowsServerCountAndNotificationButtonClearsIt() {
        val id = account()
        // The like and the visit are the two bell events behind the "2" waited for below; the
        // message is counted apart under "message".
        notify(id, "like")
        visit(id)
        message(id)
        openShell(id)
        waitText("2")
        val opened = recordNavigation()
        compose.onNodeWithContentDescription("firstLeftBnt").performClick()
        // The bell's counts are reset on the server and fetched again; the messages stay.
        waitFor { MainNav.pmvm?.pushCount?.get("all")?.asInt == 0 }
        assertEquals(listOf("notification"), opened)
        assertEquals(1, MainNav.pmvm?.pushCount?.get("message")?.asInt)
    }

    @Test
    fun messageButtonOpensPrivateChatAndClearsItsBadge() {
        val id = account()
        message(id)
        openShell(id)
        waitText("1")
        val opened = recordNavigation()
        compose.onNodeWithContentDescription("private chat").performClick()
        // The clear is checked on the server's count, not on the badge.
        waitFor { server.shell.counts(id)["message"] == 0 }
        assertEquals(listOf("privateChat"), opened)
    }

    @Test
    fun notificationTapOpensItsTabAfterReLogin() {
        val intent = Intent(ctx, MainActivity::class.java).putExtra("click_action", "like")
        openShell(account(), intent)
        // Matches the mapping below, where "like" gives the activity screen opened as a tab.
        waitFor { tabRoute() == "activity" }
    }

    @Test
    fun clickActionMapsToTheScreenToOpen() {
        // Each action maps to the stored route and to whether it opens as a bottom tab. For
        // example, "event_2" must store "activity" and true.
        val cases = listOf(
            "message_4" to ("privateChat" to false),
            "event_2" to ("activity" to true),
            "like" to ("activity" to true),
            "invitation_accepted" to ("friendslist" to false),
            "invitation" to ("invitation" to false),
            "certification_rejected" to ("user" to true),
        )
        // Only onCreate runs, so each case checks what onCreate itself stores.
        val create = { action: String ->
            Robolectric.buildActivity(MainActivity::class.java, Intent(ctx, MainActivity::class.java).putExtra("click_action", action)).create()
        }
        for ((action, expected) in cases) {
            create(action)
            assertEquals(action, expected.first, Preferences.getNotificationNavigate(ctx))
            assertEquals(action, expected.second, Preferences.getNavigateTab(ctx))
        }
        create("unknown")
        // The last case stored "user", so this null shows that an unknown action clears the stored
        // route rather than leaving the old one.
        assertEquals(null, Preferences.getNotificationNavigate(ctx))
    }

    @Test
    fun newPushTokenIsRegisteredWithTheBackend() {
        val id = account()
        Preferences.setJwt(ctx, server.token(id)) // as a login stores it
        Robolectric.setupService(PushNotificationService::class.java).onNewToken("device-token-1")
        // Registration goes out asynchronously, so the test waits for the server to record it.
        waitFor { server.shell.pushTokens[id] != null }
        assertEquals("device-token-1", server.shell.pushTokens[id]!!.get("token").asString)
        assertEquals("android", server.shell.pushTokens[id]!!.get("platform").asString)
    }
}
