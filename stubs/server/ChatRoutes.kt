/*
 * Part of the backend stand-in (see StubServer.kt): the private chat's push to a room's members and the
 * reports of a user (or of a chat room, given as the report's reason). The chats themselves live in the
 * Firebase Realtime Database stand-in, not here.
 */
package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.CopyOnWriteArrayList

class ChatRoutes(private val s: StubServer) {
    /** One push to a room's members: sender, room, receivers (the sender left out), type and text. */
    class Push(val from: Int, val chatId: String, val title: String, val users: List<String>, val type: String, val body: String)

    /** One report: who reported, the reported user's id, type and reason. */
    class Report(val from: Int, val userId: String, val type: String, val reason: String)

    val pushes = CopyOnWriteArrayList<Push>()
    val reports = CopyOnWriteArrayList<Report>()

    init {
        // Body: chat_id, title, users (the room's member ids), body, type (text, picture, audio, video).
        // Answers how many members are notified.
        s.route("POST", "users/chat/push") { call ->
            val me = s.me(call).get("id").asInt
            val body = call.json()
            val receivers = body.getAsJsonArray("users")?.map { it.asString }?.filter { it != me.toString() } ?: emptyList()
            pushes.add(Push(me, body.str("chat_id"), body.str("title"), receivers, body.str("type"), body.str("body")))
            s.ok(receivers.size)
        }
        s.route("POST", "users/report/{userid}") { call ->
            val me = s.me(call).get("id").asInt
            val body = call.json()
            val report = Report(me, call.vars.getValue("userid"), body.str("type"), body.str("reason"))
            reports.add(report)
            s.ok(s.tree(report))
        }
    }

    private fun JsonObject.str(name: String): String = get(name)?.takeIf { !it.isJsonNull }?.asString ?: ""
}
