/*
 * Part of the backend stand-in (see StubServer.kt): events (services/EventService.kt and the event log of
 * services/LogService.kt). An event has an organizer, co-organizers, participants, requests and invitations,
 * and a visibility: public_ (anyone joins), restricted (anyone asks, an organizer accepts), private_ (by
 * invitation only, and seen only by its members and invited users). Requests, invitations, their answers and
 * deletions write notifications (the app's event_* types) to s.notifLogs.
 */
package stubserver

import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.ConcurrentHashMap

class EventRoutes(private val s: StubServer) {
    class Event(var id: Int, var organizer: Int) {
        var name = ""
        var description: String? = null
        var address: String? = null
        var dateStart = ""
        var dateEnd = ""
        var status = "private_"
        var photo: ByteArray? = null
        val coOrganizers = LinkedHashSet<Int>()
        val participants = LinkedHashSet<Int>()
        val requests = LinkedHashSet<Int>()
        /** Invited user -> the user who invited them. */
        val invited = LinkedHashMap<Int, Int>()
    }

    val events = ConcurrentHashMap<Int, Event>()

    init {
        // Before "event/{eventid}", which would take "list" for an id.
        s.route("GET", "events/own") { call ->
            val me = myId(call)
            val all = events.values.sortedBy { it.id }
            s.ok(mapOf("organize" to all.filter { it.organizer == me }.map { mini(it, call) },
                "co_organize" to all.filter { me in it.coOrganizers }.map { mini(it, call) }))
        }
        s.route("GET", "event/list") { call ->
            val me = myId(call)
            val all = events.values.sortedBy { it.id }
            s.ok(mapOf("participate" to all.filter { me in it.participants }.map { mini(it, call) },
                "invited" to all.filter { it.invited.containsKey(me) }.map { invitation(it, it.invited.getValue(me), call) },
                "request" to all.filter { me in it.requests }.map { invitation(it, it.organizer, call) }))
        }
        s.route("POST", "event") { call ->
            val me = myId(call)
            val e = Event(0, me)
            fill(e, call.parts(), true)
            e.id = s.nextId("event")
            events[e.id] = e
            s.ok(byId(e, me, call))
        }
        s.route("POST", "event/{eventId}") { call ->
            val me = myId(call)
            val e = find(call, "eventId")
            if (e.organizer != me) throw Refusal(403, "only the organizer edits the event")
            synchronized(e) { fill(e, call.parts(), false) }
            s.ok(byId(e, me, call))
        }
        s.route("POST", "event/delete/{eventId}") { call ->
            val me = myId(call)
            val e = find(call, "eventId")
            if (e.organizer != me) throw Refusal(403, "only the organizer deletes the event")
            events.remove(e.id)
            (e.coOrganizers + e.participants).forEach { log(it, e, "event_delete", call) }
            s.ok(null)
        }
        s.route("GET", "event/{eventid}") { call ->
            val me = myId(call)
            val e = find(call, "eventid")
            if (!visible(e, me)) throw Refusal(403, "private event")
            s.ok(byId(e, me, call))
        }
        s.route("GET", "event/{eventid}/number") { call ->
            val e = find(call, "eventid")
            s.ok(1 + e.coOrganizers.size + e.participants.size)
        }
        s.route("GET", "event/{eventid}/participants") { call ->
            val e = find(call, "eventid")
            if (!visible(e, myId(call))) throw Refusal(403, "private event")
            // Everyone in the event: the organizer, the co-organizers, then the other participants.
            s.ok(synchronized(e) { (listOf(e.organizer) + e.coOrganizers + e.participants).map { person(it) } })
        }
        s.route("GET", "event/{eventid}/co-organizer") { call ->
            val e = find(call, "eventid")
            if (!visible(e, myId(call))) throw Refusal(403, "private event")
            s.ok(synchronized(e) { e.coOrganizers.map { person(it) } })
        }
        s.route("GET", "event/{eventid}/request") { call ->
            val e = find(call, "eventid")
            leader(e, myId(call))
            s.ok(synchronized(e) { e.requests.map { person(it) } })
        }
        s.route("POST", "event/{eventid}/participate") { call ->
            val me = myId(call)
            val e = find(call, "eventid")
            synchronized(e) {
                if (role(e, me) != "none" && role(e, me) != "invited") throw Refusal(409, "already in the event")
                when {
                    e.invited.remove(me) != null || e.status == "public_" -> {
                        e.participants.add(me)
                    }
                    e.status == "restricted" -> {
                        e.requests.add(me)
                        (e.coOrganizers + e.organizer).forEach { log(it, e, "event_request", call, me) }
                    }
                    else -> throw Refusal(403, "private event: by invitation only")
                }
            }
            s.ok(null)
        }
        s.route("POST", "event/{eventid}/cancel-participate") { call ->
            val me = myId(call)
            val e = find(call, "eventid")
            synchronized(e) {
                if (e.organizer == me) throw Refusal(403, "the organizer hands the event over before leaving")
                if (!e.participants.remove(me) && !e.requests.remove(me) && !e.coOrganizers.remove(me))
                    throw Refusal(404, "not in the event")
            }
            s.ok(null)
        }
        s.route("POST", "event/{eventid}/participant/{idUser}/accept") { call ->
            val e = find(call, "eventid")
            leader(e, myId(call))
            val uid = call.int("idUser")
            synchronized(e) {
                if (!e.requests.remove(uid)) throw Refusal(404, "no such request")
                e.participants.add(uid)
            }
            log(uid, e, "event_request_accepted", call)
            s.ok(null)
        }
        // Rejects a request, or removes a participant.
        s.route("POST", "event/{eventid}/participant/{idUser}/reject") { call ->
            val e = find(call, "eventid")
            leader(e, myId(call))
            val uid = call.int("idUser")
            synchronized(e) {
                if (!e.requests.remove(uid) && !e.participants.remove(uid)) throw Refusal(404, "no such request or participant")
            }
            s.ok(null)
        }
        s.route("POST", "event/{eventid}/invite") { call ->
            val me = myId(call)
            val e = find(call, "eventid")
            val users = call.json().getAsJsonArray("users")?.map { it.asString.toInt() } ?: emptyList()
            var count = 0
            synchronized(e) {
                val r = role(e, me)
                if (r != "organizer" && r != "co_organizer" && !(r == "participant" && e.status == "public_"))
                    throw Refusal(403, "not allowed to invite")
                users.filter { s.users.containsKey(it) && role(e, it) == "none" }.forEach {
                    e.invited[it] = me
                    log(it, e, "event_invitation", call, me)
                    count++
                }
            }
            s.ok(count)
        }
        s.route("GET", "event/{eventid}/accept_invite") { call ->
            val me = myId(call)
            val e = find(call, "eventid")
            synchronized(e) {
                if (e.invited.remove(me) == null) throw Refusal(404, "no invitation")
                e.requests.remove(me)
                e.participants.add(me)
            }
            log(e.organizer, e, "event_invitation_accepted", call, me)
            s.ok(null)
        }
        s.route("GET", "event/{eventid}/reject_invite") { call ->
            val me = myId(call)
            val e = find(call, "eventid")
            synchronized(e) { if (e.invited.remove(me) == null) throw Refusal(404, "no invitation") }
            s.ok(null)
        }
        s.route("PUT", "event/{eventid}/co-organizer/{userid}") { call ->
            val e = find(call, "eventid")
            if (e.organizer != myId(call)) throw Refusal(403, "only the organizer names co-organizers")
            val uid = call.int("userid")
            synchronized(e) {
                if (!e.participants.remove(uid)) throw Refusal(404, "not a participant")
                e.coOrganizers.add(uid)
            }
            s.ok(null)
        }
        s.route("DELETE", "event/{eventid}/co-organizer/{userid}") { call ->
            val e = find(call, "eventid")
            if (e.organizer != myId(call)) throw Refusal(403, "only the organizer removes co-organizers")
            val uid = call.int("userid")
            synchronized(e) {
                if (!e.coOrganizers.remove(uid)) throw Refusal(404, "not a co-organizer")
                e.participants.add(uid)
            }
            s.ok(null)
        }
        // The new organizer comes from the participants or co-organizers; the former one stays as a co-organizer.
        s.route("POST", "event/{eventid}/give-lead/{userid}") { call ->
            val me = myId(call)
            val e = find(call, "eventid")
            val uid = call.int("userid")
            synchronized(e) {
                if (e.organizer != me) throw Refusal(403, "only the organizer hands the event over")
                if (!e.participants.remove(uid) && !e.coOrganizers.remove(uid)) throw Refusal(404, "not in the event")
                e.organizer = uid
                e.coOrganizers.add(me)
            }
            s.ok(null)
        }
        // The events still to come that the caller may see, soonest first.
        s.route("GET", "logs/event/page/{page}/limit/{perPage}") { call ->
            val me = myId(call)
            val page = call.int("page").coerceAtLeast(1)
            val limit = call.int("perPage")
            val today = LocalDate.now().toString()
            val list = events.values.filter { visible(it, me) && it.dateEnd.take(10) >= today }
                .sortedWith(compareBy({ it.dateStart }, { it.id }))
            s.ok(list.drop((page - 1) * limit).take(limit).map {
                mapOf("id" to it.id, "event_name" to it.name, "photo" to photoUrl(it, call), "date" to it.dateStart, "status" to it.status)
            })
        }
        s.route("GET", "event/photo/{id}") { call ->
            Reply(200, events[call.int("id")]?.photo ?: throw Refusal(404, "no photo"), "image/jpeg")
        }
    }

    private fun myId(call: Call): Int = s.me(call).get("id").asInt

    private fun find(call: Call, name: String): Event = events[call.int(name)] ?: throw Refusal(404, "no such event")

    fun role(e: Event, uid: Int): String = when (uid) {
        e.organizer -> "organizer"
        in e.coOrganizers -> "co_organizer"
        in e.participants -> "participant"
        in e.invited -> "invited"
        in e.requests -> "request"
        else -> "none"
    }

    private fun visible(e: Event, uid: Int) = e.status != "private_" || role(e, uid) != "none"

    private fun leader(e: Event, uid: Int) {
        if (e.organizer != uid && uid !in e.coOrganizers) throw Refusal(403, "organizers only")
    }

    /** Reads the form's parts; a part left out keeps its value on an edit, name and dates are required. */
    private fun fill(e: Event, parts: Map<String, ByteArray>, create: Boolean) {
        fun text(n: String) = parts[n]?.let { String(it, Charsets.UTF_8) }
        val name = text("name") ?: e.name
        if (name.isBlank()) throw Refusal(400, "name required")
        val start = text("date_start")?.let { date(it) } ?: e.dateStart
        val end = text("date_end")?.let { date(it) } ?: e.dateEnd
        if (start.isEmpty() || end.isEmpty()) throw Refusal(400, "dates required")
        // The app sends the visibility under "public" as its EventStatus constant; plain public/private map to them.
        val status = when (val v = text("public")) {
            null -> e.status
            "public" -> "public_"
            "private" -> "private_"
            "public_", "restricted", "private_" -> v
            else -> throw Refusal(400, "bad status $v")
        }
        e.name = name
        e.description = text("description") ?: e.description
        e.address = text("address") ?: e.address
        e.dateStart = start
        e.dateEnd = end
        e.status = status
        parts["file"]?.takeIf { it.isNotEmpty() }?.let { e.photo = it }
        if (create && e.photo == null) throw Refusal(400, "picture required")
    }

    /** "yyyy-MM-dd HH:mm:ss Z" (or without the zone) as "yyyy-MM-dd HH:mm:ss". */
    private fun date(v: String): String = try {
        LocalDateTime.parse(v.trim().take(19), FORMAT).format(FORMAT)
    } catch (ex: Exception) {
        throw Refusal(400, "bad date $v")
    }

    private fun photoUrl(e: Event, call: Call): String? =
        if (e.photo == null) null else "http://${call.headers["host"]}/event/photo/${e.id}"

    /** A user as model.ParticipantModel / UserEventDataModel. */
    fun person(uid: Int): JsonObject {
        val u = s.users[uid]
        val o = JsonObject()
        o.addProperty("id", uid)
        o.addProperty("user_name", u?.get("username")?.asString ?: "")
        val photo = u?.getAsJsonArray("photos")?.firstOrNull()
        o.addProperty("user_photo", photo?.let { if (it.isJsonPrimitive) it.asString else it.asJsonObject.get("url")?.asString })
        o.addProperty("account_type", u?.get("account_type")?.asString ?: "free")
        return o
    }

    /** model.EventById, with the caller's role. */
    private fun byId(e: Event, me: Int, call: Call): JsonObject = synchronized(e) {
        val o = mini(e, call)
        o.addProperty("description", e.description)
        o.addProperty("address", e.address)
        o.add("organizer", person(e.organizer))
        o.addProperty("showing_participants", true)
        o.addProperty("showing_number", true)
        o.addProperty("place_name", null as String?)
        o.addProperty("place_id", null as Int?)
        o.addProperty("role_user_event", role(e, me))
        o
    }

    /** model.EventModel. */
    private fun mini(e: Event, call: Call): JsonObject {
        val o = JsonObject()
        o.addProperty("id", e.id)
        o.addProperty("name", e.name)
        o.addProperty("date_start", e.dateStart)
        o.addProperty("date_end", e.dateEnd)
        o.addProperty("photo", photoUrl(e, call))
        o.addProperty("status", e.status)
        o.addProperty("nb_participants", 1 + e.coOrganizers.size + e.participants.size)
        return o
    }

    /** model.EventModelInvitation: the event and who invited (for a request: its organizer). */
    private fun invitation(e: Event, by: Int, call: Call): JsonObject {
        val o = mini(e, call)
        val p = person(by)
        o.add("invited_by_user_photo", p.get("user_photo"))
        o.add("invited_by_account_type", p.get("account_type"))
        return o
    }

    /** Writes a notification for [to] into the server's shared log store (model.LogNotif's fields). */
    private fun log(to: Int, e: Event, type: String, call: Call, from: Int? = null) {
        val o = JsonObject()
        o.addProperty("notif_id", s.nextId("log"))
        o.addProperty("user_id", to)
        o.addProperty("from_id", from)
        o.addProperty("item_id", e.id)
        o.addProperty("name", e.name)
        o.addProperty("photo", photoUrl(e, call) ?: "")
        o.addProperty("date", LocalDateTime.now().format(FORMAT))
        o.addProperty("type", type)
        s.notifLogs.add(o)
    }

    companion object {
        val FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}
