/*
 * Part of the backend stand-in (see StubServer.kt): groups (services/GroupService.kt). A group has an
 * organizer, co-organizers, participants, join requests and invitations, a visibility (public_: anyone
 * joins; restricted: a request the organizers accept; private_: invitation only) and spoken languages.
 * Creating a group writes a "group" entry to the shared log store, which logs/group pages; invitations,
 * requests and their answers and deletions write notifications (the app's group_* types) to s.notifLogs.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap

class GroupRoutes(private val s: StubServer) {
    class Group(val id: Int, var organizer: Int) {
        var name = ""
        var description: String? = null
        var status = "private_"
        var languages = JsonArray()
        var photo: String? = null
        val coOrganizers = LinkedHashSet<Int>()
        val participants = LinkedHashSet<Int>()
        val requests = LinkedHashSet<Int>()
        /** invitee -> inviter */
        val invited = LinkedHashMap<Int, Int>()
        fun members() = setOf(organizer) + coOrganizers + participants
    }

    val groups = ConcurrentHashMap<Int, Group>()
    /** Uploaded pictures, by group id. */
    val pictures = ConcurrentHashMap<Int, ByteArray>()

    init {
        s.route("POST", "group") { call -> s.ok(save(call, Group(s.nextId("group"), me(call)), true)) }
        s.route("POST", "group/{groupId}") { call ->
            val g = group(call)
            if (g.organizer != me(call)) throw Refusal(403, "organizer only")
            s.ok(save(call, g, false))
        }
        s.route("GET", "group/{groupId}") { call -> s.ok(detail(group(call), me(call))) }
        s.route("GET", "group/{groupId}/number") { call -> s.ok(group(call).members().size) }
        s.route("GET", "group/{groupId}/participants") { call -> s.ok(users(group(call).participants)) }
        s.route("GET", "group/{groupId}/co-organizer") { call -> s.ok(users(group(call).coOrganizers)) }
        s.route("GET", "group/{groupId}/request") { call ->
            val g = group(call)
            lead(g, me(call))
            s.ok(users(g.requests))
        }
        s.route("POST", "group/{groupId}/participate") { call ->
            val g = group(call); val me = me(call)
            if (me in g.members() || me in g.requests) throw Refusal(409, "already in")
            when {
                me in g.invited -> { g.invited.remove(me); g.participants.add(me) }
                g.status == "public_" -> g.participants.add(me)
                g.status == "restricted" -> { g.requests.add(me); (g.coOrganizers + g.organizer).forEach { notify(it, g, "group_request", call) } }
                else -> throw Refusal(403, "invitation only")
            }
            s.ok(null)
        }
        s.route("POST", "group/{groupId}/cancel-participate") { call ->
            val g = group(call); val me = me(call)
            if (g.organizer == me) throw Refusal(403, "the organizer hands over the lead first")
            if (!(g.participants.remove(me) or g.coOrganizers.remove(me) or g.requests.remove(me))) throw Refusal(404, "not in the group")
            s.ok(null)
        }
        s.route("GET", "group/{groupId}/accept_invite") { call ->
            val g = group(call); val me = me(call)
            val by = g.invited.remove(me) ?: throw Refusal(404, "no invitation")
            g.requests.remove(me)
            g.participants.add(me)
            notify(by, g, "group_invitation_accepted", call)
            s.ok(null)
        }
        s.route("GET", "group/{groupId}/reject_invite") { call ->
            val g = group(call)
            val by = g.invited.remove(me(call)) ?: throw Refusal(404, "no invitation")
            notify(by, g, "group_invitation_rejected", call)
            s.ok(null)
        }
        s.route("POST", "group/{groupId}/participant/{idUser}/accept") { call ->
            val g = group(call); lead(g, me(call))
            val uid = call.int("idUser")
            if (!g.requests.remove(uid)) throw Refusal(404, "no request")
            g.participants.add(uid)
            notify(uid, g, "group_request_accepted", call)
            s.ok(null)
        }
        // Rejects a request, or removes a participant.
        s.route("POST", "group/{groupId}/participant/{idUser}/reject") { call ->
            val g = group(call); lead(g, me(call))
            val uid = call.int("idUser")
            if (g.requests.remove(uid)) notify(uid, g, "group_request_rejected", call)
            else if (!g.participants.remove(uid)) throw Refusal(404, "no request or participant")
            s.ok(null)
        }
        s.route("PUT", "group/{groupId}/co-organizer/{userId}") { call ->
            val g = group(call); organizer(g, me(call))
            val uid = call.int("userId")
            if (!g.participants.remove(uid)) throw Refusal(404, "not a participant")
            g.coOrganizers.add(uid)
            s.ok(null)
        }
        s.route("DELETE", "group/{groupId}/co-organizer/{userId}") { call ->
            val g = group(call); organizer(g, me(call))
            val uid = call.int("userId")
            if (!g.coOrganizers.remove(uid)) throw Refusal(404, "not a co-organizer")
            g.participants.add(uid)
            s.ok(null)
        }
        // The new organizer comes from the members; the old one stays as a co-organizer.
        s.route("POST", "group/{groupId}/give-lead/{userid}") { call ->
            val g = group(call); val me = me(call); organizer(g, me)
            val uid = call.int("userid")
            if (uid == me || uid !in g.members()) throw Refusal(404, "not a member")
            g.coOrganizers.remove(uid); g.participants.remove(uid)
            g.organizer = uid
            g.coOrganizers.add(me)
            s.ok(null)
        }
        // Body {"users": [ids]}; answers how many were invited. Organizers invite; participants only in public groups.
        s.route("POST", "group/{groupId}/invite") { call ->
            val g = group(call); val me = me(call)
            if (!(me == g.organizer || me in g.coOrganizers || (me in g.participants && g.status == "public_"))) throw Refusal(403, "may not invite")
            val ids = call.json().getAsJsonArray("users")?.map { it.asString.toInt() } ?: emptyList()
            val fresh = ids.filter { s.users.containsKey(it) && it !in g.members() && it !in g.invited }
            fresh.forEach { g.invited[it] = me; notify(it, g, "group_invitation", call) }
            s.ok(fresh.size)
        }
        s.route("POST", "group/delete/{groupId}") { call ->
            val g = group(call); organizer(g, me(call))
            (g.members() - g.organizer).forEach { notify(it, g, "group_delete", call) }
            groups.remove(g.id); pictures.remove(g.id)
            s.ok(null)
        }
        s.route("GET", "groups/own") { call ->
            val me = me(call)
            s.ok(mapOf("organize" to groups.values.filter { it.organizer == me }.map { model(it) },
                "co_organize" to groups.values.filter { me in it.coOrganizers }.map { model(it) }))
        }
        s.route("GET", "group/list") { call ->
            val me = me(call)
            s.ok(mapOf("participate" to groups.values.filter { me in it.participants }.map { model(it) },
                "invited" to groups.values.filter { me in it.invited }.map { invitation(it, it.invited.getValue(me)) },
                "request" to groups.values.filter { me in it.requests }.map { invitation(it, it.organizer) }))
        }
        // The group log, newest first: the groups created, while they exist and the caller may see them.
        s.route("GET", "logs/group/page/{page}/limit/{limit}") { call ->
            val me = me(call)
            val visible = s.logs.filter { it.get("type").asString == "group" }.reversed()
                .mapNotNull { groups[it.get("id").asInt] }
                .filter { it.status != "private_" || me in it.members() || me in it.invited }
            val limit = call.int("limit")
            s.ok(visible.drop((call.int("page") - 1) * limit).take(limit).map { mini(it) })
        }
        s.route("GET", "files/group/{groupId}") { call ->
            Reply(200, pictures[call.int("groupId")] ?: throw Refusal(404, "no picture"), "image/jpeg")
        }
    }

    private fun me(call: Call): Int = s.me(call).get("id").asInt
    private fun group(call: Call): Group = groups[call.int("groupId")] ?: throw Refusal(404, "no group")
    private fun organizer(g: Group, me: Int) { if (g.organizer != me) throw Refusal(403, "organizer only") }
    private fun lead(g: Group, me: Int) { if (g.organizer != me && me !in g.coOrganizers) throw Refusal(403, "organizers only") }

    /** Create (new) or edit from the multipart form; the picture part is optional on edit. */
    private fun save(call: Call, g: Group, new: Boolean): JsonObject {
        val parts = call.parts()
        fun text(name: String) = parts[name]?.toString(Charsets.UTF_8)
        val name = text("name")?.takeIf { it.isNotBlank() } ?: throw Refusal(400, "name missing")
        val status = text("public") ?: "private_"
        if (status !in setOf("public_", "restricted", "private_")) throw Refusal(400, "bad visibility")
        val file = parts["file"]
        if (new && file == null) throw Refusal(400, "picture missing")
        g.name = name
        g.description = text("description")
        g.status = status
        text("spoken_languages")?.let { g.languages = JsonParser.parseString(it).asJsonArray }
        if (file != null) {
            pictures[g.id] = file
            g.photo = "http://${call.headers["host"]}/files/group/${g.id}"
        }
        if (new) {
            groups[g.id] = g
            s.logs.add(JsonObject().apply { addProperty("type", "group"); addProperty("id", g.id); addProperty("user_id", g.organizer) })
        }
        return detail(g, g.organizer)
    }

    /** A notification (model.LogNotif's fields) about the group for [to]. */
    private fun notify(to: Int, g: Group, type: String, call: Call) {
        s.notifLogs.add(JsonObject().apply {
            addProperty("notif_id", s.nextId("log")); addProperty("user_id", to); addProperty("from_id", call.userId)
            addProperty("item_id", g.id); addProperty("name", g.name); addProperty("photo", g.photo ?: "")
            addProperty("date", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))); addProperty("type", type)
        })
    }

    private fun user(id: Int): JsonObject {
        val u = s.users[id] ?: JsonObject()
        val photo = u.getAsJsonArray("photos")?.firstOrNull()?.let { if (it.isJsonObject) it.asJsonObject.get("url")?.asString else it.asString }
        return JsonObject().apply {
            addProperty("id", id)
            addProperty("user_name", u.get("username")?.asString ?: "")
            addProperty("user_photo", photo)
            addProperty("account_type", u.get("account_type")?.asString ?: "free")
        }
    }

    private fun users(ids: Collection<Int>) = ids.map { user(it) }

    private fun role(g: Group, me: Int) = when (me) {
        g.organizer -> "organizer"
        in g.coOrganizers -> "co_organizer"
        in g.participants -> "participant"
        in g.invited -> "invited"
        in g.requests -> "request"
        else -> "none"
    }

    private fun base(g: Group) = JsonObject().apply {
        addProperty("id", g.id)
        addProperty("photo", g.photo)
        addProperty("status", g.status)
        add("spoken_languages", g.languages)
    }

    private fun detail(g: Group, me: Int) = base(g).apply {
        addProperty("name", g.name)
        addProperty("description", g.description)
        addProperty("address", null as String?)
        add("organizer", user(g.organizer))
        addProperty("showing_participants", true)
        addProperty("showing_number", true)
        addProperty("role_user_group", role(g, me))
    }

    private fun model(g: Group) = base(g).apply {
        addProperty("name", g.name)
        addProperty("nb_participants", g.members().size)
    }

    private fun mini(g: Group) = base(g).apply { addProperty("group_name", g.name) }

    private fun invitation(g: Group, by: Int) = model(g).apply {
        val u = user(by)
        addProperty("invited_by_user_name", u.get("user_name").asString)
        add("invited_by_user_photo", u.get("user_photo"))
        add("invited_by_account_type", u.get("account_type"))
    }
}
