/*
 * Part of the backend stand-in (see StubServer.kt): the main shell's notification badges and the
 * push-token registration.
 */
package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

class ShellRoutes(private val s: StubServer) {
    /** Unread counts per user and badge type (model.BadgeType names, without "all"). */
    val badges = ConcurrentHashMap<Int, ConcurrentHashMap<String, Int>>()
    /** The push registration each user's device sent (POST users/push/token). */
    val pushTokens = ConcurrentHashMap<Int, JsonObject>()

    init {
        s.route("GET", "user/notifs") { call ->
            val id = s.me(call).get("id").asInt
            val counts = TYPES.associateWith { badges[id]?.get(it) ?: 0 }.toMutableMap()
            // "all" is the notification bell: every badge but the private messages.
            counts["all"] = counts.filterKeys { it != "message" }.values.sum()
            s.ok(counts)
        }
        s.route("GET", "user/resetnotif/{type}") { call ->
            val id = s.me(call).get("id").asInt
            val type = call.vars.getValue("type")
            if (type != "all" && type !in TYPES) throw Refusal(400, "unknown badge $type")
            val mine = badges[id] ?: return@route s.ok(null)
            if (type == "all") mine.keys.removeIf { it != "message" } else mine.remove(type)
            s.ok(null)
        }
        s.route("POST", "users/push/token") { call ->
            val id = s.me(call).get("id").asInt
            val body = call.json()
            if (body.get("token")?.asString.isNullOrBlank()) throw Refusal(400, "token missing")
            pushTokens[id] = body
            s.ok(null)
        }
    }

    /** Called by the routes whose actions notify a user (a like, a visit, a friend request, a message...). */
    fun raise(userId: Int, type: String) {
        require(type in TYPES) { "unknown badge $type" }
        badges.computeIfAbsent(userId) { ConcurrentHashMap() }.merge(type, 1, Int::plus)
    }

    companion object {
        val TYPES = listOf("message", "profil", "like", "last_view", "friends", "event", "group")
    }
}
