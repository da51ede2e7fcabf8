/*
 * Robolectric tests of the signed-in user's own profile against the fake server. The server keeps
 * each account as a JsonObject, which tests edit before launch and read after actions. loggedIn
 * signs in without the login screen; openProfile then launches, opens the user tab and waits for
 * MainNav.pvm to load me. The profile is a lazy list taller than the screen, so see scrolls until
 * a text exists and tap clicks the round button that carries it. Tests cover completion, editing,
 * the private album, certification, friend lists, settings, contact, logout and account deletion.
 */
package com.cyranex.socialblank

import android.net.Uri
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.User
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.viewmodel.ProfilViewModel
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import java.io.File

/** My profile: view, edit, private album, certification, friends, settings. */
@RunWith(AndroidJUnit4::class)
class ProfilTest : AccountSupport() {

    private fun loggedIn(name: String): Int {
        val id = account(name, "Secret123!")
        Preferences.setAccount(ctx)
        // With a stored token, launch skips the login screen.
        Preferences.setToken(ctx, server.token(id))
        return id
    }

    private fun openProfile() {
        launch()
        waitHome()
        openTab("user")
        // The check runs on the activity's thread.
        waitFor { fromActivity { MainNav.pvm.me != null } }
    }

    /**
     * getValue throws if the server has no such user.
     */
    private fun user(id: Int) = server.users.getValue(id)

    /** The profile is a lazy list taller than the screen: scrolls it to the text, as a user does. */
    private fun see(s: String) = waitFor { runCatching { scrollTo(hasText(s)) }.isSuccess }

    /** Taps a round profile button: its label lies below it, the button carries it as content description. */
    private fun tap(s: String) { see(s); compose.onNode(hasContentDescription(s) and hasClickAction()).performClick() }

    /**
     * A photo entry in the shape the server's users hold: id, order 0 and url.
     */
    private fun picture(id: Int, url: String = "http://127.0.0.1/none.jpg") =
        JsonObject().apply { addProperty("id", id); addProperty("order", 0); addProperty("url", url) }

    @Test fun viewMyProfile() {
        val id = loggedIn("alice")
        // The description is set on the server before the app loads the profile.
        user(id).addProperty("description", "Hello there")
        openProfile()
        see("Hello there")
        // Only the description of the five conditions is met.
        see("20 %")
        assertEquals(id, MainNav.pvm.me!!.id)
    }

    @Test fun completionCountsTheFiveConditions() {
        val id = account("bob", "Secret123!")
        // deepCopy leaves the server's stored user unchanged.
        val json = user(id).deepCopy()
        json.addProperty("description", "x")
        json.add("photos", JsonArray().apply { add(picture(1)); add(picture(2)); add(picture(3)) })
        // checkCompletion runs on a bare ProfilViewModel; no server call is involved.
        val vm = ProfilViewModel()
        vm.checkCompletion(Gson().fromJson(json, User::class.java))
        // photo, three photos, description: 3 of 5; not certified, no private photo.
        assertEquals(0.6, vm.completionProgress.value, 1e-9)
        assertFalse(vm.isVerified.value)
    }

    @Test fun editDescriptionAndDeleteAPhoto() {
        val id = loggedIn("alice")
        // One photo gives the edit screen a Delete button.
        user(id).getAsJsonArray("photos").add(picture(41))
        openProfile()
        tap(text(R.string.edit))
        waitText(text(R.string.edit_nav_title))
        // Types into the first text field, the description.
        type(0, "New words")
        compose.onNodeWithContentDescription("Delete").performClick()
        // The deletion reaches the server at once, before the save below.
        waitFor { user(id).getAsJsonArray("photos").isEmpty }
        // The check icon beside the title saves.
        compose.onAllNodesWithContentDescription("")[1].performClick()
        // takeIf skips a JSON null description, so the wait keeps polling instead of throwing.
        waitFor { user(id).get("description")?.takeIf { !it.isJsonNull }?.asString == "New words" }
    }

    @Test fun addAPhotoToThePrivateAlbum() {
        val id = loggedIn("alice")
        // One existing private photo makes the album show a Delete button to wait on.
        user(id).getAsJsonArray("photos_private").add(picture(42))
        openProfile()
        see(text(R.string.private_album_btn))
        click(text(R.string.private_album_btn))
        waitFor { compose.onAllNodesWithContentDescription("Delete").fetchSemanticsNodes().isNotEmpty() }
        var added = -1
        // sendPhoto runs on the UI thread with a raw drawable stream; with these arguments the
        // photo lands in the private album.
        onActivity { a ->
            MainNav.pvm.sendPhoto(a, null, a.resources.openRawResource(R.drawable.no_pic_background), false, true,
                { picId, _ -> added = picId }, {})
        }
        waitFor { added > 0 }
        val ids = user(id).getAsJsonArray("photos_private").map { it.asJsonObject.get("id").asInt }
        // The new photo is added after the existing one.
        assertEquals(listOf(42, added), ids)
        // The public album stays untouched.
        assertTrue(user(id).getAsJsonArray("photos").isEmpty)
    }

    @Test fun certificationStaysPending() {
        val id = loggedIn("alice")
        openProfile()
        tap(text(R.string.certified))
        waitText(text(R.string.picker_library))
        val file = File(ctx.cacheDir, "face.png")
        // The drawable is copied to a file so that it can be sent by file Uri.
        ctx.resources.openRawResource(R.drawable.no_pic_background).use { input -> file.outputStream().use { input.copyTo(it) } }
        // The success given here is CertifiedView's own: it reloads me.
        var sent = false
        onActivity { a -> MainNav.pvm.certification(Uri.fromFile(file), a, file.inputStream(), { sent = true; MainNav.pvm.getSelf() }, {}) }
        waitFor { sent }
        // The request is stored on the server and the account's certification becomes inprogress.
        assertEquals("inprogress", user(id).get("certification").asString)
        assertTrue(server.profil.certificationRequests.containsKey(id))
        waitFor { MainNav.pvm.me?.certification?.name == "inprogress" }
        // A pending certification does not count as verified.
        assertFalse(MainNav.pvm.isVerified.value)
    }

    @Test fun friendsRequestsAndBlocks() {
        val id = loggedIn("alice")
        val bob = account("bob", "Secret123!")
        val carol = account("carol", "Secret123!")
        val dan = account("dan", "Secret123!")
        // The accepted friendship goes both ways, the pending request runs from the requester to
        // this account only, and this account blocks the last one.
        server.friendships[id to bob] = "accepted"
        server.friendships[bob to id] = "accepted"
        server.friendships[carol to id] = "pending"
        server.blocks.add(id to dan)
        openProfile()
        tap(text(R.string.friendList))
        waitText("bob")
        compose.onNodeWithContentDescription("Delete friend").performClick()
        // The confirm button reuses the delete-account text, and both directions of the friendship
        // are removed.
        click(text(R.string.bnt_delete_account))
        waitFor { server.friendships[id to bob] == null && server.friendships[bob to id] == null }
        click(text(R.string.pending_title))
        waitText("carol")
        compose.onNodeWithContentDescription("Accept pending").performClick()
        waitFor { server.friendships[id to carol] == "accepted" && server.friendships[carol to id] == "accepted" }
        // Accepting logs exactly one notification for the requester, of type invitation_accepted.
        assertEquals("invitation_accepted", server.notifLogs.single { it.get("user_id").asInt == carol }.get("type").asString)
        click(text(R.string.blocked_title))
        waitText("dan")
        compose.onNodeWithContentDescription("Unlock user").performClick()
        // Unblocking empties the server's block list.
        waitFor { server.blocks.isEmpty() }
    }

    @Test fun answeringARequestThatIsNotPendingFails() {
        val id = loggedIn("alice")
        val bob = account("bob", "Secret123!")
        openProfile()
        // No request exists from this account, so answering it must fail.
        onActivity { MainNav.pvm.requestFriend(bob, false) }
        waitFor { MainNav.pvm.errorMessage != null }
        // The failure leaves no friendship behind on the server.
        assertNull(server.friendships[bob to id])
    }

    @Test fun settingsAreSavedOnBack() {
        val id = loggedIn("alice")
        openProfile()
        tap(text(R.string.option))
        // Waits for the options screen by its days-left line, which reads 0 for this account.
        waitText("0 ${text(R.string.days_left_body)}")
        // The first switch is new_message; it is sent when leaving with the back arrow.
        val before = MainNav.pvm.me!!.settings.new_message
        compose.onAllNodes(isToggleable())[0].performClick()
        compose.onAllNodesWithContentDescription("")[0].performClick()
        // ?.asBoolean returns null while the key is absent, so the wait keeps polling until the
        // flipped value is saved.
        waitFor { user(id).getAsJsonObject("settings").get("new_message")?.asBoolean == !before }
    }

    @Test fun contactTheTeam() {
        val id = loggedIn("alice")
        openProfile()
        tap(text(R.string.option))
        see(text(R.string.contact_admin))
        click(text(R.string.contact_admin))
        type(0, "Hello")
        type(1, "A question")
        click(text(R.string.send))
        waitFor { server.profil.contactMessages.isNotEmpty() }
        // Each contact message pairs the sender's id with the request body, and only the second
        // field's text is checked as the message.
        assertEquals(id, server.profil.contactMessages.single().first)
        assertEquals("A question", server.profil.contactMessages.single().second.get("message").asString)
    }

    @Test fun logOut() {
        val id = loggedIn("alice")
        openProfile()
        tap(text(R.string.option))
        see(text(R.string.logout))
        click(text(R.string.logout))
        click(text(R.string.bnt_yes))
        // Logging out returns to the login screen.
        waitText(text(R.string.connection))
        // The confirm box closes once answered.
        assertTrue(compose.onAllNodesWithText(text(R.string.confirm_logout)).fetchSemanticsNodes().isEmpty())
        // Logout also clears the stored token and reaches the server once.
        assertNull(Preferences.getToken(ctx))
        assertEquals(listOf(id), server.profil.loggedOut)
    }

    @Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: Login's buttons don't fit the default one
    @Test fun deletedAccountCanNoLongerLogIn() {
        val id = loggedIn("alice")
        openProfile()
        tap(text(R.string.option))
        see(text(R.string.delete_account))
        click(text(R.string.delete_account))
        // The popup's confirm button carries the same text as the row.
        waitFor { compose.onAllNodesWithText(text(R.string.delete_account)).fetchSemanticsNodes().size == 2 }
        compose.onAllNodesWithText(text(R.string.delete_account))[1].performClick()
        waitText(text(R.string.connection))
        // Deletion only flags the account as deactivated on the server.
        assertTrue(user(id).get("deactivated").asBoolean)
        type(0, "alice")
        type(1, "Secret123!")
        click(text(R.string.connection))
        // The server refuses the account: the login screen stays, with the refusal.
        waitText(text(R.string.unauthorized))
        // outerNav's route is still login after the refused sign-in.
        assertEquals("login", fromActivity { outerNav().currentDestination?.route })
        assertTrue(Preferences.getToken(ctx) == null)
    }
}
