/*
 * Exercises the event and group chat screens against the test server and the Firebase Realtime
 * Database, with each test acting as alice through the Compose UI. The eventChat and chatTab
 * helpers build an event or group, seed messages, log in, open the detail screen and switch to its
 * Chat tab. The say and messages helpers write and read a chat node directly. Assertions then
 * check the stored messages, the push notifications the server recorded, and the
 * ChatEventGroupViewModel fetched from the activity. Every test shares the process, so chats and
 * MainNav.mediaLoad are reset before each one.
 */
package com.cyranex.socialblank

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performClick
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.viewmodel.ChatEventGroupViewModel
import com.cyranex.socialblank.viewmodel.DisplaySheetRoom
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import stubserver.EventRoutes
import stubserver.GroupRoutes

/** The chat of an event or a group, between its members, against the stub server. */
@RunWith(AndroidJUnit4::class)
class ChatEventGroupTest : AccountSupport() {
    /**
     * Root of every chat node; a node is named "event-<id>" or "group-<id>", as the tests build
     * it.
     */
    private val chats = FirebaseDatabase.getInstance().getReference("message-event-group")

    // The media picker a test leaves open keeps MainNav's loading overlay up for the next test (one process).
    @Before fun clearChats() { chats.removeValue(); MainNav.mediaLoad = false }

    override fun login(id: Int, intent: Intent) {
        // The JWT must be stored before super.login runs, because the chat screen only signs in to
        // Firebase once it is there.
        Preferences.setJwt(ctx, server.token(id)) // as a login stores it; the chats sign in to Firebase with it
        super.login(id, intent)
    }

    /**
     * Setting account_type to "gold" on the server's user record is what makes the app treat alice
     * as premium in the media and history tests.
     */
    private fun premium(id: Int) = server.users[id]!!.addProperty("account_type", "gold")

    /** alice (organizer) and bob (participant) in an event whose chat seed fills; opened as alice. */
    private fun eventChat(alicePremium: Boolean = false, seed: (alice: Int, bob: Int, node: String) -> Unit = { _, _, _ -> }): EventRoutes.Event {
        val alice = account("alice", "Secret123!")
        val bob = account("bob", "Secret123!")
        if (alicePremium) premium(alice)
        // The event is created with alice as organizer, and bob is its only participant, so
        // e.participants.single() later yields bob.
        val e = EventRoutes.Event(server.nextId("event"), alice)
        e.name = "Picnic"; e.participants.add(bob)
        server.event.events[e.id] = e
        // The seed runs before login, so its messages are already in the node when the chat first
        // loads.
        seed(alice, bob, "event-${e.id}")
        login(alice)
        onActivity { MainNav.evm.getEvent(e.id, true) }
        chatTab("eventDetail")
        // The chat counts as ready once an editable text field exists; type(0, …) in the tests
        // relies on it being the first such node.
        waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        return e
    }

    /** The detail screen's chat tab, once the detail route is on top. */
    private fun chatTab(route: String) {
        waitFor { fromActivity { outerNav().currentDestination?.route } == route }
        waitText("Chat")
        // The last node labelled "Chat" is taken, because that text can occur more than once on
        // the detail screen.
        compose.onAllNodesWithText("Chat").onLast().performClick()
    }

    /**
     * The view model is scoped to the activity, so this returns the same instance the chat screen
     * uses.
     */
    private fun cegvm() = fromActivity { ViewModelProvider(it)[ChatEventGroupViewModel::class.java] }

    /**
     * Each push() adds a child with a unique key. The fixed date string and the sender id stored
     * as text match the field shapes the tests read back through field().
     */
    private fun say(node: String, from: Int, text: String) =
        chats.child(node).push().setValue(mapOf("date" to "1700000000", "idUser" to "$from", "message" to text))

    /** The messages of a chat node as the Realtime Database stand-in holds them. */
    private fun messages(node: String): List<DataSnapshot> {
        var found: List<DataSnapshot>? = null
        // A one-shot read. If onCancelled fires, found stays null and this wait does not end on
        // that path.
        chats.child(node).addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) { found = snapshot.children.toList() }
            override fun onCancelled(error: DatabaseError) {}
        })
        waitFor { found != null }
        return found!!
    }

    private fun clickIcon(description: String) = compose.onNode(hasContentDescription(description)).performClick()

    @Test fun membersReadAndSendTextInAnEventChat() {
        val e = eventChat { _, bob, node -> say(node, bob, "Hello from Bob") }
        val bob = e.participants.single()
        waitText("Hello from Bob")
        // The chat writes only once it has signed in to Firebase with the user's JWT, as the start does.
        waitFor { com.google.firebase.auth.FirebaseAuth.getInstance().currentUser != null }
        type(0, "Hi Bob")
        clickIcon("send")
        // The first wait only sees the message appear. The single() after it also proves the
        // message was written once.
        waitFor { messages("event-${e.id}").any { it.field("message") == "Hi Bob" } }
        val mine = messages("event-${e.id}").single { it.field("message") == "Hi Bob" }
        // The sender is the organizer, alice, whose id is stored as a string.
        assertEquals("${e.organizer}", mine.field("idUser"))
        waitFor { server.chat.pushes.isNotEmpty() }
        val push = server.chat.pushes.single()
        assertEquals("${e.id}" to "text", push.chatId to push.type)
        // The push goes only to bob; the sender is left out of the recipient list.
        assertEquals(listOf("$bob"), push.users)
    }

    @Test fun systemBackFromTheChatLeavesTheRoom() {
        eventChat()
        // Waiting for alreadyOpen makes sure the room was entered before back is pressed, so the
        // false result below means back left the room.
        waitFor { cegvm().alreadyOpen }
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        waitFor { fromActivity { outerNav().currentDestination?.route } == "home" }
        assertFalse(cegvm().alreadyOpen)
    }

    @Test fun aGroupChatIsReadOnlyForNonMembers() {
        val bob = account("bob", "Secret123!")
        val alice = account("alice", "Secret123!")
        val g = GroupRoutes.Group(server.nextId("group"), bob)
        g.name = "Hikers"
        // A public group: its chat (ChatEventGroup) is the one a non-member may see, read-only.
        g.status = "public_"
        server.group.groups[g.id] = g
        // Bob's message is the first entry in the node, so the size of 2 checked later counts it
        // plus alice's reply.
        say("group-${g.id}", bob, "Members only")
        login(alice)
        onActivity { MainNav.gvm.getGroup(g.id, true) }
        chatTab("groupDetail")
        waitText("Members only")
        // A disabled field offers no text action: it is found by its label.
        val field = hasText(text(R.string.message_placeholder))
        compose.onNode(field).assertIsNotEnabled()
        // Once a participant, the same chat takes messages.
        g.participants.add(alice)
        // Passing false reloads the group with alice now a participant; the second argument
        // differs from the first load's true.
        onActivity { MainNav.gvm.getGroup(g.id, false) }
        // assertIsEnabled throws while the field is still disabled, so runCatching turns it into a
        // condition that can be polled.
        waitFor { runCatching { compose.onNode(field).assertIsEnabled() }.isSuccess }
        type(0, "Hello hikers")
        clickIcon("Send Button")
        waitFor { messages("group-${g.id}").size == 2 }
    }

    @Test fun mediaPickingIsForPremiumUsers() {
        eventChat()
        // Activities the start opened (its permission requests) are not this click's.
        onActivity { while (shadowOf(it).nextStartedActivity != null) Unit }
        clickIcon("add media")
        // A free user gets the market sheet, and the assertion below shows that no picker activity
        // was started.
        waitFor { cegvm().display == DisplaySheetRoom.market }
        assertEquals(null, fromActivity { shadowOf(it).nextStartedActivity })
    }

    @Test fun aPremiumMemberPicksMedia() {
        eventChat(alicePremium = true)
        waitFor { cegvm().me != null }
        clickIcon("add media")
        assertNotNull(fromActivity { shadowOf(it).nextStartedActivityForResult })
        // The open picker leaves mediaLoad true, which is why clearChats resets it before each
        // test.
        assertEquals(true, MainNav.mediaLoad)
    }

    @Test fun thePremiumCameraButtonOpensTheCameraScreens() {
        // Both permissions are granted up front, so pressing the camera button goes straight to
        // the "photo" route instead of a permission prompt.
        shadowOf(ctx as android.app.Application).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.RECORD_AUDIO)
        eventChat(alicePremium = true)
        waitFor { cegvm().me != null }
        clickIcon("camera")
        waitFor { fromActivity { outerNav().currentDestination?.route } == "photo" }
    }

    @Test fun aPhotoAndAVideoFromTheCameraScreensAreSent() {
        val photo = File(ctx.cacheDir, "shot.jpg")
        // A real 40×30 JPEG is written, so the upload path has a decodable image from which it
        // makes both urlFile and the thumbnail urlThb.
        photo.outputStream().use { Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // photoUri is set before the chat opens; on entry the chat sends it as an "img" message
        // and then clears it, as the check below shows.
        MainNav.photoUri = Uri.fromFile(photo)
        val e = eventChat(alicePremium = true)
        waitFor { messages("event-${e.id}").any { it.field("typeFile") == "img" } }
        // single() also proves that only the photo, and no other message, is in the node.
        val img = messages("event-${e.id}").single()
        assertNotNull(img.field("urlFile"))
        assertNotNull(img.field("urlThb"))
        assertEquals(null, MainNav.photoUri)

        val video = File(ctx.cacheDir, "clip.mp4")
        // Generates a one-second 160×120 test clip at 5 fps. This needs the ffmpeg binary on the
        // machine that runs the tests.
        ProcessBuilder("ffmpeg", "-y", "-loglevel", "error", "-f", "lavfi", "-i", "testsrc=duration=1:size=160x120:rate=5", video.path)
            .inheritIO().start().waitFor()
        MainNav.videoUri = Uri.fromFile(video)
        // Leaving and reopening the event's chat makes it pick up videoUri the same way it picked
        // up photoUri.
        onActivity { MainNav.goBack() }
        waitFor { fromActivity { outerNav().currentDestination?.route } != "eventDetail" }
        onActivity { MainNav.evm.getEvent(e.id, true) }
        chatTab("eventDetail")
        // Sending the video gets a longer wait than the default.
        waitFor(60_000) { messages("event-${e.id}").any { it.field("typeFile") == "video" } }
        // Each media type records its own push: the photo as "picture" and the clip as "video".
        waitFor { server.chat.pushes.map { it.type }.containsAll(listOf("picture", "video")) }
    }

    @Test fun aVoiceMessageIsRecordedAndSent() {
        val e = eventChat()
        // With the field empty, the send icon starts a voice recording; the next step finishes it
        // and the second send posts it.
        clickIcon("send")
        clickIcon("finish audio record")
        clickIcon("send")
        waitFor { messages("event-${e.id}").any { it.field("typeFile") == "audio" } }
        waitFor { server.chat.pushes.any { it.type == "audio" } }
    }

    @Test fun aMessageArrivingWhileRecordingKeepsTheVoiceMessage() {
        val e = eventChat()
        clickIcon("send")
        // Bob's message arrives in the middle of a recording. The voice message must still be sent
        // after the screen updates.
        say("event-${e.id}", e.participants.single(), "Still there?")
        waitText("Still there?")
        clickIcon("finish audio record")
        clickIcon("send")
        waitFor { messages("event-${e.id}").any { it.field("typeFile") == "audio" } }
    }

    @Test fun premiumMembersOpenTheHistory() {
        // 51 messages from alice, "old 0" to "old 50", give the history enough entries for the
        // archive count below.
        eventChat(alicePremium = true) { alice, _, node -> repeat(51) { say(node, alice, "old $it") } }
        waitFor { cegvm().me != null }
        val history = text(R.string.chat_historic)
        waitFor { compose.onAllNodesWithText("old 50").fetchSemanticsNodes().isNotEmpty() }
        // Scrolling to the top of the list brings the history entry into view so it can be
        // clicked.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(0)
        click(history)
        // The archive holds all 51 seeded messages once loaded, and the sheet switches to the
        // archive display.
        waitFor { cegvm().privateMessagesArchive.value?.size == 51 }
        assertEquals(DisplaySheetRoom.archive, cegvm().display)
    }
}

/**
 * Reads one field of a stored message; a value that is not a map makes the cast throw.
 */
private fun com.google.firebase.database.DataSnapshot.field(name: String): Any? = (value as Map<*, *>)[name]
