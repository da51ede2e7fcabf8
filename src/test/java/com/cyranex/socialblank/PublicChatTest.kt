/*
 * Robolectric tests of the public chat, which keeps one room per language code taken from
 * MainNav.selectedLang. chatOf builds a PublicChatViewModel for an account, subscribes it and
 * waits for its own user. Tests then post through a view model, through the chat tab's UI or
 * through the send button alone, and read back messages, user metadata or the fake server's
 * reports. selectedLang is global state, so each test sets it before it creates or uses a view
 * model.
 */
package com.cyranex.socialblank

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.repository.PublicChatRepository
import com.cyranex.socialblank.services.ApiClient
import com.cyranex.socialblank.view.PublicChatSendIconButton
import com.cyranex.socialblank.viewmodel.PublicChatViewModel
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PublicChatTest : ChatSupport() {

    /** The public chat of this user, signed in, listening to the current language, its name published. */
    private fun chatOf(id: Int): PublicChatViewModel {
        // actAs runs first so that the view model's calls go out as this account.
        actAs(id)
        val vm = PublicChatViewModel(ctx, PublicChatRepository(ApiClient(ctx)))
        vm.WhenChatPublicViewAppear()
        vm.getSelf()
        // currentUser holds the id as a string.
        waitFor { vm.currentUser == id.toString() && vm.me != null }
        return vm
    }

    private fun PublicChatViewModel.texts() = publicMessages.value.orEmpty().map { it.message }

    @Test fun myMessageAndAnotherUsersShowWithNamesAndPhotos() {
        val a = account("alice")
        val b = account("bob")
        val photo = JsonObject().apply { addProperty("id", 1); addProperty("order", 0); addProperty("url", "file:///bob.jpg") }
        // The photo's URL is expected back as the sender's imgProfil.
        server.users[b]!!.add("photos", JsonArray().apply { add(photo) })
        // Both accounts join while de is selected, so both post into the same room.
        MainNav.selectedLang = "de"
        val bob = chatOf(b)
        val alice = chatOf(a)
        bob.PostPublicMessage("hallo von bob")
        alice.PostPublicMessage("hallo von alice")
        waitFor { alice.texts().containsAll(listOf("hallo von bob", "hallo von alice")) }
        waitFor { alice.metaUserData.value.orEmpty().any { it.id == "$b" && it.name == "bob" && it.imgProfil == "file:///bob.jpg" } }
        // The reader's own name is in metaUserData too.
        assertTrue(alice.metaUserData.value!!.any { it.id == "$a" && it.name == "alice" })
        assertEquals("$b", alice.publicMessages.value!!.first { it.message == "hallo von bob" }.idUser)
    }

    /**
     * True when any node shows this text.
     */
    private fun shows(s: String) = compose.onAllNodesWithText(s).fetchSemanticsNodes().isNotEmpty()

    /** Picks a language from the chat tab's top-bar menu. */
    private fun pickLanguage(lang: String) {
        compose.onNodeWithContentDescription("lang").performClick()
        // Waits until the menu lists the language before tapping it.
        waitText(lang)
        compose.onNodeWithText(lang).performClick()
    }

    @Test fun switchingLanguageMovesToThatRoom() {
        val a = account("alice")
        val b = account("bob")
        actAs(b)
        // This view model is never subscribed; only currentUser is set, so its posts carry this
        // account's id.
        val bob = PublicChatViewModel(ctx, PublicChatRepository(ApiClient(ctx))).apply { currentUser = "$b" }
        MainNav.selectedLang = "de"
        // One post goes into each room, since selectedLang changes between them.
        bob.PostPublicMessage("hallo")
        MainNav.selectedLang = "en"
        bob.PostPublicMessage("hello")
        actAs(a)
        login(a)
        waitText(text(R.string.tab_title_3))
        compose.onAllNodesWithText(text(R.string.tab_title_3))[0].performClick()
        // selectedLang was left at en, so the tab opens on the English room.
        waitText("hello")
        pickLanguage("de")
        waitText("hallo")
        // Each room shows only its own messages.
        assertFalse(shows("hello"))
        // The chat's only text field takes the new message.
        compose.onNode(hasSetTextAction()).performTextInput("tschuess")
        compose.onNodeWithContentDescription("Send Button").performClick()
        waitText("tschuess")
        pickLanguage("en")
        waitText("hello")
        // After switching back, neither German message shows in the English room.
        assertFalse(shows("hallo") || shows("tschuess"))
    }

    @Test fun aBlankMessageIsNotSent() {
        MainNav.selectedLang = "it"
        val alice = chatOf(account("alice"))
        // The draft holds only spaces.
        val draft = mutableStateOf("   ")
        show { PublicChatSendIconButton(draft, alice) }
        compose.onNodeWithContentDescription("Send Button").performClick()
        idle()
        assertTrue(alice.texts().isEmpty())
        // A blank draft is neither sent nor cleared.
        assertEquals("   ", draft.value)
        draft.value = "ciao"
        compose.onNodeWithContentDescription("Send Button").performClick()
        waitFor { alice.texts() == listOf("ciao") }
        // A sent draft is emptied.
        assertEquals("", draft.value)
    }

    @Test fun reportingTheChatReachesTheReportEndpoint() {
        MainNav.selectedLang = "fr"
        val a = account("alice")
        chatOf(a).sendReport()
        waitFor { server.chat.reports.isNotEmpty() }
        val report = server.chat.reports.single()
        assertEquals(a, report.from)
        // The report reason names the room as public-chat-room/ followed by the selected language.
        assertEquals("public-chat-room/fr", report.reason)
    }
}
