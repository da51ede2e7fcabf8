/*
 * Exercises the notification screen. Entries come either from another user's API call or are
 * appended straight to the server's notification log by `notification`. The tests then open the
 * screen, switch tabs or tap an entry, and check where the app went. Each tap leaves the screen,
 * so the next step navigates back before tapping again.
 */
package com.cyranex.socialblank

import androidx.compose.ui.test.performClick
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Preferences
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.EventRoutes
import stubserver.GroupRoutes

@RunWith(AndroidJUnit4::class)
class NotificationTest : PeopleSupport() {
    private fun notification(to: Int, type: String, itemId: Int, name: String) = server.notifLogs.add(JsonObject().apply {
        // Each entry gets a fresh `log` id; `item_id` is what a tap opens, a user id for likes and
        // friend invitations and a group id for group invitations.
        addProperty("user_id", to); addProperty("notif_id", server.nextId("log")); addProperty("item_id", itemId)
        addProperty("name", name); addProperty("photo", ""); addProperty("date", "2026-12-01 10:00:00"); addProperty("type", type)
    })

    private fun openNotifications() = onActivity { MainNav.navigate("notification") }

    @Test fun eachTabListsItsKindOfNotification() {
        val me = user("nina")
        val other = user("omar")
        // A like sent by the other user through the API creates the notification that the first
        // tab then lists.
        api(other, "POST", "users/$me/like")
        login(me)
        openNotifications()
        waitText("omar")
        clickTab(text(R.string.log_like))
        waitText("omar")
        clickTab(text(R.string.firend_tite))
        // The friends tab shows the empty-list text and none of the like's rows.
        waitText(text(R.string.not_found))
        assertEquals(0, compose.onAllNodesWithTextCount("omar"))
    }

    @Test fun aNotificationOpensWhatItNames() {
        val me = user("nina")
        val other = user("omar")
        val event = EventRoutes.Event(server.nextId("event"), other).apply { name = "Picnic"; status = "public_" }
        server.event.events[event.id] = event
        val group = GroupRoutes.Group(server.nextId("group"), other).apply { name = "Walkers"; status = "public_" }
        server.group.groups[group.id] = group
        notification(me, "like", other, "omar")
        // The event invitation goes through the API and must answer 200, so the server writes that
        // notification itself.
        assertEquals(200, api(other, "POST", "event/${event.id}/invite", """{"users":["$me"]}"""))
        notification(me, "group_invitation", group.id, "Walkers")
        notification(me, "invitation", other, "omar friend")
        login(me)

        openNotifications()
        click("omar")
        // A like notification opens the sender's profile.
        waitFor { MainNav.hvm.currentUser?.id == other }

        onActivity { MainNav.goBack() }
        // Waiting for the event-invitation label shows the list is on screen again before the next
        // tap.
        waitText(text(R.string.log_event_invitation))
        click("Picnic")
        waitFor { MainNav.evm.currentEvent?.id == event.id }

        onActivity { MainNav.navigate("notification") }
        click("Walkers")
        waitFor { MainNav.gvm.currentGroup?.id == group.id }

        onActivity { MainNav.navigate("notification") }
        click("omar friend")
        // A friend invitation opens no screen here; instead it stores `invitation` as the
        // navigation target in preferences.
        waitFor { Preferences.getNotificationNavigate(ctx) == "invitation" }
    }

    /** The tab row comes first; a row of the list may carry the same words. */
    private fun clickTab(title: String) {
        waitText(title)
        compose.onAllNodes(androidx.compose.ui.test.hasText(title))[0].performClick()
    }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(s: String) =
        onAllNodes(androidx.compose.ui.test.hasText(s)).fetchSemanticsNodes().size
}
