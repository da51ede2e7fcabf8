/*
 * Part of the backend stand-in (see StubServer.kt): the main shell's notification badges and the
 * push-token registration. The counts follow what the other areas raise: the shared notifLogs
 * (likes, friend requests, events, groups, reviews...), the visits in the shared logs and the chat
 * pushes (messages).
 */
package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap

class ShellRoutes(private val s: StubServer) {
    /** Per user and badge: how far in its source list the user has seen (GET user/resetnotif). */
    private val seen = ConcurrentHashMap<Int, ConcurrentHashMap<String, Int>>()
    /** The push registration each user's device sent (POST users/push/token). */
    val pushTokens = ConcurrentHashMap<Int, JsonObject>()

    init {
        s.route("GET", "user/notifs") { call -> s.ok(counts(s.me(call).get("id").asInt)) }
        s.route("GET", "user/resetnotif/{type}") { call ->
            val id = s.me(call).get("id").asInt
            val type = call.vars.getValue("type")
            if (type != "all" && type !in TYPES) throw Refusal(400, "unknown badge $type")
            val mine = seen.computeIfAbsent(id) { ConcurrentHashMap() }
            // "all" is the notification bell: every badge but the private messages.
            val cleared = if (type == "all") TYPES - "message" else listOf(type)
            cleared.forEach { mine[it] = sourceSize(it) }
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

    /** model.PushCountList for a user: what was raised for them since they last cleared each badge. */
    fun counts(id: Int): Map<String, Int> {
        val mine = seen[id] ?: emptyMap<String, Int>()
        val counts = TYPES.associateWith { 0 }.toMutableMap()
        s.notifLogs.withIndex().forEach { (i, log) ->
            if (log.get("user_id")?.asInt != id) return@forEach
            val badge = badgeOf(log.get("type")?.asString ?: "")
            if (badge != null && i >= (mine[badge] ?: 0)) counts.merge(badge, 1, Int::plus)
        }
        counts["message"] = s.chat.pushes.withIndex()
            .count { (i, p) -> id.toString() in p.users && i >= (mine["message"] ?: 0) }
        counts["last_view"] = s.logs.withIndex().count { (i, log) ->
            log.get("type")?.asString == "lastview" && log.get("id")?.asInt == id && i >= (mine["last_view"] ?: 0)
        }
        counts["all"] = counts.filterKeys { it != "message" }.values.sum()
        return counts
    }

    /** The length of the list a badge is counted from: messages are chat pushes, visits the "lastview" logs. */
    private fun sourceSize(badge: String): Int = when (badge) {
        "message" -> s.chat.pushes.size
        "last_view" -> s.logs.size
        else -> s.notifLogs.size
    }

    companion object {
        /** model.BadgeType's names but "all". */
        val TYPES = listOf("message", "profil", "like", "last_view", "friends", "event", "group")

        /** The badge a notification's type counts under. */
        fun badgeOf(type: String): String? = when {
            type.startsWith("like") -> "like"
            type.startsWith("invitation") || type.startsWith("friend") -> "friends"
            type.startsWith("event") -> "event"
            type.startsWith("group") -> "group"
            type.startsWith("review") || type.startsWith("user_review") || type.startsWith("certification") -> "profil"
            else -> null
        }
    }
}
