/*
 * Robolectric tests of the activity tab and nearby screens, built on PeopleSupport's users and API
 * calls. They cover likes in the feed, paging of notifications, empty and failed lists, the
 * visitor list for premium and free accounts, the radio's premium prompt, and the chat video
 * player. Each test checks the screen and also the state held in MainNav's view models.
 */
package com.cyranex.socialblank

import android.view.View
import android.view.ViewGroup
import android.widget.VideoView
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.viewmodel.DisplaySheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class ActivityTest : PeopleSupport() {

    @Test fun theFeedShowsWhatOthersDidAndARowOpensIt() {
        val me = user("alice")
        val bob = user("bob")
        // The like is made through the API as the other user, before logging in.
        assertEquals(200, api(bob, "POST", "users/$me/like"))
        login(me)
        tab("activity")
        waitText(text(R.string.log_like))
        click("bob")
        // Tapping the liker's name opens that user's profile, seen as the home view model's
        // current user.
        waitFor { MainNav.hvm.currentUser?.id == bob }
    }

    @Test fun theFeedPagesToItsLastPage() {
        val me = user("alice")
        // Sixteen distinct likers, u00 to u15, one more than the first page holds.
        repeat(16) { assertEquals(200, api(user("u%02d".format(it)), "POST", "users/$me/like")) }
        login(me)
        tab("activity")
        waitFor { MainNav.avm.logsNotif?.size() == 15 }
        // After 15 of 16 entries the state is enable, so more can load; scrolling to index 16
        // fetches the last page and ends in loadedAll.
        assertEquals(Constants.StateLoad.enable, MainNav.avm.statusLogsNotif)
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText(text(R.string.notification)))).performScrollToIndex(16)
        waitFor { MainNav.avm.statusLogsNotif == Constants.StateLoad.loadedAll }
        assertEquals(16, MainNav.avm.logsNotif!!.size())
    }

    @Test fun emptyListsSayNoDataAndFailuresSayError() {
        val me = user("alice")
        login(me)
        tab("activity")
        waitFor { MainNav.avm.statusLogsNotif == Constants.StateLoad.noData }
        waitText(text(R.string.no_data))
        // Removing the user from the server's store makes the refreshed picture-log request fail.
        server.users.remove(me)
        onActivity { MainNav.avm.refreshPicLogs(); MainNav.avm.getPictureLog {} }
        waitFor { MainNav.avm.statusPicLogs == Constants.StateLoad.error }
        // scrollTo fails the test if no list holds the error text.
        scrollTo(hasText(text(R.string.error_alert_display_data)))
    }

    private fun visitorsOf(me: Int, type: String): Int {
        val bob = user("bob")
        assertEquals(200, api(bob, "GET", "users/$me?visit=increment"))
        // The account type is set on the server before login so the app reads it.
        server.users[me]!!.addProperty("account_type", type)
        login(me)
        tab("activity")
        // The tab label carries the visit count in brackets, one visit here.
        click(text(R.string.last_view) + " (1)")
        waitFor { MainNav.avm.logsLastView?.size() == 1 }
        return bob
    }

    @Test fun aPremiumUserOpensAVisitor() {
        val bob = visitorsOf(user("alice"), "silver")
        click("bob")
        waitFor { MainNav.hvm.currentUser?.id == bob }
    }

    @Test fun aFreeUserIsOfferedTheMarketForAVisitor() {
        visitorsOf(user("alice"), "free")
        // A free account does not see the visitor's name; the premium button opens the market
        // sheet instead.
        assertTrue(compose.onAllNodesWithText("bob").fetchSemanticsNodes().isEmpty())
        click(text(R.string.premium))
        waitFor { MainNav.avm.activityBottomSheet == DisplaySheet.market }
    }

    @Test fun theRadioOffersTheMarketToAFreeUser() {
        login(user("alice"))
        tab("radio")
        clickIcon("Need premium")
        waitText(text(R.string.market_link))
    }

    @Test fun aChatVideoPlays() {
        login(user("alice"))
        onActivity {
            // Set before navigating so the player route has a URL to show.
            MainNav.videoToShow = "http://127.0.0.1/v.mp4"
            MainNav.navigate("videoPlayer")
        }
        waitFor { fromActivity { find(it.window.decorView) } != null }
        val video = fromActivity { find(it.window.decorView)!! }
        // The shadow records the path given to the VideoView without playing it.
        assertEquals("http://127.0.0.1/v.mp4", shadowOf(video).videoPath)
    }

    /**
     * Depth-first search for the first VideoView under v; null if there is none.
     */
    private fun find(v: View): VideoView? = when (v) {
        is VideoView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
        else -> null
    }
}
