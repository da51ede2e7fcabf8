/*
 * Robolectric tests of the account flows on a phone-sized screen, each run against the stub
 * server. They cover logging back in with a stored token, the login screen's errors, the whole
 * registration, the terms page from registration and from settings, password reset and change, the
 * version check, and the username availability check. Private helpers advance a step only once its
 * button is enabled, find WebViews in the window, and drag lists in small steps until a node is
 * fully visible.
 */
package com.cyranex.socialblank

import androidx.compose.runtime.mutableStateOf
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.geometry.Offset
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
import androidx.core.view.children
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer

@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // a phone's screen: Login's buttons don't fit the default one
class AccountTest : AccountSupport() {

    /**
     * Exactly one enabled node must carry the label; none or two keep the wait going.
     */
    private fun waitEnabled(s: String) = waitFor { compose.onAllNodes(hasText(s) and isEnabled()).fetchSemanticsNodes().size == 1 }

    private fun next(label: Int = R.string.bnt_next) {
        val s = text(label)
        settle()
        // The step's button is clicked only once it is enabled, so the test does not race the
        // field checks.
        waitEnabled(s)
        compose.onNode(hasText(s) and isEnabled()).performClick()
    }

    @Test fun storedTokenLogsBackIn() {
        val id = account("alice", "Secret123!")
        Preferences.setAccount(ctx)
        Preferences.setToken(ctx, server.token(id))
        launch()
        waitHome()
        // The session JWT must belong to the account whose token was stored.
        assertEquals(id, server.userIdOf(Preferences.getJwt(ctx)))
    }

    @Test fun withoutTokenOpensRegistrationThenLogin() {
        launch()
        // With no account flag, the start opens registration; preferences persist across launches
        // within a test, so after setAccount the relaunch opens Login.
        waitText(text(R.string.choise_pseudo))
        Preferences.setAccount(ctx)
        launch()
        waitText(text(R.string.connection))
    }

    @Test fun logInWithoutStayingLoggedIn() {
        val id = account("alice", "Secret123!")
        Preferences.setAccount(ctx) // the start opens Login only for a device that has had an account
        launch()
        waitText(text(R.string.connection))
        type(0, "alice")
        type(1, "Secret123!")
        // The screen's only toggleable is the stay-logged-in switch; clicking it turns it off,
        // which the null stored token then confirms.
        compose.onNode(isToggleable()).performClick()
        click(text(R.string.connection))
        waitHome()
        assertEquals(id, server.userIdOf(Preferences.getJwt(ctx)))
        assertNull(Preferences.getToken(ctx))
        assertTrue(Preferences.hasAnAccount(ctx))
    }

    @Test fun emptyFieldsAndWrongPasswordShowTheError() {
        account("alice", "Secret123!")
        Preferences.setAccount(ctx) // the start opens Login only for a device that has had an account
        launch()
        // Submitting empty fields shows the same error as a wrong password.
        click(text(R.string.connection))
        waitText(text(R.string.error_login))
        type(0, "alice@example.org")
        type(1, "wrong")
        click(text(R.string.connection))
        // Waits on the view model itself, for loading to finish and the error text to be set, then
        // checks that no JWT was kept.
        waitFor { fromActivity { !it.loginViewModel.loading && it.loginViewModel.errorMessage == text(R.string.error_login) } }
        assertEquals("", Preferences.getJwt(ctx))
    }

    @Test fun registerANewAccount() {
        compose.mainClock.autoAdvance = false // the screens need not idle; waits run frames
        launch()
        // Field indexes start from 0 again on each step, since every step is a new screen.
        type(0, "newbie")
        next()
        type(0, "newbie@example.org")
        type(1, "newbie@example.org")
        next()
        next() // gender: the preselected one
        next() // birth date: the proposed one
        click(text(R.string.fr))
        next()
        // Opens the terms with validation directly; the password screen's button is exercised in
        // termsOpenWithAndWithoutValidation.
        onActivity { MainNav.navigate("cgu/?validate=true") }
        click(text(R.string.bnt_validate))
        type(0, "Secret123!")
        type(1, "Secret123!")
        next()
        next(R.string.bnt_skip) // first picture
        next() // categories: all selected
        next(R.string.bnt_skip) // description
        waitHome()
        // The stored user must have the typed e-mail, the hashed password and every category set,
        // matching the default selection.
        val user = server.auth.findByLogin("newbie")!!
        assertEquals("newbie@example.org", user.get("email").asString)
        assertEquals(StubServer.sha256("Secret123!"), server.passwords[user.get("id").asInt])
        assertTrue(user.get("category").asJsonArray.all { it.asBoolean })
        assertTrue(Preferences.hasAnAccount(ctx))
    }

    /** The terms screen is open and its WebView was asked for the terms page. */
    private fun waitTerms() = waitFor {
        // Both the outer route and a WebView's last requested URL must match; Robolectric's
        // WebView records the URL without loading it.
        fromActivity { a -> outerNav().currentDestination?.route?.startsWith("cgu/") == true &&
            a.window.decorView.webViews().any { shadowOf(it).lastLoadedUrl == "https://terms.example/terms/" } }
    }

    /**
     * Depth-first: a WebView yields itself, a group yields its children's WebViews, and any other
     * view yields none.
     */
    private fun View.webViews(): List<WebView> =
        if (this is WebView) listOf(this) else (this as? ViewGroup)?.children?.flatMap { it.webViews() }?.toList().orEmpty()

    @Test fun termsOpenWithAndWithoutValidation() {
        compose.mainClock.autoAdvance = false // the screens need not idle; waits run frames
        launch()
        waitText(text(R.string.choise_pseudo))
        onActivity { MainNav.navigate("reg_password") }
        // The password screen's round button (an unlabelled icon) opens the terms to accept.
        val termsButton = hasContentDescription("") and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button)
        waitFor { compose.onAllNodes(termsButton).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(termsButton).performClick()
        waitTerms()
        click(text(R.string.bnt_validate))
        // NewUser.acceptCGU is shared state, so it stays set after the relaunch below.
        assertTrue(NewUser.acceptCGU)

        // From the settings' row they open to read only.
        login(account("alice", "Secret123!"))
        openTab("user")
        swipeTo(hasContentDescription(text(R.string.option)) and hasClickAction()).performClick()
        swipeTo(hasText(text(R.string.terms_of_service))).performClick()
        waitTerms()
        settle()
        // Opened from settings, the terms offer no validate button.
        assertTrue(compose.onAllNodes(hasText(text(R.string.bnt_validate))).fetchSemanticsNodes().isEmpty())
    }

    @Test fun resetAForgottenPassword() {
        val id = account("alice", "Secret123!")
        Preferences.setAccount(ctx)
        launch()
        click(text(R.string.forgotPassword_bnt))
        type(0, "alice@example.org")
        next(R.string.send)
        waitFor { server.mailbox.isNotEmpty() }
        // The code is what follows "code: " in the body of the last mail; without that marker,
        // substringAfter returns the whole body.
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

    /** Drags the screen's list up, a little at a time and without a fling, until a node matching `matcher` lies wholly in it. */
    private fun swipeTo(matcher: SemanticsMatcher): SemanticsNodeInteraction {
        // Polls until a matching node has non-empty bounds lying wholly inside the first
        // scrollable list, or anywhere on screen when no list is shown.
        waitFor {
            val list = compose.onAllNodes(hasScrollToNodeAction()).onFirst()
            // fetchSemanticsNode throws when there is no scrollable node, and that becomes null
            // here.
            val shown = runCatching { list.fetchSemanticsNode().boundsInRoot }.getOrNull()
            // Otherwise it drags up a quarter of the list's height (160 px for a 640 px list) over
            // 100 ms, then waits 200 ms before lifting so no fling carries the list past the node;
            // the poll then returns false.
            compose.onAllNodes(matcher).fetchSemanticsNodes().any { !it.boundsInRoot.isEmpty && (shown == null || shown.top <= it.boundsInRoot.top && it.boundsInRoot.bottom <= shown.bottom) }
                || run { list.performTouchInput { down(center); moveBy(Offset(0f, -height / 4f), 100); advanceEventTime(200); up() }; false }
        }
        // Needs exactly one match.
        return compose.onNode(matcher)
    }

    @Test fun changePasswordFromSettings() {
        val id = account("alice", "Secret123!")
        // Only a token is stored, with no account flag, and the app still opens home.
        Preferences.setToken(ctx, server.token(id))
        compose.mainClock.autoAdvance = false // the profile never idles; waits run frames
        launch()
        waitHome()
        openTab("user")
        // The label under the profile's round button is plain text: the button itself carries it as description.
        swipeTo(hasContentDescription(text(R.string.option)) and hasClickAction()).performClick()
        swipeTo(hasText(text(R.string.change_password)))
        click(text(R.string.change_password))
        type(0, "Secret123!")
        type(1, "Another123!")
        type(2, "Another123!")
        next(R.string.send)
        waitFor { server.passwords[id] == StubServer.sha256("Another123!") }
    }

    @Test fun aNewerServerVersionShowsBadVersion() {
        // The server asks for one version above the app's; the app then shows the bad-version
        // screen and keeps no JWT.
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
        // A taken name gives notAvailable and a free one gives available, each set by the time the
        // call returns.
        checkUsernameAvailable(lvm, "alice", status)
        assertEquals(fieldsStatus.notAvailable, status.value)
        checkUsernameAvailable(lvm, "bob", status)
        assertEquals(fieldsStatus.available, status.value)
        // The launched check is not overwritten while it runs; without a view model it is an error.
        Utils.checkUsernameAvailable(lvm, "carol", status)
        // The launched check may not have finished yet, so only the absence of error is asserted.
        assertFalse(status.value == fieldsStatus.error)
        Utils.checkUsernameAvailable(null, "carol", status)
        assertEquals(fieldsStatus.error, status.value)
    }
}
