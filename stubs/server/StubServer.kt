/*
 * Stand-in for the app's backend (not the real server; see README): a small HTTP server on 127.0.0.1 that
 * serves the endpoints the app's services (services/XxxService.kt) call, with its own in-memory store and real logic.
 * JSON answers are wrapped as the app's model.ResponseDto reads them: {data, response_code, message, meta}.
 * Each area of the API registers its routes in a file of its own beside this one (see init below).
 * New accounts are free; no endpoint makes an account premium or certified: only a test's own call into
 * the store (users[id]) may.
 */
package stubserver

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.Base64
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger

class Reply(val status: Int, val body: ByteArray, val contentType: String = "application/json")

/** One request: its path variables, query, body and the user its Bearer token names. */
class Call(val server: StubServer, val method: String, val path: String, val vars: Map<String, String>,
           val query: Map<String, String>, val headers: Map<String, String>, val body: ByteArray) {
    val text: String get() = String(body, StandardCharsets.UTF_8)
    fun json(): JsonObject = JsonParser.parseString(text.ifBlank { "{}" }).asJsonObject
    fun int(name: String): Int = vars.getValue(name).toInt()
    /** The id of the user whose JWT the request carries, or null. */
    val userId: Int? get() = headers["authorization"]?.removePrefix("Bearer ")?.trim()?.let { server.userIdOf(it) }
    /** Multipart form parts by name (text parts as their bytes). */
    fun parts(): Map<String, ByteArray> = Multipart.parse(headers["content-type"] ?: "", body)
}

/** Thrown by a handler to answer with an error status. */
class Refusal(val status: Int, message: String) : RuntimeException(message)

class StubServer {
    val gson: Gson = GsonBuilder().serializeNulls().create()
    private var http: HttpServer? = null
    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: (Call) -> Reply)
    private val routes = CopyOnWriteArrayList<Route>()
    private val ids = ConcurrentHashMap<String, AtomicInteger>()

    /** Users as the app reads them (model.User's JSON), by id. */
    val users = ConcurrentHashMap<Int, JsonObject>()
    /** Password hashes as the app sends them (SHA-256 hex), by user id. */
    val passwords = ConcurrentHashMap<Int, String>()
    /** What the server would have mailed: (address, text). */
    val mailbox = CopyOnWriteArrayList<Pair<String, String>>()
    /** Everything the app posted to "logdata". */
    val clientLogs = CopyOnWriteArrayList<String>()
    /** Logs that actions raise ({"type", "id", "user_id"}), oldest first; the logs/... endpoints page them. */
    val logs = CopyOnWriteArrayList<JsonObject>()

    /** Friend relations, shared by the areas: (from, to) -> "pending" (a request from -> to) or "accepted" (stored both ways). */
    val friendships = ConcurrentHashMap<Pair<Int, Int>, String>()
    /** Blocks: (blocker, blocked). */
    val blocks: MutableSet<Pair<Int, Int>> = ConcurrentHashMap.newKeySet()
    /**
     * Notifications raised by actions, as model.LogNotif reads them plus "user_id" (the recipient); oldest first.
     * Every area writes its notifications here; the logs/notif... endpoints page them.
     */
    val notifLogs = CopyOnWriteArrayList<JsonObject>()
    /** Last positions the users sent (PUT users/position): latitude, longitude by user id. */
    val positions = ConcurrentHashMap<Int, Pair<Double, Double>>()

    /** Each area of the API registers its routes here. */
    val auth = AuthRoutes(this)
    val shell = ShellRoutes(this)
    val group = GroupRoutes(this)
    val places = PlaceRoutes(this)
    val purchase = PurchaseRoutes(this)
    val profil = ProfilRoutes(this)
    val event = EventRoutes(this)
    val chat = ChatRoutes(this)
    val people = PeopleRoutes(this)
    val notifications = NotificationRoutes(this)

    fun nextId(kind: String): Int = ids.computeIfAbsent(kind) { AtomicInteger(0) }.incrementAndGet()

    /** Registers a handler; `{name}` in the pattern matches one path segment. */
    fun route(method: String, pattern: String, handler: (Call) -> Reply) {
        val names = Regex("\\{(\\w+)\\}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex("^/" + Regex.escape(pattern.trim('/')).replace(Regex("\\{(\\w+)\\}"), "\\\\E([^/]+)\\\\Q") + "$")
        // Literal paths come first, so e.g. "users/blocked" is not taken by "users/{id}".
        if (names.isEmpty()) routes.add(0, Route(method, regex, names, handler)) else routes.add(Route(method, regex, names, handler))
    }

    fun ok(data: Any?, meta: Any? = null, message: String? = "ok"): Reply = json(200, data, meta, message)

    fun json(status: Int, data: Any?, meta: Any? = null, message: String? = null): Reply {
        val body = JsonObject()
        body.add("data", gson.toJsonTree(data))
        body.addProperty("response_code", status)
        body.addProperty("message", message)
        body.add("meta", gson.toJsonTree(meta))
        return Reply(status, gson.toJson(body).toByteArray())
    }

    fun tree(value: Any?): JsonElement = gson.toJsonTree(value)

    /** The user the request's token names; 401 without one. */
    fun me(call: Call): JsonObject = call.userId?.let { users[it] } ?: throw Refusal(401, "unauthorized")

    /** Starts on 127.0.0.1 (a free port unless given); returns the base URL for the API-host setting. */
    fun start(port: Int = 0): String {
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        server.createContext("/") { ex -> handle(ex) }
        server.start()
        http = server
        return "http://127.0.0.1:${server.address.port}"
    }

    fun stop() {
        http?.stop(1)
        http = null
    }

    private fun handle(ex: HttpExchange) {
        val reply = try {
            val path = ex.requestURI.rawPath
            val query = (ex.requestURI.rawQuery ?: "").split("&").filter { it.isNotEmpty() }.associate {
                val kv = it.split("=", limit = 2)
                decode(kv[0]) to decode(kv.getOrElse(1) { "" })
            }
            val headers = ex.requestHeaders.entries.associate { it.key.lowercase() to it.value.joinToString(",") }
            val body = ex.requestBody.readBytes()
            val target = path.trimEnd('/').ifEmpty { "/" }
            val match = routes.firstNotNullOfOrNull { r ->
                if (r.method != ex.requestMethod) null else r.regex.matchEntire(target)?.let { r to it }
            }
            if (match == null) json(404, null, message = "no route ${ex.requestMethod} $path")
            else {
                val (r, m) = match
                val vars = r.names.withIndex().associate { (i, n) -> n to decode(m.groupValues[i + 1]) }
                r.handler(Call(this, ex.requestMethod, path, vars, query, headers, body))
            }
        } catch (e: Refusal) {
            json(e.status, null, message = e.message)
        } catch (e: Exception) {
            json(400, null, message = e.toString())
        }
        ex.responseHeaders.add("Content-Type", reply.contentType)
        ex.sendResponseHeaders(reply.status, if (reply.body.isEmpty()) -1 else reply.body.size.toLong())
        ex.responseBody.use { it.write(reply.body) }
    }

    private fun decode(s: String) = URLDecoder.decode(s, StandardCharsets.UTF_8)

    // JWT: header.payload.signature, HMAC-SHA256 over the first two with the server's secret.
    private val secret = "stub-server-secret".toByteArray()

    fun token(userId: Int): String {
        val enc = Base64.getUrlEncoder().withoutPadding()
        val header = enc.encodeToString("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val payload = enc.encodeToString("""{"id":$userId,"sub":"$userId","iat":${System.currentTimeMillis() / 1000}}""".toByteArray())
        return "$header.$payload.${sign("$header.$payload")}"
    }

    fun userIdOf(token: String): Int? {
        val parts = token.split(".")
        if (parts.size != 3 || sign(parts[0] + "." + parts[1]) != parts[2]) return null
        val payload = JsonParser.parseString(String(Base64.getUrlDecoder().decode(parts[1]))).asJsonObject
        return payload.get("id")?.asInt?.takeIf { users.containsKey(it) }
    }

    private fun sign(data: String): String {
        val mac = javax.crypto.Mac.getInstance("HmacSHA256")
        mac.init(javax.crypto.spec.SecretKeySpec(secret, "HmacSHA256"))
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(data.toByteArray()))
    }

    companion object {
        fun sha256(text: String): String =
            MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}

/** Reads multipart/form-data bodies: part name -> bytes. */
object Multipart {
    fun parse(contentType: String, body: ByteArray): Map<String, ByteArray> {
        val boundary = Regex("boundary=\"?([^\";]+)").find(contentType)?.groupValues?.get(1) ?: return emptyMap()
        val text = String(body, StandardCharsets.ISO_8859_1)
        val out = LinkedHashMap<String, ByteArray>()
        for (section in text.split("--$boundary")) {
            val split = section.indexOf("\r\n\r\n")
            if (split < 0) continue
            val head = section.substring(0, split)
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
            out[name] = section.substring(split + 4).removeSuffix("\r\n").toByteArray(StandardCharsets.ISO_8859_1)
        }
        return out
    }
}
