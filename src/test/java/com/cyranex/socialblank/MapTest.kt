/*
 * Checks the map tab and the place screens against places seeded in the stub server. `openMap`
 * logs in and waits until both the place list and the user's own data have loaded. `openPlace`
 * then loads one place's detail the same way the map's markers do. Favourites and suggestions are
 * checked in the server's stores, and UI text is waited for before it is asserted.
 */
package com.cyranex.socialblank

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performClick
import com.cyranex.socialblank.controller.MainNav
import com.cyranex.socialblank.view.MapViewPlaceLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowToast

@RunWith(AndroidJUnit4::class)
class MapTest : PeopleSupport() {
    private fun openMap(id: Int) {
        login(id)
        tab("map")
        // Both values must be set before the tab counts as loaded for these tests.
        waitFor { MainNav.placevm.places != null && MainNav.placevm.me != null }
    }

    /** Opens a place as a marker or favourite card does. */
    private fun openPlace(placeId: Int) {
        // Invokes the loader with the place id held in a state value and with the activity, then
        // waits until the detail with that id is loaded.
        onActivity { MapViewPlaceLoader(MainNav.placevm, mutableStateOf(placeId), it)() }
        waitFor { MainNav.placevm.placeDetail?.id == placeId }
    }

    @Test fun theMapShowsTheServersPlaces() {
        val cafe = server.places.add("Cafe Nord", 48.85, 2.35, "Coffee", listOf("http://127.0.0.1/cafe.jpg"))
        openMap(user("nina"))
        // The only seeded place is the first entry of the loaded list; latitude is compared with
        // zero tolerance, so it must come back unchanged.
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

    /** The map's favourites button (a certified user's first round button). */
    private fun openFavourites() = compose.onAllNodes(hasContentDescription(text(R.string.menu))).onFirst().performClick()

    @Test fun aCertifiedUserKeepsFavourites() {
        val cafe = server.places.add("Cafe Nord", 48.85, 2.35)
        val me = user("nina", "certified")
        openMap(me)
        openPlace(cafe)
        clickIcon("Add favorite")
        // The favourite is checked on the server, keyed by user id.
        waitFor { server.places.favorites[me]?.contains(cafe) == true }
        onActivity { it.onBackPressedDispatcher.onBackPressed() }
        // Back from the place detail returns the outer navigation to `home`, from where the
        // favourites button is used.
        waitFor { fromActivity { outerNav().currentDestination?.route } == "home" }
        openFavourites()
        waitText("Cafe Nord")
    }

    @Test fun theFavouritesButtonIsForCertifiedUsersOnly() {
        openMap(user("nina"))
        compose.waitForIdle()
        // The map shows the layers and search buttons; the favourites list needs a certified account.
        assertEquals(2, compose.onAllNodes(hasContentDescription(text(R.string.menu))).fetchSemanticsNodes().size)
    }

    /** The form's send button, below its fields. */
    private fun sendForm() {
        waitText(text(R.string.send))
        // The button sits below the fields, so it is scrolled into view before the click.
        compose.onNodeWithText(text(R.string.send)).performScrollTo().performClick()
    }

    @Test fun aSuggestionNeedsAName() {
        val cafe = server.places.add("Cafe Nord", 48.85, 2.35)
        val me = user("nina", "certified")
        // A favourite is seeded so that the last step can show the list still loads after a
        // suggestion is sent.
        server.places.favorites[me] = mutableSetOf(cafe)
        openMap(me)
        // The map's button opens an empty form; the form refuses it without a name.
        clickIcon("Suggest_place")
        waitText(text(R.string.place_suggestion))
        sendForm()
        // An empty name shows the toast with the `empty_username` text and sends nothing to the
        // server.
        assertTrue(ShadowToast.showedToast(text(R.string.empty_username)))
        assertTrue(server.places.suggestions.isEmpty())
        clickIcon("Suggest_place")
        waitText(text(R.string.place_suggestion))
        type(0, "Cafe Neuf")
        sendForm()
        waitFor { server.places.suggestions.size == 1 }
        assertEquals("Cafe Neuf", server.places.suggestions[0].get("name").asString)
        // The stored suggestion holds the typed name and no `id` key.
        assertFalse(server.places.suggestions[0].has("id"))
        // The favourites still load after a suggestion.
        openFavourites()
        waitText("Cafe Nord")
    }
}
