/*
 * Part of the backend stand-in (see StubServer.kt): other users (grid, search, profile, likes, visits,
 * friend invitations, reviews, positions, search preferences) and the activity logs
 * (logs/notif from s.notifLogs, logs/lastview from the visits in s.logs, logs/picture from the
 * friends' photos, and GET logs). Blocks, reports and logs/event are served by the profil, chat and
 * event routes.
 */
package stubserver

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class PeopleRoutes(private val s: StubServer) {
    /** (liker, liked) */
    val likes: MutableSet<Pair<Int, Int>> = ConcurrentHashMap.newKeySet()
    /** Reviews by the reviewed user's id, as model.Review JSON. */
    val reviews = ConcurrentHashMap<Int, CopyOnWriteArrayList<JsonObject>>()
    /** Search preferences by user id, as model.SearchPreferences JSON. */
    val preferences = ConcurrentHashMap<Int, JsonObject>()

    init {
        s.route("GET", "users/searchPreferences") { call -> s.ok(prefsOf(s.me(call).id())) }
        s.route("POST", "users/searchPreferences") { call ->
            val me = s.me(call).id()
            val body = call.json()
            val prefs = prefsOf(me)
            for (key in listOf("gender", "age", "interest", "distance", "show_friends", "no_gps", "show_only_certfied", "spoken_languages"))
                body.get(key)?.let { prefs.add(key, it) }
            preferences[me] = prefs
            s.ok(null)
        }
        s.route("PUT", "users/position") { call ->
            val me = s.me(call).id()
            val body = call.json()
            s.positions[me] = body.get("latitude").asDouble to body.get("longitude").asDouble
            s.ok(null)
        }
        s.route("GET", "users/search/page/{page}/limit/{limit}") { call ->
            val me = s.me(call).id()
            val prefs = prefsOf(me)
            val found = s.users.values.map { it.id() }.filter { it != me && !blockedEitherWay(me, it) && matches(me, it, prefs) }
                .sortedWith(compareBy({ distance(me, it) ?: Double.MAX_VALUE }, { it }))
            pageOf(found, call).let { (ids, meta) -> s.ok(ids.map { detail(me, it) }, meta) }
        }
        s.route("GET", "users/search-username/page/{page}/limit/{limit}") { call ->
            val me = s.me(call).id()
            val q = call.query["q"] ?: ""
            val found = s.users.values.filter { it.id() != me && !blockedEitherWay(me, it.id()) && it.get("username").asString.contains(q, true) }
                .map { it.id() }.sorted()
            pageOf(found, call).let { (ids, meta) -> s.ok(ids.map { detail(me, it) }, meta) }
        }
        // Also answers "users/{id}?visit=increment": a visit counts and is logged for the visited user.
        s.route("GET", "users/{id}") { call ->
            val me = s.me(call)
            val id = call.int("id")
            val user = s.users[id] ?: throw Refusal(404, "user not found")
            if (call.query["visit"] == "increment" && id != me.id()) {
                user.addProperty("visit_count", user.get("visit_count").asInt + 1)
                s.logs.add(obj("type" to "lastview", "id" to id, "user_id" to me.id(), "log_id" to s.nextId("log"), "date" to now()))
            }
            s.ok(detail(me.id(), id))
        }
        s.route("POST", "users/{id}/like") { call ->
            val me = s.me(call)
            val id = call.int("id")
            val user = s.users[id] ?: throw Refusal(404, "user not found")
            if (blockedEitherWay(me.id(), id)) throw Refusal(403, "blocked")
            if (likes.add(me.id() to id)) {
                user.addProperty("like_count", user.get("like_count").asInt + 1)
                notify(id, "like", me.id(), me.get("username").asString, mainPhoto(me))
            }
            s.ok(null)
        }
        s.route("GET", "users/get-count/{id}") { call ->
            s.me(call)
            val user = s.users[call.int("id")] ?: throw Refusal(404, "user not found")
            s.ok(mapOf("like_count" to user.get("like_count").asInt, "visit_count" to user.get("visit_count").asInt))
        }
        s.route("POST", "friends/invite/{id}") { call ->
            val me = s.me(call)
            val id = call.int("id")
            if (!s.users.containsKey(id) || id == me.id()) throw Refusal(404, "user not found")
            if (blockedEitherWay(me.id(), id)) throw Refusal(403, "blocked")
            val status = friendStatus(me.id(), id)
            if (status == "pending" || status == "accepted") throw Refusal(409, "already $status")
            s.friendships[me.id() to id] = "pending"
            notify(id, "invitation", me.id(), me.get("username").asString, mainPhoto(me))
            s.ok(null, message = "successfully_invited")
        }
        s.route("GET", "users/get-friend-status/{id}") { call -> s.ok(friendStatus(s.me(call).id(), call.int("id"))) }
        s.route("POST", "users/{id}/rating") { call ->
            val me = s.me(call)
            val id = call.int("id")
            if (!s.users.containsKey(id) || id == me.id()) throw Refusal(404, "user not found")
            if (me.get("account_type").asString !in CERTIFIED) throw Refusal(403, "certified accounts only")
            val body = call.json()
            val review = obj("id" to s.nextId("review").toString(), "user_id" to me.id(), "username" to me.get("username").asString,
                "account_type" to me.get("account_type").asString, "photo" to mainPhoto(me),
                "commentaire" to (body.get("comment")?.asString ?: ""), "rating" to (body.get("rate")?.asBoolean ?: false), "date" to now())
            reviews.computeIfAbsent(id) { CopyOnWriteArrayList() }.add(review)
            s.users[id]!!.add("rating_data", ratingOf(id))
            notify(id, "user_review", me.id(), me.get("username").asString, mainPhoto(me))
            s.ok(review)
        }
        s.route("GET", "users/get-review/{id}") { call ->
            s.me(call)
            s.ok(reviews[call.int("id")]?.reversed() ?: emptyList<JsonObject>())
        }

        s.route("GET", "logs/notif/page/{page}/limit/{limit}") { call ->
            pageOf(notifsOf(s.me(call).id()), call).let { (list, meta) -> s.ok(list, meta) }
        }
        s.route("GET", "logs/lastview/page/{page}/limit/{limit}") { call ->
            pageOf(visitsOf(s.me(call).id()), call).let { (list, meta) -> s.ok(list, meta) }
        }
        s.route("GET", "logs/picture/page/{page}/limit/{limit}") { call ->
            pageOf(picturesOf(s.me(call).id()), call).let { (list, meta) -> s.ok(list, meta) }
        }
        s.route("GET", "logs") { call ->
            val me = s.me(call).id()
            // The events the user organizes or takes part in (model.LogEvent).
            val events = s.event.events.values.filter { it.organizer == me || me in it.participants || me in it.coOrganizers }
                .sortedBy { it.dateStart }.map { obj("id" to it.id, "event_name" to it.name, "photo" to "", "date" to it.dateStart, "status" to it.status) }
            s.ok(mapOf("event" to events, "picture" to picturesOf(me), "notif" to notifsOf(me),
                "lastview" to visitsOf(me), "view_period" to VIEW_PERIOD_DAYS))
        }
    }

    /** A notification (model.LogNotif) for `owner` in s.notifLogs: `type` as the app's notification
     *  list names them, `itemId` the user, event or group it is about. */
    fun notify(owner: Int, type: String, itemId: Int, name: String, photo: String?) {
        s.notifLogs.add(obj("user_id" to owner, "notif_id" to s.nextId("log"), "item_id" to itemId, "name" to name,
            "photo" to (photo ?: ""), "date" to now(), "type" to type))
    }

    /** The user's notifications, newest first. */
    fun notifsOf(owner: Int): List<JsonObject> = s.notifLogs.filter { it.get("user_id")?.asInt == owner }.reversed()

    /** Who visited the user (model.LogLastView) within the view period, newest first. */
    fun visitsOf(owner: Int): List<JsonObject> {
        val since = LocalDateTime.now().minusDays(VIEW_PERIOD_DAYS.toLong()).format(DATE)
        return s.logs.filter { it.get("type").asString == "lastview" && it.get("id").asInt == owner && it.get("date").asString >= since }
            .mapNotNull { v ->
                val visitor = s.users[v.get("user_id").asInt] ?: return@mapNotNull null
                obj("id" to v.get("log_id").asInt, "user_id" to visitor.id(), "user_name" to visitor.get("username").asString,
                    "photo" to (mainPhoto(visitor) ?: ""), "date" to v.get("date").asString)
            }.reversed()
    }

    /** The public photos of the user's accepted friends (model.LogPicture), newest first. */
    fun picturesOf(owner: Int): List<JsonObject> =
        s.users.values.filter { it.id() != owner && friendStatus(owner, it.id()) == "accepted" }.flatMap { u ->
            (u.get("photos")?.asJsonArray ?: JsonArray()).map { p ->
                obj("id" to p.asJsonObject.get("id").asInt, "user_id" to u.id(), "user_name" to u.get("username").asString,
                    "user_photo" to (mainPhoto(u) ?: ""), "photo" to p.asJsonObject.get("url").asString)
            }
        }.sortedByDescending { it.get("id").asInt }

    /** The friend status between two users as model.FriendStatus names it (s.friendships). */
    fun friendStatus(a: Int, b: Int): String = s.friendships[a to b] ?: s.friendships[b to a] ?: "none"

    /** `target` as model.DetailOtherUser for `viewer`. */
    fun detail(viewer: Int, target: Int): JsonObject {
        val u = s.users.getValue(target)
        val friendStatus = friendStatus(viewer, target)
        val photos = u.get("photos")?.asJsonArray ?: JsonArray()
        return obj(
            "id" to target, "gender" to u.get("gender").asInt, "username" to u.get("username").asString,
            "account_type" to u.get("account_type").asString, "primary_photo" to (mainPhoto(u) ?: ""),
            "birthdate" to u.get("birthdate"), "birthdate_second" to u.get("birthdate_second"),
            "distance_from_me" to distance(viewer, target)?.toFloat(), "distance_from_city" to null,
            "description" to u.get("description"), "spoken_languages" to u.get("spoken_languages"),
            "friend_status" to friendStatus, "interests" to u.get("interest"), "main_photo" to mainPhoto(u),
            "photos" to photos,
            // Private photos only reach accepted friends.
            "photos_private" to (if (friendStatus == "accepted") u.get("photos_private") else JsonArray()),
            "city" to JsonArray(), "blocked" to ((viewer to target) in s.blocks), "user_blocked_you" to ((target to viewer) in s.blocks),
            "like_count" to u.get("like_count").asInt, "visit_count" to u.get("visit_count").asInt,
            "liked" to ((viewer to target) in likes), "rating_data" to ratingOf(target), "has_photo" to (photos.size() > 0),
            "is_online" to null, "last_login" to null
        )
    }

    private fun matches(me: Int, other: Int, prefs: JsonObject): Boolean {
        val u = s.users.getValue(other)
        // The app's gender choices follow the order of the gender list.
        val gender = prefs.getAsJsonArray("gender")
        val g = AuthRoutes.GENDERS.keys.indexOf(u.get("gender").asInt)
        if (g in 0 until gender.size() && !gender[g].asBoolean) return false
        val age = prefs.getAsJsonArray("age")
        val years = u.get("birthdate")?.takeIf { !it.isJsonNull }?.asString?.let { ageOf(it) }
        if (years != null && (years < age[0].asInt || years > age[1].asInt)) return false
        val distance = distance(me, other)
        if (distance == null && !prefs.get("no_gps").asBoolean) return false
        if (distance != null && distance > prefs.get("distance").asDouble) return false
        if (!prefs.get("show_friends").asBoolean && friendStatus(me, other) == "accepted") return false
        if (prefs.get("show_only_certfied").asBoolean && u.get("account_type").asString !in CERTIFIED) return false
        if (!sharesAny(prefs.getAsJsonArray("spoken_languages"), u.get("spoken_languages"))) return false
        return sharesAny(prefs.getAsJsonArray("interest"), u.get("interest"))
    }

    /** True when nothing is asked for, or when the user has one of the asked entries. */
    private fun sharesAny(wanted: JsonArray, has: JsonElement?): Boolean {
        if (wanted.none { it.asBoolean }) return true
        val hasArr = has?.takeIf { it.isJsonArray }?.asJsonArray ?: return false
        return wanted.withIndex().any { (i, w) -> w.asBoolean && i < hasArr.size() && hasArr[i].asBoolean }
    }

    private fun prefsOf(user: Int): JsonObject = preferences[user]?.deepCopy() ?: obj(
        "gender" to List(AuthRoutes.GENDERS.size) { true }, "age" to listOf(18, 99), "interest" to List(30) { false }, "distance" to 20000,
        "show_friends" to true, "no_gps" to true, "show_only_certfied" to false, "spoken_languages" to List(6) { false })

    private fun ratingOf(user: Int): JsonObject {
        val list = reviews[user] ?: emptyList<JsonObject>()
        return obj("review_good_count" to list.count { it.get("rating").asBoolean }, "review_bad_count" to list.count { !it.get("rating").asBoolean })
    }

    /** Great-circle distance in km between the stored positions, or null when one is missing. */
    fun distance(a: Int, b: Int): Double? {
        val (lat1, lon1) = s.positions[a] ?: return null
        val (lat2, lon2) = s.positions[b] ?: return null
        val dLat = Math.toRadians(lat2 - lat1)
        val dLon = Math.toRadians(lon2 - lon1)
        val h = sin(dLat / 2).pow(2) + cos(Math.toRadians(lat1)) * cos(Math.toRadians(lat2)) * sin(dLon / 2).pow(2)
        return 2 * 6371.0 * asin(sqrt(h))
    }

    private fun blockedEitherWay(a: Int, b: Int) = (a to b) in s.blocks || (b to a) in s.blocks

    private fun mainPhoto(u: JsonObject): String? =
        u.get("photos")?.takeIf { it.isJsonArray }?.asJsonArray?.firstOrNull()?.asJsonObject?.get("url")?.asString

    /** The page the call asks for ({page} from 1, {limit}) and its meta. */
    fun <T> pageOf(all: List<T>, call: Call): Pair<List<T>, Map<String, Any?>> {
        val page = call.int("page").coerceAtLeast(1)
        val limit = call.int("limit").coerceAtLeast(1)
        val last = maxOf(1, (all.size + limit - 1) / limit)
        return all.drop((page - 1) * limit).take(limit) to mapOf("first" to "1", "last" to last.toString(),
            "next" to (if (page < last) (page + 1).toString() else null), "prev" to (if (page > 1) (page - 1).toString() else null),
            "total" to all.size, "status" to "ok")
    }

    private fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
        JsonObject().apply { for ((k, v) in pairs) add(k, if (v is JsonElement) v else s.tree(v)) }

    private fun JsonObject.id() = get("id").asInt

    private fun ageOf(birthdate: String): Int? = runCatching {
        ChronoUnit.YEARS.between(LocalDate.parse(birthdate.take(10)), LocalDate.now()).toInt()
    }.getOrNull()

    private fun now(): String = LocalDateTime.now().format(DATE)

    companion object {
        val CERTIFIED = setOf("moderator", "certified", "gold", "admin")
        const val VIEW_PERIOD_DAYS = 30
        val DATE: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")
    }
}
