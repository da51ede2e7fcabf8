/*
 * Drives the group screens end to end against the stub server. Each test seeds groups straight
 * into the server's store, logs a user in, acts through the UI or the group view model, and then
 * checks the server's maps and notification log. The helpers `group`, `open`, `clickDescription`
 * and `clickButton` carry the shared steps. `open` must run before any per-group action, because
 * the view model acts on the group it last loaded. Assertions read server state, so they hold only
 * after a `waitFor` has seen the request land.
 */
package com.cyranex.socialblank

import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.AccounteType
import com.cyranex.socialblank.model.ParticipantModel
import com.cyranex.socialblank.model.RoleUserEvent
import com.cyranex.socialblank.model.StateSimpleLoad
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import stubserver.GroupRoutes

@RunWith(AndroidJUnit4::class)
class GroupTest : AccountSupport() {
    /**
     * These are getters, not stored values, so each use reads the view model and the server map as
     * they are at that moment rather than as they were when the test object was built.
     */
    private val gvm get() = MainNav.gvm
    private val groups get() = server.group.groups

    /** Logs [name] in with a stored token and opens the app on its start tab, the group grid. */
    private fun login(name: String): Int = account(name, "Secret123!").also { login(it) }

    /** A group in the server's store, with its creation in the group log. */
    private fun group(owner: Int, status: String, vararg participants: Int) = GroupRoutes.Group(server.nextId("group"), owner).also {
        it.name = "Group${it.id}"
        it.status = status
        // Six language flags, all false.
        it.languages = JsonArray().apply { repeat(6) { add(false) } }
        it.participants.addAll(participants.toList())
        // The group is keyed by the id from `nextId("group")`, so groups made in one test never
        // share a key.
        groups[it.id] = it
        server.logs.add(JsonObject().apply { addProperty("type", "group"); addProperty("id", it.id) })
    }

    private fun open(g: GroupRoutes.Group) {
        onActivity { gvm.getGroup(g.id, true) }
        // The wait checks both the load state and the id, because a loaded state left over from an
        // earlier group would otherwise end it before the new group arrives.
        waitFor { gvm.loadingGroupById == StateSimpleLoad.loaded && gvm.currentGroup?.id == g.id }
    }

    private fun clickDescription(s: String, index: Int = 0) {
        // Waits until at least `index + 1` matching nodes exist; with index 1, the second of two
        // nodes sharing a description is clicked.
        waitFor { compose.onAllNodesWithContentDescription(s).fetchSemanticsNodes().size > index }
        compose.onAllNodesWithContentDescription(s)[index].performClick()
    }

    /** The app's labelled buttons (BntProfilWithText) are named by their icon; the label beside them is no target. */
    private fun clickButton(label: String) {
        // The match needs both the description and a click action, so a non-clickable icon with
        // the same description is never chosen.
        val node = hasContentDescription(label) and hasClickAction()
        // Each poll either finds the node already composed or tries to scroll the first scrollable
        // container to it; `runCatching` turns a failed scroll into a retry instead of an error.
        waitFor {
            compose.onAllNodes(node).fetchSemanticsNodes().isNotEmpty() ||
                runCatching { compose.onAllNodes(hasScrollAction()).onFirst().performScrollToNode(node) }.isSuccess
        }
        // `onNode` expects exactly one match, so two clickable nodes with this description would
        // make the click fail.
        compose.onNode(node).performClick()
    }

    @Test fun gridListsVisibleGroupsThenJoinAndLeave() {
        val bob = account("bob", "Secret123!")
        val open = group(bob, "public_")
        val hidden = group(bob, "private_")
        val alice = login("alice")
        // Taps through the continue prompt before the grid lists the groups.
        click(text(R.string.continue_))
        waitText(open.name)
        // The private group must be absent from the grid altogether, not merely unjoinable.
        assertTrue(compose.onAllNodesWithText(hidden.name).fetchSemanticsNodes().isEmpty())
        open(open)
        clickButton(text(R.string.join))
        // Membership is checked in the server's participant set, not in the UI.
        waitFor { alice in open.participants }
        clickButton(text(R.string.bnt_leave_room))
        waitFor { alice !in open.participants }
    }

    @Test fun restrictedAsksAndPrivateRefuses() {
        val bob = account("bob", "Secret123!")
        val restricted = group(bob, "restricted")
        val closed = group(bob, "private_")
        val alice = login("alice")
        open(restricted)
        // In a restricted group the join action becomes a request, which lands in `requests` and
        // notifies the owner with type `group_request`.
        clickButton(text(R.string.event_setting_request))
        waitFor { alice in restricted.requests }
        assertTrue(server.notifLogs.any { it.get("user_id").asInt == bob && it.get("type").asString == "group_request" })
        clickButton(text(R.string.event_cancel_request))
        // Cancelling must both empty the server's request set and reset the user's role in the
        // loaded group to `none`.
        waitFor { restricted.requests.isEmpty() && gvm.currentGroup?.role_user_group == RoleUserEvent.none }
        open(closed)
        // The private group is joined through the view model directly; the server refuses, the
        // load state turns to error, and the member set stays the owner alone.
        onActivity { gvm.postGroupParticipate(closed.id) }
        waitFor { gvm.loadingPostGroupParticipate == StateSimpleLoad.error }
        assertEquals(setOf(bob), closed.members())
    }

    @Test fun managerAcceptsAndDeclinesInvitations() {
        val bob = account("bob", "Secret123!")
        val first = group(bob, "private_")
        val second = group(bob, "private_")
        val alice = login("alice")
        // Invitations are written straight into the server map, keyed invitee to inviter, before
        // the manager screen loads them.
        first.invited[alice] = bob
        second.invited[alice] = bob
        onActivity { MainNav.navigate("groupManager") }
        clickButton(text(R.string.invit_and_request_manag))
        waitText(first.name)
        clickDescription(text(R.string.event_accept_invit))
        waitFor { alice in first.participants }
        waitFor { compose.onAllNodesWithText(first.name).fetchSemanticsNodes().isEmpty() } // the list reloads
        // After the reload only the second group's row is left, so the first refuse button belongs
        // to it.
        clickDescription(text(R.string.event_refuse_invit))
        waitFor { second.invited.isEmpty() && alice !in second.participants }
        assertTrue(server.notifLogs.any { it.get("user_id").asInt == bob && it.get("type").asString == "group_invitation_accepted" })
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the form previews the picture with ImageDecoder
    @Test fun createEditAndDeleteAGroup() {
        val alice = login("alice")
        onActivity { MainNav.navigate("groupManager") }
        clickButton(text(R.string.title_new_event))
        // A 40 by 40 JPEG in the cache directory is handed to the form through `groupImage`, so no
        // picker is opened.
        val picture = File(ctx.cacheDir, "pic.jpg").apply {
            outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, it) }
        }
        onActivity { gvm.groupImage = Uri.fromFile(picture) }
        // The first text field is taken as the name field, and `Check icon pseudo` submits the
        // form.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Climbers")
        clickDescription("Check icon pseudo")
        waitFor { groups.values.any { it.name == "Climbers" } }
        // `single()` also proves that exactly one group was created.
        val g = groups.values.single()
        assertEquals(alice, g.organizer)
        // A new group keeps the uploaded photo and starts as `private_`.
        assertTrue(g.photo != null && g.status == "private_")
        open(g)
        // `setEditGoup` opens the same form filled with the loaded group, so the first field is
        // again the name.
        onActivity { gvm.setEditGoup(gvm.currentGroup!!) }
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement("Climbing club")
        clickDescription("Check icon pseudo")
        waitFor { g.name == "Climbing club" }
        open(g)
        clickButton(text(R.string.title_setting))
        // The second node with an empty description brings up the `Delete this group` entry, which
        // then needs confirming with the validate button.
        clickDescription("", 1)
        click("Delete this group")
        click(text(R.string.bnt_validate))
        waitFor { !groups.containsKey(g.id) }
    }

    @Test fun coOrganizersAndHandOver() {
        val carol = account("carol", "Secret123!")
        val alice = login("alice")
        val g = group(alice, "public_", carol)
        open(g)
        onActivity {
            // Sets the pending co-organizer list on the view model and then sends it in one
            // request; the participant becomes a co-organizer on the server, and the view model's
            // list holds one entry.
            gvm.newCoOrganizers = listOf(ParticipantModel(carol, "carol", null, AccounteType.free))
            gvm.putAllCoOrganizer(g.id)
        }
        waitFor { carol in g.coOrganizers && gvm.coOrganizer?.size() == 1 }
        onActivity { gvm.deleteGroupCoOrganizer(g.id, carol) }
        // Removing the co-organizer puts that user back among plain participants.
        waitFor { carol in g.participants && carol !in g.coOrganizers }
        // Handing over swaps roles: the other user becomes organizer and the former organizer
        // stays on as co-organizer, which the loaded group reports as the current user's role.
        onActivity { gvm.postGroupNewOrganizer(g.id, carol) }
        waitFor { gvm.currentGroup?.role_user_group == RoleUserEvent.co_organizer }
        assertEquals(carol, g.organizer)
        assertTrue(alice in g.coOrganizers)
    }

    @Test fun requestsAcceptedOrRejectedInSettings() {
        val bob = account("bob", "Secret123!")
        val carol = account("carol", "Secret123!")
        val alice = login("alice")
        val g = group(alice, "restricted")
        // Two pending requests are seeded in order, and the test expects the first Accept button
        // to belong to the first of them.
        g.requests.addAll(listOf(bob, carol))
        open(g)
        clickButton(text(R.string.title_setting))
        click(text(R.string.event_setting_request))
        // Waiting for the later name ensures the whole list has loaded before the click.
        waitText("carol")
        clickDescription("Accept request")
        waitFor { bob in g.participants && g.requests == setOf(carol) }
        waitFor { compose.onAllNodesWithText("bob").fetchSemanticsNodes().isEmpty() } // the list reloads
        // Deleting asks for confirmation, and the confirm button carries the `bnt_delete_account`
        // label; the rejected user ends up outside the members and is notified.
        clickDescription("Delete request")
        click(text(R.string.bnt_delete_account))
        waitFor { g.requests.isEmpty() && carol !in g.members() }
        assertTrue(server.notifLogs.any { it.get("user_id").asInt == carol && it.get("type").asString == "group_request_rejected" })
    }

    @Test fun inviteAFriend() {
        val bob = account("bob", "Secret123!")
        val alice = login("alice")
        // The friendship is stored as an accepted pair in both directions, so the user shows up in
        // the invite list.
        server.friendships[alice to bob] = "accepted"
        server.friendships[bob to alice] = "accepted"
        val g = group(alice, "private_")
        open(g)
        clickButton(text(R.string.event_invit_friend))
        waitText("bob")
        // The only toggleable node selects that friend, and the second unlabelled node then sends
        // the invitation.
        compose.onNode(isToggleable()).performClick()
        clickDescription("", 1)
        // The server records the invitation keyed invitee to inviter.
        waitFor { g.invited[bob] == alice }
    }

    @Test fun reportAGroup() {
        val bob = account("bob", "Secret123!")
        val g = group(bob, "public_")
        login("alice")
        open(g)
        clickDescription("Signaler")
        click(text(R.string.bnt_validate))
        // The report names the group's owner as the reported user and puts the group id in its
        // reason, as `group - <id>`.
        waitFor { server.chat.reports.any { it.userId == bob.toString() && it.reason == "group - ${g.id}" } }
    }
}
