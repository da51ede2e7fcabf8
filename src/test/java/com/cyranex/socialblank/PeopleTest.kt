/*
 * Exercises the people features through the Compose UI against the test server: the home grid of
 * other users, its paging and filters, username search, position sharing and distances, and the
 * profile screen's actions. Those actions are visit counting, likes, friend requests, reviews,
 * reports, blocking, private photos, picture detail and messaging. Each test creates users on the
 * server, logs one in, drives the screen, then checks both MainNav.hvm's state and the server's
 * records. Premium gating recurs throughout: free users are sent to the market sheet, while
 * silver, gold or certified accounts get the feature.
 */
package com.cyranex.socialblank

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onParent
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.utils.Constants
import com.cyranex.socialblank.utils.Utils
import com.cyranex.socialblank.view.reportUser
import com.cyranex.socialblank.viewmodel.DisplaySheet
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

@RunWith(AndroidJUnit4::class)
class PeopleTest : PeopleSupport() {

    /**
     * Sheets open with an animation, so tests wait until the home bottom sheet has fully expanded
     * before touching its contents.
     */
    @OptIn(androidx.compose.material.ExperimentalMaterialApi::class)
    private fun waitSheet() = waitFor { MainNav.hvm.bottomSheetState.currentValue == ModalBottomSheetValue.Expanded }

    /**
     * True when no node carries the text; used where the assertion is that something disappeared
     * or never showed.
     */
    private fun noText(s: String) = compose.onAllNodesWithText(s).fetchSemanticsNodes().isEmpty()

    @Test fun theGridPagesThroughOtherUsers() {
        val me = user("alice")
        // Forty other users, "u00" to "u39", plus alice make 41 accounts, and the grid lists the
        // other 40.
        repeat(40) { user("u%02d".format(it)) }
        login(me)
        tab("home")
        // The first load stops at 39 of the 40 others, with the state still enable, meaning more
        // can be fetched.
        waitFor { MainNav.hvm.otherUsers?.size() == 39 }
        waitText("u00")
        assertEquals(Constants.StateLoadData.enable, MainNav.hvm.stautsGetOtherUsers)
        // The scrollable grid is found as the one holding "u00". Scrolling to index 39 triggers
        // the next fetch, which brings in the last user and sets loadedAll.
        compose.onNode(hasScrollAction() and hasAnyDescendant(hasText("u00"))).performScrollToIndex(39)
        waitFor { MainNav.hvm.otherUsers?.size() == 40 }
        assertEquals(Constants.StateLoadData.loadedAll, MainNav.hvm.stautsGetOtherUsers)
    }

    @Test fun agesShowOnlyToAPremiumViewer() {
        val me = user("alice")
        user("bob")
        login(me)
        tab("home")
        waitText("bob")
        assertTrue(noText(text(R.string.years)))
        // A silver account is enough to show ages. getSelf re-reads alice's record so the app sees
        // the new account type without a new login.
        server.users[me]!!.addProperty("account_type", "silver")
        onActivity { MainNav.hvm.getSelf(it) }
        waitText(text(R.string.years))
    }

    @Test fun thePositionIsSharedAndDistancesFollow() {
        val me = user("alice")
        val bob = user("bob")
        server.positions[bob] = 48.8666 to 2.3522
        shadowOf(ctx as Application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val lm = ctx.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // The simulated fix differs from bob's stored position by 0.01 degree of latitude only,
        // which comes to about 1.11 km.
        shadowOf(lm).simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 48.8566; longitude = 2.3522 })
        login(me)
        tab("home")
        // Opening home makes the app read the GPS fix and send it to the server; the stored
        // latitude must match within 1e-4.
        waitFor { server.positions[me] != null }
        assertEquals(48.8566, server.positions[me]!!.first, 1e-4)
        // The grid is reloaded after the position was shared, so the server can compute
        // distance_from_me, and the assertion expects about 1.11 within 0.02.
        onActivity { MainNav.hvm.refreshGetOtherUsers() }
        waitFor { MainNav.hvm.otherUsers?.size() == 1 }
        assertEquals(1.11, MainNav.hvm.otherUsers!![0].asJsonObject.get("distance_from_me").asDouble, 0.02)
    }

    @Test fun aPremiumUserFiltersTheGrid() {
        val me = user("alice", "gold")
        // Bob has gender 2 and carol gender 1, so unticking gender 1 in the filter should leave
        // only bob.
        server.users[user("bob")]!!.addProperty("gender", 2)
        val carol = user("carol")
        server.users[carol]!!.addProperty("gender", 1)
        login(me)
        tab("home")
        waitText("carol")
        clickIcon("filter")
        waitSheet()
        // The sheet's choice is drawn over the grid's cards, which show the same gender names.
        waitText(Utils.getGenderName(1))
        compose.onAllNodesWithText(Utils.getGenderName(1)).onLast().performClick()
        scrollTo(hasText(text(R.string.bnt_validate)))
        click(text(R.string.bnt_validate))
        // The click turns off the first entry of the saved gender preference; only after that is
        // saved does the grid reload with one user.
        waitFor { server.people.preferences[me]?.getAsJsonArray("gender")?.get(0)?.asBoolean == false }
        waitFor { MainNav.hvm.otherUsers?.size() == 1 }
        assertTrue(noText("carol"))
    }

    @Test fun aFreeUsersFilterSwitchesOfferTheMarket() {
        login(user("alice"))
        tab("home")
        clickIcon("filter")
        waitSheet()
        scrollTo(hasContentDescription("Certified"))
        // A free user's tap on a premium switch opens the market sheet instead of toggling the
        // filter.
        clickIcon("Certified")
        waitFor { MainNav.hvm.homeBottomSheet == DisplaySheet.market }
    }

    private fun search(q: String) {
        tab("home")
        // The home tab's top-bar search button.
        clickIcon("favorite")
        waitSheet()
        type(0, q)
        // Among the field's siblings, the last clickable one is taken as the submit control.
        compose.onNode(hasSetTextAction()).onParent().onChildren().filter(hasClickAction()).onLast().performClick()
    }

    @Test fun aSilverUserSearchesByUsername() {
        login(user("alice", "silver"))
        user("bob"); user("bobby"); user("carol")
        search("bob")
        waitFor { MainNav.hvm.stautsSearchUser == Constants.StateLoadSearch.loadedAll }
        waitText("bobby")
        // "bob" matches bob and bobby but not carol, so exactly two results come back.
        assertEquals(2, MainNav.hvm.usersSearch!!.size())
    }

    @Test fun aFreeUsersSearchOffersTheMarket() {
        login(user("alice"))
        search("bob")
        waitFor { MainNav.hvm.homeBottomSheet == DisplaySheet.market }
        // The search was never started, so its state stays notLaunch.
        assertEquals(Constants.StateLoadSearch.notLaunch, MainNav.hvm.stautsSearchUser)
    }

    @Test fun aCardOpensTheProfileAndCountsTheVisit() {
        val me = user("alice")
        val bob = user("bob")
        login(me)
        tab("home")
        click("bob")
        waitFor { MainNav.hvm.currentUser?.id == bob }
        // Opening a profile records one visit on the server, and that visit's user_id is the
        // viewer.
        waitFor { server.users[bob]!!.get("visit_count").asInt == 1 }
        assertEquals(me, server.people.visitsOf(bob).single().get("user_id").asInt)
    }

    @Test fun aLikeIsCountedOnce() {
        val me = user("alice")
        val bob = user("bob")
        login(me)
        showUser(bob)
        clickIcon("Like_profil")
        waitFor { (me to bob) in server.people.likes }
        // The like button is disabled after the like, and the server shows a count of 1 and one
        // notification of type "like".
        waitFor { !MainNav.hvm.enableLike }
        assertEquals(1, server.users[bob]!!.get("like_count").asInt)
        assertEquals("like", server.people.notifsOf(bob).single().get("type").asString)
    }

    @Test fun aLikeRefusedByTheServerChangesNothing() {
        val me = user("alice")
        val bob = user("bob")
        login(me)
        showUser(bob)
        // The block is added after the profile is shown, so the screen still offers the like, but
        // the server refuses it.
        server.blocks.add(bob to me)
        clickIcon("Like_profil")
        // Nothing is expected to change, so there is no condition to wait for; a fixed pause plus
        // idle lets any response arrive first.
        Thread.sleep(500)
        compose.waitForIdle()
        assertTrue(MainNav.hvm.enableLike)
        assertEquals(0, server.users[bob]!!.get("like_count").asInt)
    }

    @Test fun aFriendRequestIsSentAndTheButtonFollows() {
        val me = user("alice")
        val bob = user("bob")
        login(me)
        showUser(bob)
        clickIcon("Add_friend")
        waitFor { server.friendships[me to bob] == "pending" }
        waitFor { !MainNav.hvm.enableFriendRequest }
        // A second invite for the same pair returns 409 while the first is still pending.
        assertEquals(409, api(me, "POST", "friends/invite/$bob"))
    }

    @Test fun aCertifiedUserReviewsAndTheReviewsReload() {
        val me = user("alice", "certified")
        val bob = user("bob")
        login(me)
        showUser(bob)
        clickIcon("Review")
        // The "Like" icon picks a positive rating, stored as rating true.
        clickIcon("Like")
        type(0, "Very kind")
        click(text(R.string.send))
        waitFor { server.people.reviews[bob]?.size == 1 }
        waitText("Very kind")
        assertTrue(server.people.reviews[bob]!!.single().get("rating").asBoolean)
    }

    @Test fun anUncertifiedUserIsOfferedCertificationInsteadOfAReview() {
        val bob = user("bob")
        login(user("alice"))
        showUser(bob)
        clickIcon("Review")
        waitText(text(R.string.certified_title))
        // The API refuses a review from an uncertified user with 403, matching the certification
        // offer the screen shows instead.
        assertEquals(403, api(MainNav.hvm.me!!.id, "POST", "users/$bob/rating", """{"rate":true,"comment":"x"}"""))
    }

    @Test fun aReportReachesTheServer() {
        val me = user("alice")
        val bob = user("bob")
        login(me)
        showUser(bob)
        // The second node with an empty content description opens the profile's menu, which holds
        // the report and block entries.
        clickIcon("", 1)
        // The four report entries share one label; the first reports a behaviour.
        waitText(text(R.string.report_bnt_1))
        compose.onAllNodesWithText(text(R.string.report_bnt_1))[0].performClick()
        waitFor { server.chat.reports.isNotEmpty() }
        val report = server.chat.reports.single()
        assertEquals(bob.toString(), report.userId)
        assertEquals("user", report.type)
    }

    @Test fun reportingAReviewReportsItsAuthor() {
        val bob = user("bob")
        val carol = user("carol", "certified")
        // Carol, who is certified, posts a negative review of bob directly through the API, which
        // accepts it with 200.
        assertEquals(200, api(carol, "POST", "users/$bob/rating", """{"rate":false,"comment":"Rude"}"""))
        login(user("alice"))
        showUser(bob)
        waitFor { MainNav.hvm.reviews?.isNotEmpty() == true }
        // The report icon of the review is the empty-description node next to the review text
        // "Rude".
        val reportIcon = hasContentDescription("") and hasAnySibling(hasText("Rude"))
        scrollTo(reportIcon)
        compose.onNode(reportIcon).performClick()
        click(text(R.string.bnt_validate))
        waitFor { server.chat.reports.isNotEmpty() }
        // Reporting a review reports its author, carol, not the profile owner, bob.
        assertEquals(carol.toString(), server.chat.reports.single().userId)
    }

    @Test fun reportingWithoutAShownUserFailsAtOnce() {
        var failed = false
        // With no user shown, reportUser calls the failure callback at once, so no wait is needed
        // before the check.
        reportUser(null, "x", {}, { failed = true })
        assertTrue(failed)
    }

    @Test fun blockThenUnblockReloadTheProfile() {
        val me = user("alice")
        val bob = user("bob")
        login(me)
        showUser(bob)
        clickIcon("", 1)
        click(text(R.string.blocked_bnt))
        waitFor { (me to bob) in server.blocks }
        // Waiting for waiter to turn false makes sure the profile has finished reloading after the
        // block before its flags are checked.
        waitFor { MainNav.hvm.isBlockedOrBlockYou && !MainNav.hvm.waiter }
        // While blocked, direct chat is not offered.
        assertFalse(MainNav.hvm.enableDirectChat)
        clickIcon("", 1)
        click(text(R.string.unblocked_bnt))
        waitFor { !MainNav.hvm.isBlockedOrBlockYou && !MainNav.hvm.waiter }
        assertFalse((me to bob) in server.blocks)
    }

    @Test fun privatePhotosShowOnlyToFriends() {
        val me = user("alice")
        val bob = user("bob")
        // Bob gets one private photo, which a non-friend must receive as an empty list.
        server.users[bob]!!.getAsJsonArray("photos_private").add(JsonParser.parseString("""{"id":99,"order":0,"url":"http://127.0.0.1/p.jpg"}"""))
        login(me)
        showUser(bob)
        scrollTo(hasText(text(R.string.private_album_sub_title)))
        assertEquals(0, MainNav.hvm.currentUser!!.photos_private!!.size)
        server.friendships[me to bob] = "accepted"
        // Only with the friendship accepted in both directions does the reload return the private
        // photo and drop the locked album subtitle.
        server.friendships[bob to me] = "accepted"
        showUser(bob)
        waitFor { MainNav.hvm.currentUser!!.photos_private!!.size == 1 }
        assertTrue(noText(text(R.string.private_album_sub_title)))
        assertFalse(MainNav.hvm.showPrivatePic)
    }

    @Test fun aPictureDetailOpensThePictureAlone() {
        login(user("alice", "gold"))
        onActivity {
            MainNav.allPic = arrayOf("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg")
            MainNav.picIndex = 1
            // The pictures and the index are set before navigating, because the detail screen
            // reads them from MainNav.
            MainNav.navigate("show_pic_detail")
        }
        waitFor { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().size >= 2 }
        // The first clickable node opens the picture on its own, setting picToShow to one of the
        // two URLs.
        compose.onAllNodes(hasClickAction())[0].performClick()
        waitFor { MainNav.picToShow != null }
        assertTrue(MainNav.picToShow!!.endsWith(".jpg"))
    }

    @Test fun aPremiumUserMessagesAnotherUser() {
        val bob = user("bob")
        login(user("alice", "gold"))
        showUser(bob)
        clickIcon("Chat")
        // The chat target is stored as bob's id in string form, with his name alongside.
        waitFor { MainNav.idForSendMessageFromOther == bob.toString() }
        assertEquals("bob", MainNav.metaName)
    }

    @Test fun aRefusedTokenSendsBackToLogin() {
        val me = user("alice")
        login(me)
        // Deleting alice from the server makes it refuse her token on the next getSelf, which sets
        // the error state and returns the app to the login screen.
        server.users.remove(me)
        onActivity { MainNav.hvm.getSelf(it) }
        waitFor { MainNav.hvm.status.value == Constants.StateLoadData.error }
        waitText(text(R.string.connection))
    }
}
