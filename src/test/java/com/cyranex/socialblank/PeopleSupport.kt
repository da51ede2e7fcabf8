/*
 * Base for tests that need several accounts. `user` creates and adjusts accounts in the server's
 * store, and `login` waits until the app has loaded the logged-in user. `api` lets another account
 * act over HTTP with its own token. `showUser` opens a profile and waits until its buttons exist.
 */
package com.cyranex.socialblank

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithContentDescription
import com.cyranex.socialblank.controller.MainNav
import java.net.HttpURLConnection
import java.net.URL

/** Logged-in runs of the people and activity screens, with other users acting through the server's API. */
abstract class PeopleSupport : AccountSupport() {
    /** A free account with a public photo; returns its id. */
    fun user(name: String, type: String = "free"): Int {
        val id = account(name, "Secret123!")
        // The `type` argument overwrites the account type, so premium or certified accounts come
        // from the same helper.
        server.users[id]!!.addProperty("account_type", type)
        server.users[id]!!.getAsJsonArray("photos").add(com.google.gson.JsonParser.parseString(
            """{"id":${server.nextId("picture")},"order":0,"url":"http://127.0.0.1/$name.jpg"}"""))
        return id
    }

    /** Starts the app logged in as `id` and waits for the tab shell and the user's data. */
    override fun login(id: Int, intent: Intent) {
        super.login(id, intent)
        // Waits for the home view model's own user, so callers can act on it right after login.
        waitFor { MainNav.hvm.me?.id == id }
    }

    /** Opens one of the tab graph's routes. */
    fun tab(route: String) = onActivity { MainNav.navController.navigate(route) }

    /** A request as user `id` (another user's action), answering its status. */
    fun api(id: Int, method: String, path: String, body: String? = null): Int {
        // Reads the base address from the system property named by `API_HOST_SETTING`, then adds
        // the given path.
        val base = System.getProperty(com.cyranex.socialblank.utils.Constants.API_HOST_SETTING)
        val c = URL("$base/$path").openConnection() as HttpURLConnection
        c.requestMethod = method
        c.setRequestProperty("Authorization", "Bearer " + server.token(id))
        if (body != null) {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        // Reading `responseCode` sends the request; error statuses such as 403 or 409 are returned
        // as numbers, not thrown.
        return c.responseCode.also { c.disconnect() }
    }

    /** Opens `id`'s profile the way every caller does. */
    fun showUser(id: Int) {
        onActivity { MainNav.displayUser(id) }
        waitFor { MainNav.hvm.currentUser?.id == id }
        // The action buttons exist only on the profile screen.
        waitFor { compose.onAllNodesWithContentDescription("Like_profil").fetchSemanticsNodes().isNotEmpty() }
    }
}
