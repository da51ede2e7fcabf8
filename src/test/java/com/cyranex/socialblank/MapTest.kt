package com.cyranex.socialblank

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performClick
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.view.MapViewPlaceLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class MapTest : PeopleSupport() {
    private fun openMap(id: Int) {
        login(id)
        tab("map")
        waitFor { MainNav.placevm.places != null && MainNav.placevm.me != null }
    }

    /** Opens a place as a marker or favourite card does. */
    private fun openPlace(placeId: Int) {
        onActivity { MapViewPlaceLoader(MainNav.placevm, mutableStateOf(placeId), it)() }
        waitFor { MainNav.placevm.placeDetail?.id == placeId }
    }

    @Test fun theMapShowsTheServersPlaces() {
        val cafe = server.places.add("Cafe Nord", 48.85, 2.35, "Coffee", listOf("http://127.0.0.1/cafe.jpg"))
        openMap(user("nina"))
        val place = MainNav.placevm.places!![0].asJsonObject
        assertEquals(cafe, place.get("id").asInt)
        assertEquals(48.85, place.get("latitude").asDouble, 0.0)
    }

    @Test fun aPlaceOpensItsDetail() {
        val cafe = server.places.add("Cafe Nord", 48.85, 2.35, "Coffee")
        openMap(user("nina"))
        openPlace(cafe)
        waitText("Cafe Nord")
        waitText("Coffee")
    }

    @Test fun aCertifiedUserKeepsFavourites() {
        val cafe = server.places.add("Cafe Nord", 48.85, 2.35)
        val me = user("nina", "certified")
        openMap(me)
        openPlace(cafe)
        waitFor { compose.onAllNodes(hasContentDescription("Add favorite")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasContentDescription("Add favorite")).performClick()
        waitFor { server.places.favorites[me]?.contains(cafe) == true }
        onActivity { MainNav.placevm.getFavorite() }
        waitFor { MainNav.placevm.favoritePlace?.size() == 1 }
    }

    @Test fun theFavouritesButtonIsForCertifiedUsersOnly() {
        openMap(user("nina"))
        compose.waitForIdle()
        // The map shows the layers and search buttons; the favourites list needs a certified account.
        assertEquals(2, compose.onAllNodes(hasContentDescription(text(R.string.menu))).fetchSemanticsNodes().size)
    }

    @Test fun aSuggestionNeedsAName() {
        val cafe = server.places.add("Cafe Nord", 48.85, 2.35)
        openMap(user("nina"))
        openPlace(cafe)
        // The button closes the detail list, below the place's own items.
        waitText("Cafe Nord")
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(1)
        click("Suggest")
        waitText(text(R.string.place_suggestion))
        // What the form's send button runs.
        onActivity { MainNav.placevm.name = ""; MainNav.placevm.send(it) }
        compose.waitForIdle()
        assertTrue(server.places.suggestions.isEmpty())
        onActivity { MainNav.placevm.name = "Cafe Sud"; MainNav.placevm.send(it) }
        waitFor { server.places.suggestions.size == 1 }
        assertEquals("Cafe Sud", server.places.suggestions[0].get("name").asString)
    }
}
