package com.cyranex.socialblank

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.model.NewUser
import com.cyranex.socialblank.repository.AuthRepository
import com.cyranex.socialblank.services.ApiClient
import com.cyranex.socialblank.utils.Constants.fieldsStatus
import com.cyranex.socialblank.utils.Preferences
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.utils.checkUsernameAvailable
import com.cyranex.socialblank.viewmodel.LoginViewModel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import stubserver.StubServer

@RunWith(AndroidJUnit4::class)
class AccountTest : AccountSupport() {

    private fun waitEnabled(s: String) = waitFor { compose.onAllNodes(hasText(s) and isEnabled()).fetchSemanticsNodes().isNotEmpty() }

    private fun next(label: Int = R.string.bnt_next) {
        val s = text(label)
        compose.waitForIdle()
        waitEnabled(s)
        compose.onNode(hasText(s) and isEnabled()).performClick()
    }

    @Test fun storedTokenLogsBackIn() {
        val id = account("alice", "Secret123!")
        Preferences.setAccount(ctx)
        Preferences.setToken(ctx, server.token(id))
        launch()
        waitHome()
        assertEquals(id, server.userIdOf(Preferences.getJwt(ctx)))
    }

    @Test fun withoutTokenOpensRegistrationThenLogin() {
        launch()
        waitText(text(R.string.choise_pseudo))
        Preferences.setAccount(ctx)
        launch()
        waitText(text(R.string.connection))
    }

    @Test fun termsOpenWithAndWithoutValidation() {
        launch()
        waitText(text(R.string.choise_pseudo))
        onActivity { MainNav.navigate("cgu/") }
        compose.waitForIdle()
        assertTrue(compose.onAllNodes(hasText(text(R.string.bnt_validate))).fetchSemanticsNodes().isEmpty())
        onActivity { MainNav.navigate("cgu/?validate=true") }
        click(text(R.string.bnt_validate))
        assertTrue(NewUser.acceptCGU)
    }

    @Test fun resetAForgottenPassword() {
        val id = account("alice", "Secret123!")
        Preferences.setAccount(ctx)
        launch()
        click(text(R.string.forgotPassword_bnt))
        type(0, "alice@example.org")
        next(R.string.send)
        waitFor { server.mailbox.isNotEmpty() }
        val code = server.mailbox.last().second.substringAfter("code: ")
        waitText(text(R.string.rule_code_forgot))
        type(0, code)
        next(R.string.send)
        waitText(text(R.string.password_rules))
        type(0, "Another123!")
        type(1, "Another123!")
        next(R.string.send)
        waitText(text(R.string.connection))
        assertEquals(StubServer.sha256("Another123!"), server.passwords[id])
    }

    @Test fun aNewerServerVersionShowsBadVersion() {
        server.auth.versions["android"] = (BuildConfig.VERSION_CODE + 1).toString()
        val id = account("alice", "Secret123!")
        Preferences.setToken(ctx, server.token(id))
        launch()
        waitText(text(R.string.bad_version_title))
        assertEquals("", Preferences.getJwt(ctx))
    }

    @Test fun availabilityFollowsTheServer() = runBlocking {
        account("alice", "Secret123!")
        val lvm = LoginViewModel(AuthRepository(ApiClient(ctx)))
        val status = mutableStateOf(fieldsStatus.notCheck)
        checkUsernameAvailable(lvm, "alice", status)
        assertEquals(fieldsStatus.notAvailable, status.value)
        checkUsernameAvailable(lvm, "bob", status)
        assertEquals(fieldsStatus.available, status.value)
        // The launched check is not overwritten while it runs; without a view model it is an error.
        Utils.checkUsernameAvailable(lvm, "carol", status)
        assertFalse(status.value == fieldsStatus.error)
        Utils.checkUsernameAvailable(null, "carol", status)
        assertEquals(fieldsStatus.error, status.value)
    }
}
