/*
 * Part of the backend stand-in (see StubServer.kt): places on the map, their details, each user's
 * favourites, and suggestions of new places or edits, kept for review.
 */
package stubserver

import com.google.gson.JsonObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class PlaceRoutes(private val s: StubServer) {
    /** Places as PlaceDetailModel's JSON plus latitude/longitude, by id. */
    val places = ConcurrentHashMap<Int, JsonObject>()
    /** Place ids each user marked as favourite. */
    val favorites = ConcurrentHashMap<Int, MutableSet<Int>>()
    /** Suggestions as the app sent them, with the author's id. */
    val suggestions = CopyOnWriteArrayList<JsonObject>()

    init {
        s.route("GET", "places") { call ->
            s.me(call)
            s.ok(places.values.sortedBy { it.get("id").asInt }.map { p ->
                mapOf("id" to p.get("id").asInt, "name" to p.get("name").asString, "description" to p.get("description")?.takeIf { !it.isJsonNull }?.asString,
                    "latitude" to p.get("latitude")?.asDouble, "longitude" to p.get("longitude")?.asDouble, "photo" to firstPhoto(p))
            })
        }
        s.route("GET", "place/{id}") { call ->
            val me = s.me(call).get("id").asInt
            val place = places[call.int("id")]?.deepCopy() ?: throw Refusal(404, "no such place")
            place.addProperty("favorite", favorites[me]?.contains(place.get("id").asInt) == true)
            s.ok(place)
        }
        s.route("GET", "place/user/favorite") { call ->
            val me = s.me(call).get("id").asInt
            s.ok(favorites[me].orEmpty().mapNotNull { places[it] }.map { p ->
                mapOf("id" to p.get("id").asInt, "name" to p.get("name").asString, "photo" to firstPhoto(p))
            })
        }
        s.route("PUT", "place/{id}/favorite") { call ->
            val me = s.me(call).get("id").asInt
            val id = call.int("id")
            if (!places.containsKey(id)) throw Refusal(404, "no such place")
            favorites.computeIfAbsent(me) { ConcurrentHashMap.newKeySet() }.add(id)
            s.ok(null)
        }
        s.route("DELETE", "place/{id}/favorite") { call ->
            val me = s.me(call).get("id").asInt
            favorites[me]?.remove(call.int("id"))
            s.ok(null)
        }
        s.route("POST", "place/suggest") { call ->
            val me = s.me(call).get("id").asInt
            val body = call.json()
            if (body.get("name")?.asString.isNullOrBlank()) throw Refusal(400, "name missing")
            body.get("id")?.let { if (!places.containsKey(it.asInt)) throw Refusal(404, "no such place") }
            body.addProperty("user_id", me)
            suggestions.add(body)
            s.ok(null)
        }
    }

    private fun firstPhoto(p: JsonObject): String? =
        p.getAsJsonArray("photos")?.firstOrNull { it.asJsonObject.get("user_id")?.isJsonNull != false }?.asJsonObject?.get("url")?.asString

    /** Adds a place to the store (the places are the server's own data); returns its id. */
    fun add(name: String, latitude: Double, longitude: Double, description: String? = null, photos: List<String> = emptyList()): Int {
        val id = s.nextId("place")
        val place = JsonObject()
        place.addProperty("id", id)
        place.addProperty("name", name)
        place.addProperty("description", description)
        place.addProperty("latitude", latitude)
        place.addProperty("longitude", longitude)
        place.add("photos", s.tree(photos.mapIndexed { i, url -> mapOf("id" to i + 1, "url" to url, "user_name" to null, "user_id" to null) }))
        places[id] = place
        return id
    }
}
