/*
 * Part of the backend stand-in (see StubServer.kt): accounts, log in, token refresh and the start-up
 * reference data.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject

class AuthRoutes(private val s: StubServer) {
    init {
        s.route("POST", "users") { call -> createUser(call.json()) }
        s.route("POST", "auth/login") { call ->
            val body = call.json()
            val login = body.get("email")?.asString ?: ""
            val user = findByLogin(login)
            if (user == null || s.passwords[user.get("id").asInt] != body.get("password")?.asString) throw Refusal(400, "bad credentials")
            if (user.get("deactivated")?.asBoolean == true) throw Refusal(401, "account deactivated")
            val id = user.get("id").asInt
            s.ok(mapOf("jwt" to s.token(id), "userId" to id.toString()))
        }
        s.route("POST", "auth/token/refresh") { call ->
            val id = s.userIdOf(call.json().get("jwt")?.asString ?: "") ?: throw Refusal(401, "invalid token")
            if (s.users[id]?.get("deactivated")?.asBoolean == true) throw Refusal(401, "account deactivated")
            Reply(200, s.gson.toJson(mapOf("jwt" to s.token(id))).toByteArray())
        }
        s.route("GET", "min_age") { s.ok(18) }
        s.route("GET", "store_url/googleplay") { s.ok("market://details?id=com.cyranex.socialblank") }
        s.route("GET", "gender-list") {
            // "value" names the app's string resource for the gender.
            s.ok(GENDERS.entries.map { (id, value) -> mapOf("id" to id, "value" to value, "couple" to (id in COUPLES)) })
        }
        s.route("GET", "interest-list") { s.ok((1..30).map { mapOf("id" to it, "value" to "interest_$it") }) }
        s.route("POST", "logdata") { call -> s.clientLogs.add(call.text); s.ok(null) }
        s.route("POST", "users/me") { call -> s.ok(s.me(call)) }
        // Whether a username or an e-mail is already taken (data true = taken).
        s.route("POST", "users/check") { call ->
            val body = call.json()
            val login = (body.get("username") ?: body.get("email"))?.asString ?: throw Refusal(400, "username or email missing")
            s.ok(findByLogin(login) != null)
        }
        // Forgotten password: the code goes to the account's mailbox, then check-code, then change-pwd.
        s.route("POST", "users/forgotten") { call ->
            val email = call.json().get("email")?.asString ?: ""
            val user = findByLogin(email)?.takeIf { it.get("email").asString.equals(email, true) } ?: throw Refusal(404, "unknown email")
            val code = (100000 + random.nextInt(900000)).toString()
            resetCodes[user.get("id").asInt] = code
            s.mailbox.add(email to "Your code: $code")
            s.ok(JsonObject())
        }
        s.route("POST", "users/check-code") { call ->
            val body = call.json()
            resetUser(body.get("email")?.asString, body.get("code")?.asString)
            s.ok(JsonObject())
        }
        s.route("POST", "users/change-pwd") { call ->
            val body = call.json()
            val id = resetUser(body.get("email")?.asString, body.get("code")?.asString)
            s.passwords[id] = body.get("password")?.asString ?: throw Refusal(400, "password missing")
            resetCodes.remove(id)
            s.ok(null)
        }
        s.route("PUT", "users/change-password") { call ->
            val id = s.me(call).get("id").asInt
            val body = call.json()
            if (s.passwords[id] != body.get("old_password")?.asString) throw Refusal(400, "wrong password")
            s.passwords[id] = body.get("new_password")?.asString ?: throw Refusal(400, "password missing")
            s.ok(null)
        }
        s.route("GET", "versions") { s.ok(versions.map { (platform, version) -> mapOf("platform" to platform, "version" to version) }) }
    }

    /** The lowest app version the server accepts, by platform (a test may raise it). */
    val versions = java.util.concurrent.ConcurrentHashMap(mapOf("android" to "225", "ios" to "1"))
    /** Forgotten-password codes by user id. */
    val resetCodes = java.util.concurrent.ConcurrentHashMap<Int, String>()
    private val random = java.security.SecureRandom()

    private fun resetUser(email: String?, code: String?): Int {
        val user = findByLogin(email ?: "") ?: throw Refusal(404, "unknown email")
        val id = user.get("id").asInt
        if (code == null || resetCodes[id] != code) throw Refusal(400, "wrong code")
        return id
    }

    fun findByLogin(login: String): JsonObject? = s.users.values.firstOrNull {
        it.get("username").asString.equals(login, true) || it.get("email").asString.equals(login, true)
    }

    /** Creates a free, uncertified account from the registration fields; the password arrives hashed. */
    fun createUser(body: JsonObject): Reply {
        val username = body.get("username")?.asString ?: throw Refusal(400, "username missing")
        val email = body.get("email")?.asString ?: throw Refusal(400, "email missing")
        if (findByLogin(username) != null || findByLogin(email) != null) throw Refusal(409, "already exists")
        val id = s.nextId("user")
        val user = JsonObject()
        user.addProperty("id", id)
        user.addProperty("gender", body.get("gender")?.asInt ?: 0)
        user.addProperty("username", username)
        user.addProperty("email", email)
        user.addProperty("account_type", "free")
        user.addProperty("description", body.get("description")?.asString)
        user.addProperty("certification", "none")
        user.addProperty("inscription_date", java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
        user.addProperty("birthdate", body.get("birthdate")?.asString)
        user.addProperty("birthdate_second", body.get("birthdate_second")?.asString)
        user.add("friends", JsonArray())
        user.add("photos", JsonArray())
        user.add("photos_private", JsonArray())
        user.add("category", s.tree(List(15) { false }))
        user.add("interest", s.tree(List(30) { false }))
        user.addProperty("like_count", 0)
        user.addProperty("visit_count", 0)
        user.add("rating_data", s.tree(mapOf("review_good_count" to 0, "review_bad_count" to 0)))
        user.addProperty("notifications", null as String?)
        user.add("spoken_languages", body.get("spoken_languages") ?: s.tree(List(6) { false }))
        user.addProperty("has_general_notification", true)
        user.addProperty("has_chat_notification", true)
        user.add("settings", JsonObject())
        s.users[id] = user
        s.passwords[id] = body.get("password")?.asString ?: ""
        // The app reads the new account's token one level down: data.data.
        return s.ok(mapOf("data" to mapOf("jwt" to s.token(id), "userId" to id.toString())))
    }

    companion object {
        val GENDERS = linkedMapOf(1 to "man", 2 to "woman", 3 to "other", 4 to "couple", 5 to "man_couple", 6 to "woman_couple")
        val COUPLES = setOf(4, 5, 6)
    }
}
