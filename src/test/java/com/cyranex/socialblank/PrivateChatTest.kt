/*
 * Robolectric tests of private messaging between accounts on the fake server, each with its own
 * PrivateChatViewModel built by chatOf. actAs switches which account is current before a view
 * model acts, so calls go out as the right member. openRoom drives the view model as a profile's
 * message button does, then waits until the room shows in both the member and room-info lists.
 * Tests cover unread counts, group rooms, typed media pushes, premium-only history, empty-room
 * deletion, reports and leaving, the admin's room picture and the local SQLite store. The opt-in
 * is needed because ModalBottomSheetState is built directly.
 */
@file:OptIn(ExperimentalMaterialApi::class)

package com.cyranex.socialblank

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performClick
import androidx.compose.ui.unit.Density
import androidx.lifecycle.ViewModelProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.SQLite.PrivateChatSQLite
import com.cyranex.socialblank.model.PrivateMessage
import com.cyranex.socialblank.repository.PrivateChatRepository
import com.cyranex.socialblank.services.ApiClient
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.PrivateChat.ArchiveOrMarketAction
import com.cyranex.socialblank.view.PrivateChat.BntSetting
import com.cyranex.socialblank.view.PrivateChat.PrivateChatSettingView
import com.cyranex.socialblank.viewmodel.DisplaySheetRoom
import com.cyranex.socialblank.viewmodel.PostPrivateMessageSuccess
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel
import java.io.File
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PrivateChatTest : ChatSupport() {

    /** This user's private chat: signed in, its rooms followed, its own data loaded. */
    private fun chatOf(id: Int): PrivateChatViewModel {
        // actAs runs first so that the view model's start-up calls go out as this account.
        actAs(id)
        val vm = PrivateChatViewModel(ctx, PrivateChatRepository(ApiClient(ctx)))
        vm.getSelf()
        // Starts the room subscriptions that later tests read from privateInfosRooms and
        // privateLastMessages.
        vm.WhenChatViewAppear()
        // Ready only when the user id string, the user itself and openChatDate are set; unread
        // counts are measured from openChatDate.
        waitFor { vm.currentUser == "$id" && vm.me != null && vm.openChatDate != null }
        return vm
    }

    /** As from a profile's message button: finds or creates the room with these users and opens it. */
    private fun openRoom(vm: PrivateChatViewModel, vararg others: Int): String {
        // listNewRoom holds the picked members, so picks from an earlier call must not carry into
        // this room.
        vm.listNewRoom.clear()
        others.forEach { vm.selectFriend("$it") }
        vm.CheckIfRoomExist()
        // CheckIfRoomExist answers in idNewRoom with the room's id, whether the room existed or
        // was just created.
        waitFor { vm.idNewRoom.isNotEmpty() }
        val room = vm.idNewRoom
        // Reset so that the next openRoom waits for its own answer instead of reading this one.
        vm.idNewRoom = ""
        // The room must be in both lists before it is opened, or updateIndexChatRoomOpen would
        // find no room to point at.
        waitFor { vm.privateRoomListUser.value.orEmpty().any { it.idRoom == room } && vm.privateInfosRooms.value.orEmpty().any { it.id == room } }
        vm.updateIndexChatRoomOpen(room)
        return room
    }

    /**
     * Keeps only this room's messages out of the view model's list, which holds every room's
     * messages.
     */
    private fun PrivateChatViewModel.messages(room: String) = privateMessages.value.orEmpty().filter { it.idRoom == room }

    @Test fun twoUsersConverseAndTheFirstMessageCountsAsUnread() {
        val a = account("alice")
        val b = account("bob")
        val bob = chatOf(b)
        val alice = chatOf(a)
        Thread.sleep(1100) // messages count as unread when dated after the sign-in second
        val room = openRoom(alice, b)
        alice.PostPrivateMessage("hello bob", room, null, null, null, emptyList())
        // The push names the sender, the room and the type text, and its users list holds only the
        // other member, not the sender.
        waitFor { server.chat.pushes.any { it.from == a && it.chatId == room && it.type == "text" && it.users == listOf("$b") } }
        // the first message puts the room in bob's list with its last message
        waitFor { bob.privateInfosRooms.value.orEmpty().any { it.id == room } && bob.privateLastMessages.value.orEmpty().any { it.idRoom == room && it.message == "hello bob" } }
        // Exactly one unread message, because it is dated after the recipient's openChatDate; the
        // sleep above makes sure of that.
        assertEquals(1, bob.messageNotifCount)

        // The recipient becomes current before it loads the room and replies.
        actAs(b)
        bob.updateIndexChatRoomOpen(room)
        bob.WhenRoomViewAppear(room)
        waitFor { bob.messages(room).any { it.message == "hello bob" && it.idUser == "$a" } }
        // The room's current messages are passed along with the reply.
        bob.PostPrivateMessage("hi alice", room, null, null, null, bob.messages(room))
        waitFor { alice.messages(room).any { it.message == "hi alice" && it.idUser == "$b" } }
        waitFor { server.chat.pushes.any { it.from == b && it.users == listOf("$a") } }
    }

    @Test fun aMessageRaisesTheBadgeFromTheStartWithoutOpeningTheList() {
        val a = account("alice")
        val b = account("bob")
        login(b)
        // The recipient uses the activity's own view model from ViewModelProvider, so the badge
        // checked below is the app's MainNav count.
        val bob = fromActivity { ViewModelProvider(it)[PrivateChatViewModel::class.java] }
        waitFor { bob.currentUser == "$b" && bob.openChatDate != null }
        Thread.sleep(1100) // messages count as unread when dated after the sign-in second
        val alice = chatOf(a)
        alice.PostPrivateMessage("hello bob", openRoom(alice, b), null, null, null, emptyList())
        // The badge reaches 1 although the private chat list was never opened.
        waitFor { MainNav.notifMessageCount == 1 }
    }

    @Test fun aGroupConversationWithFriendsThenOneMoreAdded() {
        val a = account("alice")
        val b = account("bob")
        val c = account("carol")
        val d = account("dave")
        // Friendships are stored in both directions, each as accepted.
        listOf(b, c, d).forEach { server.friendships[a to it] = "accepted"; server.friendships[it to a] = "accepted" }
        val alice = chatOf(a)
        alice.getFriends_2()
        waitFor { alice.friends?.size() == 3 }
        val room = openRoom(alice, b, c)
        // The new room's members are the creator plus the two picks.
        assertEquals(setOf("$a", "$b", "$c"), alice.privateRoomListUser.value!!.first { it.idRoom == room }.idUserList.toSet())
        // Member names arrive separately through metaUserData.
        waitFor { alice.metaUserData.value.orEmpty().map { it.name }.containsAll(listOf("bob", "carol")) }
        alice.listNewRoom.clear()
        alice.selectFriend("$d")
        // Only the newly picked member is added, and the room then holds all four ids.
        alice.AddFriendToRoom(room)
        waitFor { alice.privateRoomListUser.value!!.first { it.idRoom == room }.idUserList.toSet() == setOf("$a", "$b", "$c", "$d") }
    }

    @Test fun photoAndVoiceMessagesAreStoredAndPushedWithTheirType() {
        val a = account("alice")
        val b = account("bob")
        chatOf(b)
        val alice = chatOf(a)
        val room = openRoom(alice, b)
        val png = File(ctx.cacheDir, "pic.png")
        // A 400 by 400 PNG gives addFileToStorage a real image to read through the content
        // resolver.
        png.outputStream().use { Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        val uri = Uri.fromFile(png)
        var stored = false
        // The success callback only sets a flag; an empty list stands for the room's current
        // messages.
        alice.addFileToStorage(ctx, "img", uri, room, ctx.contentResolver.openInputStream(uri)!!, { stored = true }, {}, ctx.contentResolver, emptyList())
        waitFor { stored && alice.messages(room).any { it.typeFile == "img" } }
        val picture = alice.messages(room).first { it.typeFile == "img" }
        // Both the file and its thumbnail are stored as file URIs, so their paths must exist on
        // disk.
        assertTrue(File(Uri.parse(picture.urlFile).path!!).exists() && File(Uri.parse(picture.urlThb).path!!).exists())

        // 64 bytes numbered 0 to 63 stand for the recording; the content is never played.
        val voice = File(ctx.cacheDir, "voice.m4a").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        var sent = 0
        var failed = 0
        alice.addAudioToStorage(voice, room, alice.messages(room), { sent++ }, { failed++ })
        waitFor { alice.messages(room).any { it.typeFile == "audio" && it.urlFile != null } }
        // The success callback ran exactly once and the failure callback never ran.
        assertEquals(1, sent)
        assertEquals(0, failed)
        // A message of file type img is pushed with type picture, while audio keeps its name.
        waitFor { server.chat.pushes.map { it.type }.containsAll(listOf("picture", "audio")) }
        // PostPrivateMessageSuccess builds a callback; invoking it with null sends a video push
        // without any upload.
        PostPrivateMessageSuccess("video", alice, room, alice.messages(room)).invoke(null)
        waitFor { server.chat.pushes.any { it.type == "video" } }
    }

    @Test fun historyIsForPremiumUsersOnly() {
        val a = account("alice")
        val b = account("bob")
        chatOf(b)
        val alice = chatOf(a)
        val room = openRoom(alice, b)
        alice.PostPrivateMessage("old news", room, null, null, null, emptyList())
        // ArchiveOrMarketAction takes the room list as Compose state.
        val rooms = mutableStateOf(alice.privateInfosRooms.value!!)
        val index = rooms.value.indexOfFirst { it.id == room }
        val sheet = ModalBottomSheetState(ModalBottomSheetValue.Hidden, Density(1f))
        // Unconfined runs launched coroutines in place, and the empty handler swallows anything
        // they throw so it cannot fail the test.
        val scope = CoroutineScope(Dispatchers.Unconfined + CoroutineExceptionHandler { _, _ -> })
        // The action is built and invoked at once; for a free account it picks the market display
        // and loads no archive.
        ArchiveOrMarketAction(alice, index, scope, rooms, sheet)()
        assertEquals(DisplaySheetRoom.market, alice.display)
        assertTrue(alice.privateMessagesArchive.value.isNullOrEmpty())

        // The account turns gold on the server, and getSelf pulls the change into me.
        server.users[a]!!.addProperty("account_type", "gold")
        alice.getSelf()
        waitFor { Utils.isPremium(alice.me) }
        ArchiveOrMarketAction(alice, index, scope, rooms, sheet)()
        // The same action now picks the archive and loads the message posted earlier.
        assertEquals(DisplaySheetRoom.archive, alice.display)
        waitFor { alice.privateMessagesArchive.value.orEmpty().any { it.message == "old news" } }
    }

    @Test fun anEmptyRoomIsDeletedOnLeavingButNotOneWithMessages() {
        val a = account("alice")
        val b = account("bob")
        chatOf(b)
        val alice = chatOf(a)
        val empty = openRoom(alice, b)
        // A room without messages counts as empty, so leaving it may delete it.
        assertTrue(alice.checkIfRoomIsEmptyForDelete(alice.privateInfosRooms.value!!.first { it.id == empty }))
        alice.deletePrivateChatRoom(empty)
        waitFor { alice.privateInfosRooms.value.orEmpty().none { it.id == empty } }

        // A second room with the same member gets a message, so the check below returns false.
        val kept = openRoom(alice, b)
        alice.PostPrivateMessage("still here", kept, null, null, null, emptyList())
        waitFor { alice.privateLastMessages.value.orEmpty().any { it.idRoom == kept } }
        assertFalse(alice.checkIfRoomIsEmptyForDelete(alice.privateInfosRooms.value!!.first { it.id == kept }))
    }

    @Test fun settingsReportTheRoomAdminAndAMemberLeavesByUid() {
        val a = account("alice")
        val b = account("bob")
        val bob = chatOf(b)
        val alice = chatOf(a)
        val room = openRoom(alice, b)
        alice.PostPrivateMessage("welcome", room, null, null, null, emptyList())
        // The member must see the room before its settings can report it.
        waitFor { bob.privateRoomListUser.value.orEmpty().any { it.idRoom == room } && bob.privateInfosRooms.value.orEmpty().any { it.id == room } }
        actAs(b)
        bob.updateIndexChatRoomOpen(room)
        // Only the settings button is composed, bound to the member's view model.
        show { BntSetting(bob, false) }
        compose.onNodeWithContentDescription(ctx.getString(R.string.bnt_report_chat_room)).performClick()
        waitFor { server.chat.reports.isNotEmpty() }
        // The reported user is the room's admin, the room's creator, while the report's sender is
        // the member who tapped.
        assertEquals("$a", server.chat.reports.single().userId)
        assertEquals(b, server.chat.reports.single().from)

        // The member leaves by its own uid, currentUser.
        bob.leaveRoom(room, bob.currentUser)
        waitFor { bob.privateInfosRooms.value.orEmpty().none { it.id == room } }
        // Once the member has left, only the creator remains in the room's list.
        waitFor { alice.privateRoomListUser.value!!.first { it.idRoom == room }.idUserList == listOf("$a") }
    }

    @Test fun theAdminPicksTheFirstPictureOfARoomWithoutOne() {
        val b = account("bob")
        chatOf(b)
        val alice = chatOf(account("alice"))
        val room = openRoom(alice, b)
        // The creator becomes the room's admin once the room info arrives.
        waitFor { alice.privateInfosRooms.value.orEmpty().first { it.id == room }.adminUser == alice.currentUser }
        var host: Activity? = null
        // The host activity is taken from the composition so that Robolectric can read what it
        // started.
        show { host = LocalContext.current as Activity; PrivateChatSettingView(alice) }
        // The room's picture is the first placeholder, above the members' ones.
        compose.onAllNodesWithContentDescription("photo user empty").onFirst().performClick()
        // Tapping the placeholder starts a picker for a result, which Robolectric records.
        assertNotNull(shadowOf(host).nextStartedActivityForResult)
    }

    @Test fun theLocalStoreReadsMessagesBackInPlace() = runBlocking {
        // The store is used directly, without a view model or server.
        val store = PrivateChatSQLite(ctx)
        // The fields in order are room, id, date, user, text, file type, file URL and a null last
        // field; the reads below check every one of them but room and the null.
        store.addOrUpdatePrivateMessage(PrivateMessage("room1", "m1", "725000000", "7", "hello", "img", "file:///a.jpg", null))
        val message = store.getAllPrivateMessages().single { it.id == "m1" }
        assertEquals("725000000", message.date)
        assertEquals("7", message.idUser)
        assertEquals("hello", message.message)
        assertEquals("img", message.typeFile)
        assertEquals("file:///a.jpg", message.urlFile)
    }
}
