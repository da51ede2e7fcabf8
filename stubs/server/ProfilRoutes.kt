/*
 * Part of the backend stand-in (see StubServer.kt): my profile — photos (public and private), profile
 * update, certification requests (kept pending: nothing here certifies), friends and friend requests,
 * blocks, premium days left, notification settings, messages to the team, log out and deactivation.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class ProfilRoutes(private val s: StubServer) {
    /** Uploaded pictures' bytes by picture id, served under media/{id}. */
    val media = ConcurrentHashMap<Int, ByteArray>()
    /** Certification pictures waiting for the team's decision, by user id. */
    val certificationRequests = ConcurrentHashMap<Int, ByteArray>()
    /** Messages sent to the team: (user id, {object, message}). */
    val contactMessages = CopyOnWriteArrayList<Pair<Int, JsonObject>>()
    /** Users who logged out (their tokens stay valid until they expire, as JWTs do). */
    val loggedOut = CopyOnWriteArrayList<Int>()

    init {
        s.route("GET", "media/{id}") { call ->
            Reply(200, media[call.int("id")] ?: throw Refusal(404, "no such picture"), "image/jpeg")
        }
        s.route("POST", "users/photo") { call ->
            val me = s.me(call)
            val parts = call.parts()
            val file = parts["file"] ?: throw Refusal(400, "file missing")
            val private = parts["private"]?.let { String(it) } == "1"
            val isMain = parts["isMain"]?.let { String(it) } == "1"
            val list = me.getAsJsonArray(if (private) "photos_private" else "photos")
            val id = s.nextId("picture")
            media[id] = file
            val picture = JsonObject()
            picture.addProperty("id", id)
            picture.addProperty("url", "http://${call.headers["host"]}/media/$id")
            // The main photo goes first; the others follow in upload order.
            if (isMain && !private) list.asList().add(0, picture) else list.add(picture)
            list.forEachIndexed { i, p -> p.asJsonObject.addProperty("order", i) }
            s.ok(picture)
        }
        s.route("DELETE", "users/photo/{id}") { call ->
            val me = s.me(call)
            val private = call.json().get("private")?.asBoolean ?: false
            val list = me.getAsJsonArray(if (private) "photos_private" else "photos")
            val picture = list.firstOrNull { it.asJsonObject.get("id").asInt == call.int("id") } ?: throw Refusal(404, "no such picture")
            list.remove(picture)
            media.remove(call.int("id"))
            s.ok(null)
        }
        s.route("PUT", "users/update") { call ->
            val me = s.me(call)
            val body = call.json()
            body.get("categories")?.let { me.add("category", it) }
            body.get("description")?.let { me.add("description", it) }
            body.get("spoken_languages")?.let { me.add("spoken_languages", it) }
            s.ok(me)
        }
        s.route("POST", "users/certification") { call ->
            val me = s.me(call)
            val file = call.parts()["file"] ?: throw Refusal(400, "file missing")
            if (me.get("certification")?.asString == "certified") throw Refusal(409, "already certified")
            certificationRequests[me.get("id").asInt] = file
            me.addProperty("certification", "inprogress")
            s.ok(JsonObject().apply { addProperty("certification", "inprogress") })
        }

        s.route("GET", "friends/page/{page}/limit/{perPage}") { call ->
            val id = s.me(call).get("id").asInt
            page(call, s.friendships.filter { it.key.first == id && it.value == "accepted" }.keys.map { friendJson(it.second) })
        }
        s.route("GET", "friends/pending/page/{page}/limit/{perPage}") { call ->
            val id = s.me(call).get("id").asInt
            page(call, s.friendships.filter { it.key.second == id && it.value == "pending" }.keys.map { friendJson(it.first) })
        }
        // Answer to a request the user {userid} sent me.
        s.route("PUT", "friends/request/{userid}") { call ->
            val me = s.me(call)
            val id = me.get("id").asInt
            val other = call.int("userid")
            if (s.friendships[other to id] != "pending") throw Refusal(404, "no pending request")
            when (call.json().get("status")?.asString) {
                "accepted" -> {
                    s.friendships[other to id] = "accepted"
                    s.friendships[id to other] = "accepted"
                    notify(other, me, "invitation_accepted")
                }
                "rejected" -> {
                    s.friendships.remove(other to id)
                    notify(other, me, "invitation_rejected")
                }
                else -> throw Refusal(400, "status must be accepted or rejected")
            }
            s.ok(JsonArray())
        }
        s.route("DELETE", "friends/delete/{userid}") { call ->
            val id = s.me(call).get("id").asInt
            val other = call.int("userid")
            if (s.friendships[id to other] != "accepted") throw Refusal(404, "not friends")
            s.friendships.remove(id to other)
            s.friendships.remove(other to id)
            s.ok(null)
        }

        s.route("GET", "users/blocked") { call ->
            val id = s.me(call).get("id").asInt
            s.ok(s.blocks.filter { it.first == id }.mapNotNull { s.users[it.second] }.map { u ->
                mapOf("id" to u.get("id").asInt, "photo" to (primaryPhoto(u) ?: ""), "username" to u.get("username").asString)
            })
        }
        s.route("POST", "users/block/{userid}") { call ->
            val id = s.me(call).get("id").asInt
            val other = call.int("userid")
            if (!s.users.containsKey(other)) throw Refusal(404, "no such user")
            when (call.json().get("type")?.asString) {
                "block" -> {
                    s.blocks.add(id to other)
                    // Blocking ends any friendship or request between the two.
                    listOf(id to other, other to id).forEach { s.friendships.remove(it) }
                }
                "unblock" -> if (!s.blocks.remove(id to other)) throw Refusal(404, "not blocked")
                else -> throw Refusal(400, "type must be block or unblock")
            }
            s.ok(null)
        }

        s.route("GET", "user/daysleft") { call ->
            val me = s.me(call)
            // Premium time runs until "premium_expiration" (set only through the store); none for free accounts.
            val expiration = me.get("premium_expiration")?.takeIf { !it.isJsonNull }?.asString
            val days = expiration?.let { maxOf(0L, ChronoUnit.DAYS.between(LocalDate.now(), LocalDate.parse(it))) } ?: 0L
            s.ok(mapOf("days_left" to days, "expiration_date" to expiration,
                "last_purchase_date" to me.get("last_purchase_date")?.takeIf { !it.isJsonNull }?.asString,
                "type" to me.get("account_type").asString))
        }
        s.route("POST", "user/settings") { call ->
            val me = s.me(call)
            val settings = me.getAsJsonObject("settings") ?: JsonObject().also { me.add("settings", it) }
            for ((key, value) in call.json().entrySet()) {
                if (!value.isJsonPrimitive || !value.asJsonPrimitive.isBoolean) throw Refusal(400, "$key must be a boolean")
                settings.add(key, value)
            }
            s.ok(settings)
        }
        s.route("POST", "users/contact") { call ->
            val me = s.me(call)
            val body = call.json()
            if (body.get("object")?.asString.isNullOrBlank() || body.get("message")?.asString.isNullOrBlank())
                throw Refusal(400, "object and message required")
            contactMessages.add(me.get("id").asInt to body)
            s.ok(null)
        }
        s.route("POST", "users/logout") { call -> loggedOut.add(s.me(call).get("id").asInt); s.ok(null) }
        s.route("POST", "users/deactivate") { call ->
            val me = s.me(call)
            // A deactivated account can no longer log in or refresh its token (see AuthRoutes).
            me.addProperty("deactivated", true)
            s.ok(null)
        }
    }

    private fun page(call: Call, all: List<Any>): Reply {
        val page = call.int("page")
        val perPage = call.int("perPage")
        return s.ok(all.drop((page - 1).coerceAtLeast(0) * perPage).take(perPage))
    }

    private fun primaryPhoto(u: JsonObject): String? =
        u.getAsJsonArray("photos")?.firstOrNull()?.asJsonObject?.get("url")?.asString

    /** A user as model.Friend reads it. */
    private fun friendJson(id: Int): Map<String, Any?> {
        val u = s.users.getValue(id)
        return mapOf("id" to id, "primary_photo" to primaryPhoto(u), "username" to u.get("username").asString,
            "gender" to u.get("gender")?.asInt, "account_type" to u.get("account_type").asString,
            "birthdate" to u.get("birthdate")?.takeIf { !it.isJsonNull }?.asString,
            "birthdate_second" to u.get("birthdate_second")?.takeIf { !it.isJsonNull }?.asString, "nbdays" to 0)
    }

    /** Raises a notification (model.LogNotif) for [to] about [from]. */
    private fun notify(to: Int, from: JsonObject, type: String) {
        val n = JsonObject()
        n.addProperty("user_id", to)
        n.addProperty("notif_id", s.nextId("notif"))
        n.addProperty("item_id", from.get("id").asInt)
        n.addProperty("name", from.get("username").asString)
        n.addProperty("photo", primaryPhoto(from) ?: "")
        n.addProperty("date", java.time.LocalDateTime.now().toString())
        n.addProperty("type", type)
        s.notifLogs.add(n)
    }
}
