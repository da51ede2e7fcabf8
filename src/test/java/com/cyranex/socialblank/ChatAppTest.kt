/*
 * Runs the public and private chats end to end in MainActivity, logged in. Another user's traffic
 * comes from building the chat view models by hand while actAs points the app's JWT at that user.
 * A message bob posts before the app starts must reach alice's screen. Alice's replies are checked
 * on screen and, for the private chat, in bob's own view model, which is still live after the app
 * starts as alice.
 */
package com.cyranex.socialblank

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.MetaDataUser
import com.cyranex.socialblank.repository.PrivateChatRepository
import com.cyranex.socialblank.repository.PublicChatRepository
import com.cyranex.socialblank.services.ApiClient
import com.cyranex.socialblank.viewmodel.PrivateChatViewModel
import com.cyranex.socialblank.viewmodel.PublicChatViewModel
import org.junit.Test
import org.junit.runner.RunWith

/** The chats as MainActivity joins them, from the start, logged in. */
@RunWith(AndroidJUnit4::class)
class ChatAppTest : ChatSupport() {
    /** Starts the app logged in as this user. */
    private fun launchAs(id: Int) {
        // The JWT is stored before launching, so the app starts out acting as this user.
        actAs(id)
        login(id)
    }

    @Test fun theChatTabShowsMyLanguageRoomAndSendsMine() {
        val a = account("alice")
        val b = account("bob")
        // The public room follows MainNav.selectedLang, so bob's message and alice's screen share
        // the "en" room.
        MainNav.selectedLang = "en"
        actAs(b)
        // Bob's metadata goes in first so alice's screen can show his name, which the test waits
        // for, beside his message.
        PublicChatViewModel(ctx, PublicChatRepository(ApiClient(ctx))).apply {
            currentUser = "$b"
            PostMetaData(MetaDataUser("$b", "bob", ""))
            PostPublicMessage("hello from bob")
        }
        launchAs(a)
        waitText(ctx.getString(R.string.tab_title_3))
        // The tab title can match more than one node; the first match is clicked.
        compose.onAllNodesWithText(ctx.getString(R.string.tab_title_3))[0].performClick()
        waitText("hello from bob")
        waitText("bob")
        compose.onNode(hasSetTextAction()).performTextInput("hello from alice")
        compose.onNodeWithContentDescription("Send Button").performClick()
        waitText("hello from alice")
    }

    @Test fun aConversationOpensFromTheListAndTheReplyReachesTheOther() {
        val a = account("alice")
        val b = account("bob")
        actAs(b)
        val bob = PrivateChatViewModel(ctx, PrivateChatRepository(ApiClient(ctx)))
        bob.getSelf()
        bob.WhenChatViewAppear()
        // getSelf and WhenChatViewAppear fill currentUser and me asynchronously; the room calls
        // below need both.
        waitFor { bob.currentUser == "$b" && bob.me != null }
        bob.PostMetaData(MetaDataUser("$a", "alice", ""))
        bob.selectFriend("$a")
        bob.CheckIfRoomExist()
        // Waits for the room id CheckIfRoomExist obtains for bob and the selected friend, alice.
        waitFor { bob.idNewRoom.isNotEmpty() }
        val room = bob.idNewRoom
        waitFor { bob.privateRoomListUser.value.orEmpty().any { it.idRoom == room } }
        bob.updateIndexChatRoomOpen(room)
        bob.PostPrivateMessage("hello alice", room, null, null, null, emptyList())
        // A push the server records for this room shows that bob's message was sent before alice's
        // app starts.
        waitFor { server.chat.pushes.any { it.chatId == room } }

        launchAs(a)
        waitText(ctx.getString(R.string.tab_title_3))
        onActivity { MainNav.navigate("privateChat") }
        waitText("hello alice")
        compose.onNodeWithText("hello alice").performClick()
        waitText("hello alice")
        compose.onNode(hasSetTextAction()).performTextInput("hi bob")
        compose.onNodeWithContentDescription("Send Button").performClick()
        // Alice's reply is checked in bob's model: same room, her text, and her id as sender.
        waitFor { bob.privateMessages.value.orEmpty().any { it.idRoom == room && it.message == "hi bob" && it.idUser == "$a" } }
    }
}
