/*
 * Tests the event screens against the test server. Each test creates accounts, places events
 * straight into server.event.events, logs in and opens screens through MainNav. It then clicks in
 * Compose and waits for the server's event records, or the user's role in
 * MainNav.evm.currentEvent, to change. The helpers find controls the way the screens expose them:
 * round buttons by a string resource used as content description, and top-bar icons as unlabelled
 * clickable nodes taken by position.
 */
package com.cyranex.socialblank

import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.hasSetTextAction
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.RoleUserEvent
import java.io.File
import java.util.Base64
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import stubserver.EventRoutes

@RunWith(AndroidJUnit4::class)
class EventTest : AccountSupport() {
    /**
     * Image bytes shared by every event's photo and the creation form's file, so a kept photo can
     * be compared with contentEquals.
     */
    private val PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=")
    /**
     * Tomorrow's date in ISO form; every event built here runs from 10:00 to 18:00 on that day.
     */
    private val day = LocalDate.now().plusDays(1).toString()

    /** An event in the server's store. */
    private fun event(organizer: Int, name: String, status: String, participants: List<Int> = emptyList()): EventRoutes.Event {
        // Stored straight into the server, so the app sees the event on its next load; status
        // takes the server's values, such as public_, private_ and restricted.
        val e = EventRoutes.Event(server.nextId("event"), organizer)
        e.name = name; e.status = status; e.dateStart = "$day 10:00:00"; e.dateEnd = "$day 18:00:00"
        e.participants.addAll(participants)
        e.photo = PNG // an event has its picture (the form asks for one); the detail shows the name with it
        server.event.events[e.id] = e
        return e
    }

    private fun open(e: EventRoutes.Event) {
        onActivity { MainNav.evm.getEvent(e.id, true) }
        // Returns only once the event's name shows on the detail screen.
        waitText(e.name)
    }

    /** Clicks a round button (BntProfilWithText, named by its icon), scrolling the screen's list to it if needed. */
    private fun bnt(label: Int) {
        // Matches a clickable node whose content description is the label's text.
        val node = hasContentDescription(text(label)) and hasClickAction()
        // Each pass either finds the button or asks the first scrollable container to scroll to
        // it; a failed scroll leaves the condition false and is retried.
        waitFor {
            compose.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() ||
                runCatching { compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(node) }.isSuccess
        }
        compose.onNode(node).performClick()
    }

    /** The index-th unlabelled icon button of the screen's top bar. */
    private fun icon(index: Int) = compose.onAllNodes(hasContentDescription("") and hasClickAction())[index].performClick()

    /**
     * The user's role in the event now loaded; null until an event has been loaded.
     */
    private fun role() = fromActivity { MainNav.evm.currentEvent?.role_user_event }

    @Test fun gridShowsTheVisibleEventsAndOpensOne() {
        val bob = account("bob", "Secret123!")
        val alice = account("alice", "Secret123!")
        val picnic = event(bob, "Picnic", "public_")
        event(bob, "Secret party", "private_")
        login(alice)
        onActivity { MainNav.navController.navigate("eventGrid") }
        click("Picnic")
        waitFor { fromActivity { MainNav.evm.currentEvent?.id } == picnic.id }
        // The private_ event of another user must not be listed in the grid at all.
        assertTrue(compose.onAllNodes(hasText("Secret party")).fetchSemanticsNodes().isEmpty())
    }

    @Test fun joinAPublicEventThenLeave() {
        val bob = account("bob", "Secret123!")
        val alice = account("alice", "Secret123!")
        val e = event(bob, "Picnic", "public_")
        login(alice)
        open(e)
        bnt(R.string.join)
        // Joining a public event makes alice a participant at once, both on the server and in the
        // role the app holds.
        waitFor { alice in e.participants && role() == RoleUserEvent.participant }
        bnt(R.string.bnt_leave_room)
        waitFor { alice !in e.participants && role() == RoleUserEvent.none }
    }

    @Test fun restrictedAsksAndPrivateNeedsTheInvitation() {
        val bob = account("bob", "Secret123!")
        val alice = account("alice", "Secret123!")
        val club = event(bob, "Club", "restricted")
        val hidden = event(bob, "Hidden", "private_")
        // invited maps the invitee to the inviter; this entry is what lets alice accept the hidden
        // event.
        hidden.invited[alice] = bob
        login(alice)
        open(club)
        bnt(R.string.event_setting_request)
        waitFor { alice in club.requests && role() == RoleUserEvent.request }
        bnt(R.string.event_cancel_request)
        // The app reloads the event after the cancel: it must land before the next event opens.
        waitFor { alice !in club.requests && role() == RoleUserEvent.none }
        open(hidden)
        bnt(R.string.event_accept_invit)
        waitFor { alice in hidden.participants && role() == RoleUserEvent.participant }
    }

    @Test fun organizerAcceptsARequestAndRemovesAParticipant() {
        val alice = account("alice", "Secret123!")
        val bob = account("bob", "Secret123!")
        val carol = account("carol", "Secret123!")
        val e = event(alice, "Club", "restricted", listOf(carol))
        // Bob waits as a request while carol is already a participant.
        e.requests.add(bob)
        login(alice)
        open(e)
        bnt(R.string.title_setting)
        click(text(R.string.event_setting_request))
        waitText("bob")
        compose.onNode(hasContentDescription("Accept request")).performClick()
        // Accepting moves bob from requests to participants in one step.
        waitFor { bob in e.participants && bob !in e.requests }
        click(text(R.string.event_setting_part))
        icon(2)
        waitText("carol")
        // The list holds everyone: alice (organizer), carol, bob.
        compose.onAllNodes(hasContentDescription("Delete participant"))[1].performClick()
        // The confirmation button carries the bnt_delete_account text.
        click(text(R.string.bnt_delete_account))
        waitFor { carol !in e.participants }
    }

    @Test fun managerListsInvitationsAndAcceptsOne() {
        val bob = account("bob", "Secret123!")
        val alice = account("alice", "Secret123!")
        val e = event(bob, "Picnic", "private_")
        e.invited[alice] = bob
        // Alice's own event, expected under the my_event_manag tab.
        event(alice, "Mine", "public_")
        login(alice)
        onActivity { MainNav.navigate("eventManagerView") }
        bnt(R.string.invit_and_request_manag)
        waitText("Picnic")
        compose.onNode(hasContentDescription(text(R.string.event_accept_invit))).performClick()
        waitFor { alice in e.participants && e.invited.isEmpty() }
        bnt(R.string.my_event_manag)
        waitText("Mine")
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the form previews the picture with ImageDecoder
    @Test fun createAnEventOnlyWithANameAndAPicture() {
        val alice = account("alice", "Secret123!")
        login(alice)
        onActivity { MainNav.navigate("eventManagerView") }
        bnt(R.string.title_new_event)
        val check = hasContentDescription("Check icon pseudo")
        waitFor { compose.onAllNodes(check).fetchSemanticsNodes().isNotEmpty() }
        // The first check click comes with no name and the second with a name but no picture;
        // neither creates an event.
        compose.onNode(check).performClick()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Picnic")
        compose.onNode(check).performClick()
        assertTrue(server.event.events.isEmpty())
        val file = File(ctx.cacheDir, "pic.png")
        file.writeBytes(PNG)
        // The picture Uri is set on MainNav.evm.eventImage directly, where a picker would leave
        // it.
        onActivity { MainNav.evm.eventImage = Uri.fromFile(file) }
        compose.onNode(check).performClick()
        // The created event is private_ by default, with alice as organizer and a photo.
        waitFor { server.event.events.values.any { it.name == "Picnic" && it.organizer == alice && it.status == "private_" && it.photo != null } }
    }

    @Test fun editWithoutANewPictureThenDelete() {
        val alice = account("alice", "Secret123!")
        val e = event(alice, "Old", "public_")
        login(alice)
        open(e)
        bnt(R.string.title_setting)
        icon(1)
        compose.onAllNodes(hasText(text(R.string.event_setting_orga))).onLast().performClick()
        waitFor { fromActivity { MainNav.evm.editNewEvent } }
        compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("New")
        compose.onNode(hasContentDescription("Check icon pseudo")).performClick()
        waitFor { e.name == "New" }
        // Editing without a new picture leaves the stored photo bytes as they were.
        assertTrue(e.photo!!.contentEquals(PNG))
        waitText(text(R.string.event_setting_part))
        icon(1)
        compose.onAllNodes(hasText(text(R.string.event_setting_part))).onLast().performClick()
        click(text(R.string.bnt_validate))
        // Validating the deletion removes the event from the server store.
        waitFor { server.event.events.isEmpty() }
        // Settings and the deleted event's detail close: the screen that opened the detail shows.
        waitFor { fromActivity { outerNav().currentDestination?.route } == "home" }
    }

    @Test fun addACoOrganizerThenHandTheEventOver() {
        val alice = account("alice", "Secret123!")
        val bob = account("bob", "Secret123!")
        val e = event(alice, "Picnic", "public_", listOf(bob))
        login(alice)
        open(e)
        bnt(R.string.title_setting)
        icon(2)
        compose.onNode(hasContentDescription("Add co organizer")).performClick()
        waitText("bob")
        compose.onAllNodes(isToggleable())[1].performClick() // alice (organizer), bob
        icon(1)
        // Being made co-organizer takes bob out of the participants.
        waitFor { bob in e.coOrganizers && bob !in e.participants }
        clickIcon("Switch admin")
        waitFor { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        icon(1)
        // After the handover, bob organizes and alice becomes co_organizer, which the app's role
        // reflects.
        waitFor { e.organizer == bob && alice in e.coOrganizers && role() == RoleUserEvent.co_organizer }
    }

    @Test fun inviteAFriendWhoThenSeesTheInvitation() {
        val alice = account("alice", "Secret123!")
        val bob = account("bob", "Secret123!")
        // The friendship is stored in both directions, so each user has the other as an accepted
        // friend.
        server.friendships[alice to bob] = "accepted"
        server.friendships[bob to alice] = "accepted"
        val e = event(alice, "Picnic", "private_")
        login(alice)
        open(e)
        bnt(R.string.event_invit_friend)
        waitText("bob")
        compose.onNode(isToggleable()).performClick()
        icon(1)
        waitFor { e.invited[bob] == alice }
        // The server reports bob's role in the event as invited.
        assertEquals(RoleUserEvent.invited.name, server.event.role(e, bob))
    }

    @Test fun aTickedFriendScrolledOutOfViewAndBackIsStillInvited() {
        val alice = account("alice", "Secret123!")
        repeat(20) { n ->
            val friend = account("friend$n", "Secret123!")
            server.friendships[alice to friend] = "accepted"
            server.friendships[friend to alice] = "accepted"
        }
        val e = event(alice, "Picnic", "private_")
        login(alice)
        open(e)
        bnt(R.string.event_invit_friend)
        waitFor { compose.onAllNodes(isToggleable()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(isToggleable()).onFirst().performClick()
        // Scrolling to the last friend and back takes the ticked first row out of view and returns
        // it; its tick must survive the trip.
        compose.onAllNodes(hasScrollAction()).onFirst().performScrollToIndex(19)
        compose.onAllNodes(hasScrollAction()).onFirst().performScrollToIndex(0)
        icon(1)
        // Exactly one invitation is sent, the ticked friend's.
        waitFor { e.invited.size == 1 }
    }

    @Test fun reportTheEventsOrganizer() {
        val bob = account("bob", "Secret123!")
        val alice = account("alice", "Secret123!")
        val e = event(bob, "Picnic", "public_")
        login(alice)
        open(e)
        compose.onNode(hasContentDescription("Signaler")).performClick()
        click(text(R.string.bnt_validate))
        // The report names the organizer, bob, with the reason event - <id>.
        waitFor { server.chat.reports.any { it.userId == bob.toString() && it.reason == "event - ${e.id}" } }
    }
}
