// Stand-in for the marketplace's (quadatro) REST server, which can't be had: a small HTTP server on 127.0.0.1 that
// serves the endpoints the library calls from a seed (company, events, items, users) and keeps its state in memory,
// so that a bid, a buy or an entry changes what the next call returns. New bids, auction rounds, raffle entries and
// purchases are announced on the item's channel through the live-feed stand-in (LiveFeedServer) when one is given.
// Payments: a buy or a bid needs a card on file (stripes/add_card.json); the card itself comes from the payment
// sheet stand-in, which answers "not paid" unless a test sets it. Auctions: a max bid bids for its holder against
// others' bids up to its amount; an auction is sold by buy-now, at its end (closeAuction) to a high bid at or over the
// reserve price, or after it to the high bidder at the reserve price.
package marketplace.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.net.InetSocketAddress
import java.net.URLDecoder

class MarketplaceServer(seed: JSONObject, private val feed: LiveFeedServer? = null, port: Int = 0) {
    internal class Failure(val code: Int, message: String) : Exception(message)

    internal val company = seed.getJSONObject("company")
    internal val events = seed.getJSONArray("events").objects()
    internal val items = seed.getJSONArray("event_items").objects()
    internal val users = seed.optJSONArray("users")?.objects() ?: mutableListOf()
    internal val passwords = mutableMapOf<String, String>()
    internal val sessions = mutableMapOf<String, JSONObject>()
    internal val wishlists = mutableMapOf<String, MutableSet<String>>()
    internal val requests = mutableListOf<JSONObject>()
    internal val activity = mutableListOf<Pair<String, String>>()
    internal var nextId = 1000

    /** Every request's method, path and parameters, in order, for a look at what reached the server. */
    val received: MutableList<String> = java.util.concurrent.CopyOnWriteArrayList()

    private val account = AccountEndpoints(this, seed)

    private val server: HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)

    init {
        users.forEach { passwords[it.getString("email")] = it.optString("password"); it.remove("password"); if (!it.has("telephone_number")) it.put("telephone_number", "") }
        server.createContext("/") { exchange -> handle(exchange) }
        server.start()
    }

    val url: String get() = "http://127.0.0.1:${server.address.port}/"

    fun stop() = server.stop(0)

    /** The item as the server holds it now (a copy). */
    @Synchronized
    fun eventItem(id: String): JSONObject = JSONObject(item(id).toString())

    /** The orders of a user (copies). */
    @Synchronized
    fun ordersOf(userId: String): List<JSONObject> = requests.filter { it.getString("user_id") == userId }.map { JSONObject(it.toString()) }

    private fun handle(exchange: HttpExchange) {
        val (code, body) = try {
            val params = mutableMapOf<String, Any?>()
            exchange.requestURI.rawQuery?.split("&")?.filter { it.isNotEmpty() }?.forEach {
                val (k, v) = (it.split("=", limit = 2) + "").let { p -> p[0] to p[1] }
                params[URLDecoder.decode(k, "UTF-8")] = URLDecoder.decode(v, "UTF-8")
            }
            val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
            if (text.isNotBlank()) JSONObject(text).let { json -> json.keys().forEach { params[it] = json.get(it) } }
            val path = exchange.requestURI.path.trim('/')
            synchronized(this) {
                received += "${exchange.requestMethod} $path $params"
                200 to route(exchange.requestMethod, path, params)
            }
        } catch (f: Failure) {
            f.code to JSONObject().put("errors", JSONArray().put(f.message))
        }
        val bytes = body.toString().toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    private fun route(method: String, path: String, p: Map<String, Any?>): JSONObject = when {
        path == "companies/get_company.json" -> JSONObject().put("company", company)
        path == "ads/get_ads.json" -> JSONObject().put("ads", JSONArray())
        path == "events.json" -> JSONObject().put("events", JSONArray(events))
        path == "users/login.json" -> login(p)
        path == "users/signup.json" -> signUp(p)
        path == "users/profile.json" -> JSONObject().put("user", withToken(user(p), p))
        path == "users/update_device_token.json" -> JSONObject()
        path == "users/users_total_points.json" ->
            JSONObject().put("loyalty_points", JSONArray().put(JSONObject().put("points_balance", user(p).optInt("points"))))
        path == "stripes/credit_balance.json" -> JSONObject().put("credit_balance", user(p).optDouble("credit", 0.0))
        path == "stripes/ephemeral_keys.json" -> user(p).let {
            // These are shaped like Stripe ids but made from the user id alone; no customer or
            // ephemeral key is created at Stripe, which issues its own ids for both.
            JSONObject().put("secret", "ek_${it.getString("id")}").put("stripe_customer_id", "cus_${it.getString("id")}")
        }
        path == "stripes/add_card.json" -> user(p).let {
            // The card token is stored as given and never sent to Stripe; later buys and bids only
            // check that a card is on file, so nothing is ever charged.
            it.put("stripe_customer_id", "cus_${it.getString("id")}").put("card", p["stripe_token"])
            JSONObject().put("user", withToken(it, p))
        }
        path == "event_items.json" -> page(filtered(p), p)
        path == "event_items/partner_items" -> page(filtered(p).filter { it.optString("origin_name").isNotEmpty() &&
            (p["origin_name"] == null || it.optString("origin_name") == p["origin_name"].toString()) }, p)
        path == "event_items/event_item_filters.json" -> filters(p["event_id"]?.toString())
        path == "event_items/event_item_id.json" -> JSONObject().put("event_item", detail(p))
        path == "event_items/increase_watch_count.json" ->
            item(p["event_item_id"]).let { it.put("watch_count", it.optInt("watch_count") + 1); JSONObject() }
        path == "event_items/add_to_wishlist.json" -> { wishlist(p).add(item(p["event_item_id"]).getString("id")); JSONObject() }
        path == "event_items/remove_from_wishlist.json" -> { wishlist(p).remove(p["event_item_id"].toString()); JSONObject() }
        path == "event_items/wishlists.json" -> JSONObject().put("event_items", JSONArray(items.filter { it.getString("id") in wishlist(p) }.map { served(it, p) }))
        path == "event_items/point_items.json" -> page(items.filter { it.optBoolean("is_point_purchase_item") }, p)
        path == "raffles/open_giveaway_items.json" -> page(items.filter { isType(it, "Raffle") && it.optString("status") == "open" }, p)
        path == "raffles/sold_giveaway_items.json" -> page(items.filter { isType(it, "Raffle") && it.optString("status") == "closed" }, p)
        path.matches(Regex("event_items/[^/]+/buy\\.json")) -> buy(path.split("/")[1], p)
        path == "bids/new.json" -> bid(p)
        path == "bids/max_bid.json" -> maxBid(p)
        path == "bids/allow_buy_now.json" -> buyNow(p)
        path == "bids/reserve_price.json" -> reservePrice(p)
        path == "raffles/new.json" -> enterRaffle(p)
        path == "auction_users/new.json" -> joinAuction(p)
        path == "user_discounts/user_discount.json" -> claimDiscount(p)
        path == "users/user_activity_history.json" -> JSONObject().put("activity_history",
            JSONArray(activity.filter { it.first == user(p).getString("id") }.map { JSONObject().put("content", it.second) }))
        else -> account.route(method, path, p) ?: throw Failure(404, "Unknown endpoint $method $path")
    }

    // --- users and sessions

    private fun login(p: Map<String, Any?>): JSONObject {
        val email = p["email"]?.toString() ?: ""
        val user = users.firstOrNull { it.getString("email") == email }
        if (user == null || passwords[email] != p["password"]?.toString()) throw Failure(401, "Invalid email or password.")
        return JSONObject().put("user", session(user))
    }

    private fun signUp(p: Map<String, Any?>): JSONObject {
        val email = p["email"]?.toString() ?: ""
        if (email.isEmpty() || p["password"] == null) throw Failure(422, "Email and password are required.")
        if (users.any { it.getString("email") == email }) throw Failure(422, "Email has already been taken.")
        val user = JSONObject().put("id", "u${nextId++}").put("email", email).put("user_name", email.substringBefore('@'))
            .put("first_name", p["first_name"] ?: "").put("last_name", p["last_name"] ?: "").put("points", 0).put("telephone_number", "")
        users += user
        passwords[email] = p["password"].toString()
        return JSONObject().put("user", session(user))
    }

    internal fun session(user: JSONObject): JSONObject {
        val token = "token-${user.getString("id")}-${nextId++}"
        sessions[token] = user
        return JSONObject(user.toString()).put("access_token", token)
    }

    /** The user as the session's answers carry it: with the session's token. */
    internal fun withToken(user: JSONObject, p: Map<String, Any?>) = JSONObject(user.toString()).put("access_token", p["access_token"])

    internal fun user(p: Map<String, Any?>): JSONObject =
        sessions[p["access_token"]?.toString()] ?: throw Failure(401, "Please log in first.")

    private fun wishlist(p: Map<String, Any?>) = wishlists.getOrPut(user(p).getString("id")) { mutableSetOf() }

    // --- items

    internal fun item(id: Any?): JSONObject =
        items.firstOrNull { it.getString("id") == id?.toString() } ?: throw Failure(404, "Item not found.")

    private fun isType(item: JSONObject, type: String) = item.optString("item_type") == type

    /** The item as a user sees it: with its wish-list flag, and a max bid only to its holder. */
    internal fun served(item: JSONObject, p: Map<String, Any?>): JSONObject {
        val me = sessions[p["access_token"]?.toString()]
        val mine = me?.let { wishlists[it.getString("id")] } ?: emptySet<String>()
        val served = JSONObject(item.toString()).put("is_wishlist", item.getString("id") in mine)
        (served.remove("max_bid") as JSONObject?)?.takeIf { it.getString("user_id") == me?.getString("id") }?.let { served.put("max_bid_value", it.getDouble("price")) }
        return served
    }

    private fun filtered(p: Map<String, Any?>): List<JSONObject> {
        var list = items.filter { p["event_id"] == null || it.optString("event_id") == p["event_id"].toString() }
        p["item_type_id"]?.let { t -> list = list.filter { it.optString("item_type_id") == t.toString() } }
        p["auction_type"]?.let { t -> list = list.filter { it.optString("auction_type") == t.toString() } }
        for (key in listOf("category", "player", "team")) p[key]?.let { v -> list = list.filter { it.optString(key) == v.toString() } }
        return when (p["sort_filter"]?.toString()) {
            "price_asc" -> list.sortedBy { price(it) }
            "price_desc" -> list.sortedByDescending { price(it) }
            "ending_soon" -> list.sortedBy { it.optLong("closes_at") }
            "newest" -> list.reversed()
            else -> list.sortedByDescending { it.optJSONObject("item")?.optBoolean("is_featured") ?: false }
        }
    }

    private fun price(item: JSONObject) = item.optJSONObject("current_bid")?.optDouble("price") ?: item.optDouble("price", 0.0)

    internal fun page(list: List<JSONObject>, p: Map<String, Any?>): JSONObject {
        val pageNo = p["page_no"]?.toString()?.toIntOrNull() ?: 1
        val perPage = p["per_page"]?.toString()?.toIntOrNull() ?: 10
        val from = ((pageNo - 1) * perPage).coerceAtMost(list.size)
        val to = (from + perPage).coerceAtMost(list.size)
        return JSONObject().put("event_items", JSONArray(list.subList(from, to).map { served(it, p) }))
            .put("pagination", JSONObject().put("current_page", pageNo).put("total_count", list.size)
                .put("next_page", if (to < list.size) pageNo + 1 else JSONObject.NULL))
    }

    private fun filters(eventId: String?): JSONObject {
        val list = items.filter { eventId == null || it.optString("event_id") == eventId }
        fun values(key: String) = JSONArray(list.mapNotNull { it.optString(key).ifEmpty { null } }.distinct())
        return JSONObject().put("categories", values("category")).put("players", values("player")).put("teams", values("team"))
    }

    private fun detail(p: Map<String, Any?>): JSONObject {
        val item = item(p["event_item_id"])
        if (p["item_type_id"] != null && item.optString("item_type_id") != p["item_type_id"].toString())
            throw Failure(404, "Item not found.")
        return served(item, p)
    }

    private fun open(item: JSONObject) {
        if (item.optString("status") != "open") throw Failure(422, "This item is no longer available.")
    }

    internal fun paying(user: JSONObject) {
        if (!user.has("card")) throw Failure(402, "Please add a payment method first.")
    }

    private fun announce(item: JSONObject, event: String, data: JSONObject) {
        feed?.publish(item.optString("channel_name"), item.optString("channel_name") + event, JSONObject().put("data", data).toString())
    }

    /** The item's high bid on its channel, with the high bidder's max bid if they hold one, for the holder's open item. */
    private fun announceBid(item: JSONObject) {
        val bid = item.getJSONObject("current_bid")
        val data = JSONObject().put("bid", bid).put("item_status", item.optString("status"))
        item.optJSONObject("max_bid")?.takeIf { it.getString("user_id") == bid.getJSONObject("user").getString("id") }?.let { data.put("max_bid_value", it.getDouble("price")) }
        announce(item, "_bid_placed", data)
    }

    // --- sales

    private fun buy(id: String, p: Map<String, Any?>): JSONObject {
        val user = user(p)
        val item = item(id)
        open(item)
        val points = item.optBoolean("is_point_purchase_item")
        if (points) {
            val cost = item.optInt("purchase_points")
            if (user.optInt("points") < cost) throw Failure(422, "Not enough points.")
            user.put("points", user.optInt("points") - cost)
        } else paying(user)
        val quantity = item.optInt("quantity")
        if (quantity < 1) throw Failure(422, "This item is sold out.")
        item.put("quantity", quantity - 1)
        if (quantity == 1) item.put("status", "closed")
        val request = order(user, item, if (points) 0.0 else item.optDouble("price"))
        p["item_option_id"]?.let { optionId ->
            item.optJSONArray("item_options")?.objects()?.firstOrNull { it.optString("id") == optionId.toString() }
                ?.let { request.put("size_option_title", it.optString("name")) }
        }
        announce(item, "_item_bought", JSONObject().put("quantity", item.getInt("quantity")))
        return JSONObject().put("payment", JSONObject().put("request_id", request.getString("id")))
    }

    internal fun order(user: JSONObject, item: JSONObject, price: Double): JSONObject {
        val request = JSONObject().put("id", "r${nextId++}").put("user_id", user.getString("id"))
            .put("event_item", JSONObject(item.toString()).put("is_request_item", true))
            .put("status", "available").put("mystery_pending", item.getJSONObject("item").optBoolean("is_mystery_box"))
            .put("current_price", price).put("charged_amount", price).put("created_at", System.currentTimeMillis() / 1000)
        requests += request
        activity += user.getString("id") to "Purchased ${item.getJSONObject("item").optString("title")}"
        return request
    }

    private fun bid(p: Map<String, Any?>): JSONObject =
        placeBid(user(p), item(p["event_item_id"]), p["price"]?.toString()?.toDoubleOrNull() ?: throw Failure(422, "Please enter a bid amount."))

    /** The least bid that the item takes now. */
    private fun minimum(item: JSONObject): Double {
        val current = item.optJSONObject("current_bid")
        return if (current != null && current.has("id")) current.getDouble("price") + item.optDouble("bid_increment", 1.0)
            else item.optDouble("price", 0.0)
    }

    private fun placeBid(user: JSONObject, item: JSONObject, amount: Double): JSONObject {
        open(item)
        paying(user)
        val minimum = minimum(item)
        if (amount < minimum) throw Failure(422, String.format("Your bid must be at least $%.2f.", minimum))
        val bid = JSONObject().put("id", "b${nextId++}").put("price", amount).put("status", "current")
            .put("user", JSONObject().put("id", user.getString("id")).put("user_name", user.optString("user_name")))
        item.optJSONObject("current_bid")?.optJSONObject("user")?.let { bid.put("last_highest_bidder", it) }
        item.put("current_bid", bid)
        activity += user.getString("id") to String.format("Bid $%.2f on %s", amount, item.getJSONObject("item").optString("title"))
        announceBid(item)
        // another's max bid answers with one increment more while it can, else it is spent
        item.optJSONObject("max_bid")?.takeIf { it.getString("user_id") != user.getString("id") }?.let { max ->
            if (minimum(item) > max.getDouble("price")) item.remove("max_bid")
            else placeBid(users.first { it.getString("id") == max.getString("user_id") }, item, minimum(item))
        }
        return JSONObject().put("bid", bid)
    }

    /** A max bid: the server bids for the user at the least the item takes, then against others' bids, up to its amount. */
    private fun maxBid(p: Map<String, Any?>): JSONObject {
        val user = user(p)
        val item = item(p["event_item_id"])
        open(item)
        paying(user)
        val amount = p["price"]?.toString()?.toDoubleOrNull() ?: throw Failure(422, "Please enter a max bid amount.")
        if (!item.optBoolean("max_bid_enabled")) throw Failure(422, "This item takes no max bids.")
        if (amount < minimum(item)) throw Failure(422, String.format("Your max bid must be at least $%.2f.", minimum(item)))
        val other = item.optJSONObject("max_bid")?.takeIf { it.getString("user_id") != user.getString("id") }
        if (other != null && other.getDouble("price") >= amount) return placeBid(user, item, amount) // the other max holds
        item.put("max_bid", JSONObject().put("user_id", user.getString("id")).put("price", amount))
        if (item.optJSONObject("current_bid")?.optJSONObject("user")?.optString("id") == user.getString("id")) // the high bid stands, with the new max
            return JSONObject().also { announceBid(item) }
        return placeBid(user, item, maxOf(minimum(item), other?.let { minOf(amount, it.getDouble("price") + item.optDouble("bid_increment", 1.0)) } ?: 0.0))
    }

    /** An auction bought at its buy-now price while the bids are below it. */
    private fun buyNow(p: Map<String, Any?>): JSONObject {
        val user = user(p)
        val item = item(p["event_item_id"])
        open(item)
        paying(user)
        val price = item.optDouble("buy_now_price")
        if (!item.optBoolean("allow_buy_now") || price <= (item.optJSONObject("current_bid")?.optDouble("price") ?: 0.0))
            throw Failure(422, "This item can't be bought now.")
        return sell(item, user, price)
    }

    /** An auction that ended below its reserve price, bought by its high bidder at that price. */
    private fun reservePrice(p: Map<String, Any?>): JSONObject {
        val user = user(p)
        val item = item(p["event_item_id"])
        val bid = item.optJSONObject("current_bid")
        if (item.optString("status") != "closed" || bid?.optString("status") == "won" || bid?.optJSONObject("user")?.optString("id") != user.getString("id"))
            throw Failure(422, "Only the high bidder of an auction that ended below its reserve price can buy it at that price.")
        paying(user)
        return sell(item, user, item.optDouble("reserve_price"))
    }

    /** An auction sold to [user] at [price]: it closes with the user's winning bid and the user's order. */
    private fun sell(item: JSONObject, user: JSONObject, price: Double): JSONObject {
        val bid = JSONObject().put("id", "b${nextId++}").put("price", price).put("status", "won")
            .put("user", JSONObject().put("id", user.getString("id")).put("user_name", user.optString("user_name")))
        item.put("status", "closed").put("current_bid", bid).remove("max_bid")
        order(user, item, price)
        announce(item, "_bid_placed", JSONObject().put("bid", bid).put("item_status", "closed"))
        return JSONObject().put("bid", bid)
    }

    /** An auction's end, as the server ends it at its closes_at: sold to a high bid at or over the reserve price. */
    @Synchronized
    fun closeAuction(itemId: String) {
        val item = item(itemId)
        val bid = item.optJSONObject("current_bid")
        val winner = users.firstOrNull { it.getString("id") == bid?.optJSONObject("user")?.optString("id") }
        if (winner != null && bid!!.getDouble("price") >= item.optDouble("reserve_price", 0.0)) sell(item, winner, bid.getDouble("price"))
        else {
            item.put("status", "closed").remove("max_bid")
            announce(item, "_bid_placed", JSONObject().put("bid", bid ?: JSONObject()).put("item_status", "closed"))
        }
    }

    /** A bid by another bidder, as the server would take it from another app (for a look at the live feed). */
    @Synchronized
    fun bidAs(userId: String, itemId: String, amount: Double) {
        placeBid(users.first { it.getString("id") == userId }, item(itemId), amount)
    }

    private fun enterRaffle(p: Map<String, Any?>): JSONObject {
        val user = user(p)
        val item = item(p["event_item_id"])
        open(item)
        val quantity = p["quantity"]?.toString()?.toIntOrNull() ?: 1
        item.put("raffle_joined_count", item.optInt("raffle_joined_count") + quantity)
        activity += user.getString("id") to "Entered ${item.getJSONObject("item").optString("title")}"
        announce(item, "_raffle_placed", JSONObject().put("item_status", item.optString("status")))
        return JSONObject().put("message", "You have entered the giveaway.")
    }

    private fun joinAuction(p: Map<String, Any?>): JSONObject {
        val user = user(p)
        val item = item(p["event_item_id"])
        open(item)
        paying(user)
        val auction = item.getJSONObject("current_auction")
        val joined = auction.optJSONArray("user_ids") ?: JSONArray().also { auction.put("user_ids", it) }
        joined.put(user.getString("id"))
        activity += user.getString("id") to "Joined round ${auction.optInt("round")} of ${item.getJSONObject("item").optString("title")}"
        announce(item, "_auction_placed", JSONObject().put("auction", auction).put("item_status", item.optString("status")))
        return JSONObject().put("message", "You joined round ${auction.optInt("round")}.")
    }

    private fun claimDiscount(p: Map<String, Any?>): JSONObject {
        val user = user(p)
        val item = item(p["event_item_id"])
        open(item)
        val claimed = item.optJSONArray("claimed_by") ?: JSONArray().also { item.put("claimed_by", it) }
        if ((0 until claimed.length()).any { claimed.getString(it) == user.getString("id") })
            throw Failure(422, "You have already claimed this discount.")
        claimed.put(user.getString("id"))
        activity += user.getString("id") to "Claimed ${item.getJSONObject("item").optString("title")}"
        return JSONObject().put("message", "Your discount code is ${item.optString("discount_code", "SAVE")}.")
    }
}

internal fun JSONArray.objects(): MutableList<JSONObject> = (0 until length()).map { getJSONObject(it) }.toMutableList()
