/*
 * Robolectric tests of the premium flow for a free account on the fake server. One test opens the
 * market from the profile. The others build Purchase objects by hand and pass them straight to the
 * activity's handlePurchase, then read the server's purchase log. Every test first runs loggedIn,
 * which clears the user held by both MainNav view models, so a non-null user afterwards proves a
 * refresh happened. When nothing should arrive there is no event to wait on, so those tests sleep
 * and wait for idle before asserting.
 */
package com.cyranex.socialblank

import android.content.DialogInterface
import android.content.Intent
import androidx.appcompat.app.AlertDialog
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.android.billingclient.api.Purchase
import com.cyranex.socialblank.controller.MainNav
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class PremiumTest : AccountSupport() {

    /** A purchase as Play would hand it to the app; no Play service answers here. */
    private fun purchase(product: String = "gold_30", orderId: String? = "GPA.1", state: Int = 0, renewing: Boolean = false) =
        Purchase("""{${orderId?.let { "\"orderId\":\"$it\"," } ?: ""}"productId":"$product","purchaseState":$state,
            "purchaseToken":"token-1","quantity":1,"autoRenewing":$renewing,"acknowledged":false}""", "signature")

    /** Logged in as a free account; the screens' user is cleared so its refresh can be seen. */
    private fun loggedIn(): Int {
        val id = account("alice", "Secret123!")
        // The token is stored before launch, so the app starts signed in instead of on the login
        // screen.
        server.token(id).let { com.cyranex.socialblank.utils.Preferences.setToken(ctx, it) }
        launch()
        waitHome()
        // Waits for the start-up fetch to fill pvm.productList, so the market test finds the
        // server's products already loaded.
        waitFor { MainNav.pvm.productList != null }
        // The change runs on the UI thread. From here on, a non-null me in either view model can
        // only come from a refresh after a purchase.
        onActivity { MainNav.pvm.me = null; MainNav.hvm.me = null }
        return id
    }

    @Test fun marketShowsTheServersProducts() {
        loggedIn()
        openTab("user")
        // The label under the profile's round button is plain text: the button itself carries it as description.
        val premium = hasContentDescription(text(R.string.premium)) and hasClickAction()
        // The profile must exist as a scrollable node first; onFirst fails on an empty node list.
        waitFor { compose.onAllNodes(hasScrollToNodeAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasScrollToNodeAction()).onFirst().performScrollToNode(premium)
        compose.onNode(premium).performClick()
        // Both titles come from the fake server's product list.
        waitText("Gold 30 days")
        waitText("Gold monthly")
        click(text(R.string.market_link))
        // Robolectric records the started activity instead of opening anything, and
        // nextStartedActivity reads it back.
        val intent = fromActivity { shadowOf(it).nextStartedActivity }
        assertEquals(Intent.ACTION_VIEW, intent.action)
    }

    @Test fun aOneShotPurchaseIsReportedAndTheUserRefreshed() {
        val id = loggedIn()
        // The default purchase has state 0, an order id and product gold_30, and it does not
        // renew.
        onActivity { it.handlePurchase(purchase()) }
        waitFor { MainNav.pvm.me != null && MainNav.hvm.me != null }
        // single() fails the test if the purchase was reported zero times or more than once; each
        // entry pairs the buyer's id with the request body.
        val (buyer, body) = server.purchase.purchases.single()
        assertEquals(id, buyer)
        // Body values are JSON elements, so a string compares with its quotes.
        assertEquals("\"gold_30\"", body["productId"])
        assertEquals("\"android\"", body["platform"])
        // The server granted nothing: the refreshed user is still free.
        assertEquals("free", MainNav.pvm.me!!.accountType)
    }

    @Test fun pendingOrUnorderedPurchasesAreNotReported() {
        loggedIn()
        // One purchase is in state 4, which this test treats as pending, and the other is built
        // with orderId null, so its JSON has no orderId key at all.
        onActivity { it.handlePurchase(purchase(state = 4)); it.handlePurchase(purchase(orderId = null)) }
        // Gives any stray request half a second and an idle pass before the absence of a report is
        // asserted.
        Thread.sleep(500)
        compose.waitForIdle()
        assertTrue(server.purchase.purchases.isEmpty())
        // me still null shows that no refresh followed either purchase.
        assertNull(MainNav.pvm.me)
    }

    @Test fun aSubscriptionIsReportedThenLeftToPlaysAcknowledgement() {
        loggedIn()
        onActivity { it.handlePurchase(purchase(product = "gold_monthly", renewing = true)) }
        // A renewing subscription is still reported once to the server.
        waitFor { server.purchase.purchases.size == 1 }
        Thread.sleep(500)
        compose.waitForIdle()
        // Play answers nothing here, so no acknowledgement and no refresh follow.
        assertNull(MainNav.pvm.me)
    }

    @Test fun aRefusedPurchaseIsNotConsumed() {
        loggedIn()
        // With an unknown product id, the server logs no purchase and no user refresh follows.
        onActivity { it.handlePurchase(purchase(product = "unknown")) }
        Thread.sleep(500)
        compose.waitForIdle()
        assertTrue(server.purchase.purchases.isEmpty())
        assertNull(MainNav.pvm.me)
    }

    @Test fun aPendingSubscriptionAsksForConfirmation() {
        loggedIn()
        onActivity {
            // showPendingPurchaseUI is private, so it is fetched by reflection and made accessible
            // before it is invoked with a pending, renewing subscription.
            MainActivity::class.java.getDeclaredMethod("showPendingPurchaseUI", Purchase::class.java)
                .apply { isAccessible = true }.invoke(it, purchase(product = "gold_monthly", state = 4, renewing = true))
        }
        // ShadowDialog returns the dialog shown last; the cast fails if it is not an AppCompat
        // AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.isShowing)
        // Confirming hands it to handlePurchase, which reports nothing while Play holds it pending.
        onActivity { dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        compose.waitForIdle()
        assertTrue(server.purchase.purchases.isEmpty())
    }
}
