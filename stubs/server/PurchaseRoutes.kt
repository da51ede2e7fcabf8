/*
 * Part of the backend stand-in (see StubServer.kt): the premium products and the purchase reports.
 * A purchase is recorded and grants nothing: the account stays as it is (only a test's own call into
 * the store changes account_type).
 */
package stubserver

import java.util.concurrent.CopyOnWriteArrayList

class PurchaseRoutes(private val s: StubServer) {
    /** The products on sale, as model.Product reads them. */
    val products = CopyOnWriteArrayList(listOf(
        mapOf("id" to 1, "name" to "Gold 30 days", "android" to "gold_30", "days" to 30, "subscription" to false),
        mapOf("id" to 2, "name" to "Gold monthly", "android" to "gold_monthly", "days" to 30, "subscription" to true)
    ))
    /** Every purchase the app reported: (user id, body of purchase_oneshot). */
    val purchases = CopyOnWriteArrayList<Pair<Int, Map<String, Any?>>>()
    /** Users who reported a consumed or acknowledged purchase. */
    val acknowledged = CopyOnWriteArrayList<Int>()

    init {
        s.route("GET", "products") { call -> s.me(call); s.ok(products) }
        s.route("POST", "purchase_oneshot") { call ->
            val id = s.me(call).get("id").asInt
            val body = call.json()
            for (field in listOf("id", "purchaseToken", "productId", "platform", "quantity"))
                if (!body.has(field)) throw Refusal(400, "$field missing")
            if (products.none { it["android"] == body.get("productId").asString }) throw Refusal(404, "unknown product")
            purchases.add(id to body.entrySet().associate { it.key to it.value.toString() })
            s.ok(null)
        }
        s.route("GET", "purchase_acknowledge") { call -> acknowledged.add(s.me(call).get("id").asInt); s.ok(null) }
    }
}
