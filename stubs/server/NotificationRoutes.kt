/*
 * Part of the backend stand-in (see StubServer.kt): the notifications of one kind
 * (GET logs/notif_like, _profil, _friend, _group, _event), taken from the shared s.notifLogs.
 */
package stubserver

class NotificationRoutes(private val s: StubServer) {
    init {
        s.route("GET", "logs/notif{type}/page/{page}/limit/{limit}") { call ->
            val kind = call.vars.getValue("type")
            val mine = s.people.notifsOf(s.me(call).get("id").asInt).filter { isOfKind(kind, it.get("type").asString) }
            s.people.pageOf(mine, call).let { (list, meta) -> s.ok(list, meta) }
        }
    }

    companion object {
        /** Which notification types each tab of the app's notification screen lists. */
        fun isOfKind(kind: String, type: String): Boolean = when (kind) {
            "_like" -> type == "like"
            "_friend" -> type.startsWith("invitation")
            "_group" -> type.startsWith("group_")
            "_event" -> type.startsWith("event_")
            "_profil" -> type == "user_review" || type.startsWith("certification_")
            else -> throw Refusal(404, "no such kind of notification")
        }
    }
}
