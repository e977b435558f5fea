// Stand-in for the account side of the marketplace's (quadatro) REST server: profile and shipping address, seller
// onboarding, password reset, notification settings, session start, bids/wish list/offers of a user, sales, transaction
// history, resale, reclaim, support requests, leaderboard, market place items, digital portfolio, certificate
// verification, delivery claims, mystery boxes (components, reveal, shipping, credit), Google and Ticketmaster sign-in
// and the card setup intent (which charges nothing). It works on MarketplaceServer's state (users, sessions, items,
// orders), in memory.
package marketplace.server

import org.json.JSONArray
import org.json.JSONObject
import java.util.Base64

internal class AccountEndpoints(private val s: MarketplaceServer, seed: JSONObject) {
    private val certificates = seed.optJSONArray("certificates")?.objects() ?: mutableListOf()
    /** Support tickets as they reached the server. */
    val tickets = mutableListOf<JSONObject>()

    fun route(method: String, path: String, p: Map<String, Any?>): JSONObject? = when (path) {
        "users/initialize.json" -> startSession(p)
        "users/firebase_user.json" -> { // a Google ID token: its email's user, a new one for a new email (the signature is not checked here)
            // Only the email claim of the payload is read, so the expiry, audience and issuer that
            // Google's ID-token verification checks are ignored too; a token that does not decode
            // leaves the email empty and gives 401.
            val claims = runCatching { JSONObject(String(Base64.getUrlDecoder().decode(p["token"].toString().split(".")[1]))) }.getOrNull()
            val email = claims?.optString("email").orEmpty().ifEmpty { throw MarketplaceServer.Failure(401, "Invalid Google sign-in token.") }
            JSONObject().put("user", s.session(userFor(email)))
        }
        "users/ticketmaster_user.json" -> s.users.firstOrNull { it.optString("ticketmaster_account_id") == p["account_id"]?.toString() }
            ?.let { JSONObject().put("user", s.session(it)) } ?: throw MarketplaceServer.Failure(404, "No account is linked to this Ticketmaster account.")
        "stripes/setup_stripe_intent" -> s.user(p).let { JSONObject().put("client_secret", "seti_${s.nextId++}_secret_${it.getString("id")}") }
        "market_place/claim_utility.json" -> claim(p)
        "items/mystery_components" -> JSONObject().put("mystery_components", components(p["item_id"]?.toString()))
        "event_items/instant_reveal_now.json" -> s.user(p).getString("id").let { id ->
            val request = s.requests.firstOrNull { it.getString("id") == p["request_id"]?.toString() && it.getString("user_id") == id && it.has("revealed_item") }
                ?: mystery(p).also { it.put("mystery_revealed", true).put("revealed_item", components(box(it).optString("id")).objects().random()) }
            JSONObject().put("id", request.getJSONObject("event_item").getString("id")).put("item_type", "Buy").put("is_request_item", true)
                .put("item", request.getJSONObject("revealed_item")).put("credit_points", request.getJSONObject("event_item").optDouble("credit_points", 0.0))
        }
        "event_items/instant_ship_surprise.json" -> mystery(p).let { request ->
            val address = s.user(p).optJSONObject("shipping_address") ?: throw MarketplaceServer.Failure(422, "Please add a shipping address first.")
            request.put("mystery_pending", false).put("shipment_address", address).put("shipment_status", "Processing")
            s.activity += request.getString("user_id") to "Shipping ${request.optJSONObject("revealed_item")?.optString("title") ?: box(request).optString("title")}"
            JSONObject()
        }
        "event_items/mystery_credit_balance.json" -> mystery(p).let { request ->
            val credit = request.getJSONObject("event_item").optDouble("credit_points", 0.0)
            s.user(p).let { it.put("credit", it.optDouble("credit", 0.0) + credit) }
            request.put("status", "redeemed_for_credit").put("mystery_pending", false).put("credit_amount", credit)
            s.activity += request.getString("user_id") to String.format("Redeemed %s for $%.2f credit", box(request).optString("title"), credit)
            request.getJSONObject("event_item")
        }
        "users/update.json" -> updateProfile(p)
        "users/shipping_address.json" -> shippingAddress(p)
        "users/enable_disable_notifications.json" -> s.user(p).let {
            it.put("notification_enabled", p["notification_enabled"].toString() == "true")
                .put("emails_enabled", p["emails_enabled"].toString() == "true")
            JSONObject().put("user", s.withToken(it, p))
        }
        "users/reset_password.json" -> {
            val email = p["email"]?.toString() ?: ""
            if (s.users.none { it.getString("email") == email }) throw MarketplaceServer.Failure(404, "No account with this email.")
            JSONObject().put("message", "Password reset instructions have been sent to $email.")
        }
        "users/delete_user_account.json" -> s.user(p).let { user ->
            s.users.remove(user)
            s.sessions.values.removeAll { it === user }
            JSONObject()
        }
        "stripes/stripe_connect.json" -> s.user(p).let { user ->
            for (key in listOf("first_name", "last_name", "line1", "city", "state", "postal_code", "country", "phone_number",
                    "ssn_last_4", "routing_number", "account_number"))
                if (p[key]?.toString().isNullOrEmpty()) throw MarketplaceServer.Failure(422, "Missing $key.")
            user.put("stripe_connect_on_boarding", true).put("payout", JSONObject(p.filterKeys { it != "access_token" }))
            JSONObject().put("user", s.withToken(user, p))
        }
        "users/user_bid_event_items.json" -> s.user(p).getString("id").let { id ->
            JSONObject().put("users", JSONArray(s.items.filter { it.optJSONObject("current_bid")?.optJSONObject("user")?.optString("id") == id }
                .map { s.served(it, p) }))
        }
        "users/user_marketplace_owned_items.json" -> s.user(p).getString("id").let { id ->
            JSONObject().put("event_items", JSONArray(s.items.filter { it.optString("owner_id") == id }.map { s.served(it, p) }))
        }
        "requests.json" -> requests(p)
        "requests/reclaim_event_item.json" -> reclaim(p)
        "market_place/resale.json" -> resale(p)
        "market_place/items.json" -> JSONObject().put("event_items", JSONArray(s.items.filter { it.has("owner_id") && it.optString("status") == "open" }))
        "market_place/my_items.json" -> s.user(p).getString("id").let { id ->
            JSONObject().put("market_place", JSONArray(s.requests.filter { it.getString("user_id") == id && it.getJSONObject("event_item").getJSONObject("item").let { i -> i.optBoolean("is_digital") || i.optBoolean("is_tradable_physical_item") } }))
        }
        "market_place/is_owner.json" -> s.user(p).getString("id").let { id ->
            JSONObject().put("is_owner", s.requests.any { it.getString("user_id") == id && it.getJSONObject("event_item").optString("sku_id") == p["sku_id"]?.toString() })
        }
        "market_place/transaction_history.json" -> {
            val itemId = p["item_id"]?.toString()
            val list = s.requests.filter { itemId == null || it.getJSONObject("event_item").optString("id") == itemId }.map { transaction(it) }
            val limit = p["per_page"]?.toString()?.toIntOrNull()?.takeIf { it > 0 } ?: list.size
            JSONObject().put("transactions", JSONArray(list.takeLast(limit)))
        }
        "zendesk/request.json" -> {
            s.user(p)
            if (p["comment"]?.toString().isNullOrBlank()) throw MarketplaceServer.Failure(422, "Please describe the problem.")
            tickets += JSONObject(p.filterKeys { it != "access_token" && it != "api_key" })
            JSONObject()
        }
        "users/leaderboard.json" -> JSONObject().put("top_users", JSONArray(s.users.sortedByDescending { it.optInt("points") }
            .mapIndexed { i, u -> JSONObject().put("position", i + 1).put("user_name", u.optString("user_name")).put("points", u.optInt("points"))
                .put("last_30_days_points", u.optInt("points")) }))
        "event_items/certificate_verification.json" -> certificates.firstOrNull { it.optString("number") == p["certificate_code"]?.toString() }
            ?.let { JSONObject(it.toString()).put("cert_image_url", s.url + it.optString("cert_image_url")) } // the image is on this server
            ?: throw MarketplaceServer.Failure(404, "Certificate not found. Please check the code and try again.")
        else -> null
    }

    /** An order as a transaction: the item changed hands at its price. */
    private fun transaction(request: JSONObject) = JSONObject().put("item_id", request.getJSONObject("event_item").getString("id"))
        .put("transaction_id", request.getString("id")).put("transaction_date", request.optLong("created_at"))
        .put("current_price", request.optDouble("current_price")).put("transaction_type", "Purchase")
        .put("owner_username", s.users.firstOrNull { it.getString("id") == request.getString("user_id") }?.optString("user_name") ?: "")

    /** The user of an email, a new one if no user has it yet. */
    private fun userFor(email: String) = s.users.firstOrNull { it.getString("email") == email } ?: JSONObject().put("id", "u${s.nextId++}")
        .put("email", email).put("user_name", email.substringBefore('@')).put("points", 0).put("telephone_number", "").also { s.users += it }

    private fun startSession(p: Map<String, Any?>): JSONObject {
        val email = p["email"]?.toString() ?: ""
        if (email.isEmpty()) throw MarketplaceServer.Failure(422, "Email is required.")
        val user = userFor(email)
        p["first_name"]?.let { user.put("first_name", it) }
        p["last_name"]?.let { user.put("last_name", it) }
        p["telephone_number"]?.let { user.put("telephone_number", it) }
        return JSONObject().put("user", s.session(user))
    }

    private fun updateProfile(p: Map<String, Any?>): JSONObject {
        val user = s.user(p)
        val fields = p["user"] as? JSONObject ?: throw MarketplaceServer.Failure(422, "Nothing to update.")
        fields.keys().forEach { user.put(it, fields.get(it)) }
        return JSONObject().put("user", s.withToken(user, p))
    }

    private fun shippingAddress(p: Map<String, Any?>): JSONObject {
        val user = s.user(p)
        for (key in listOf("address_1", "city", "state", "zip", "country"))
            if (p[key]?.toString().isNullOrEmpty()) throw MarketplaceServer.Failure(422, "Missing $key.")
        user.put("shipping_address", JSONObject().put("address_line1", p["address_1"]).put("address_line2", p["address_2"] ?: "")
            .put("city", p["city"]).put("state", p["state"]).put("zip", p["zip"]).put("country", p["country"]))
        return JSONObject().put("user", s.withToken(user, p))
    }

    private fun requests(p: Map<String, Any?>): JSONObject {
        val id = s.user(p).getString("id")
        val resold = p["resold"]?.toString() == "true"
        val type = p["event_item_type_id"]?.toString()?.takeIf { it.isNotEmpty() }
        val list = s.requests.filter {
            if (resold) it.optString("seller_id") == id
            else it.getString("user_id") == id && (type == null || it.getJSONObject("event_item").optString("item_type_id") == type)
        }
        // an order that has not shipped yet goes to the address on file; a mystery box only once Ship is chosen, none for credit
        val user = s.user(p)
        list.filter { !it.has("shipment_status") && !it.optBoolean("mystery_pending") && it.optString("status") != "redeemed_for_credit" }.forEach { request ->
            user.optJSONObject("shipping_address")?.let { request.put("shipment_address", it) }
            request.put("shipment_status", "Processing")
        }
        return s.page(list, p).let { page -> JSONObject().put("requests", page.getJSONArray("event_items")).put("pagination", page.get("pagination")) }
    }

    /** A tradable item of the user's orders claimed for delivery: it ships to the address on file and trades no more. */
    private fun claim(p: Map<String, Any?>): JSONObject {
        val user = s.user(p)
        val request = s.requests.firstOrNull { it.getString("user_id") == user.getString("id") && !it.optBoolean("claimed") && it.getJSONObject("event_item").let { e ->
            e.getString("id") == p["event_item_id"]?.toString() && e.getJSONObject("item").optBoolean("is_tradable_physical_item") &&
                (p["sku_id"]?.toString().isNullOrEmpty() || e.getJSONObject("item").optString("sku_id") == p["sku_id"].toString()) } }
            ?: throw MarketplaceServer.Failure(404, "No item of yours to claim.")
        val address = user.optJSONObject("shipping_address") ?: throw MarketplaceServer.Failure(422, "Please add a shipping address first.")
        request.put("claimed", true).put("shipment_address", address).put("shipment_status", "Processing")
        s.activity += user.getString("id") to "Claimed ${request.getJSONObject("event_item").getJSONObject("item").optString("title")}"
        return JSONObject().put("message", "Your item will be shipped to you.")
    }

    /** The user's order (request_id) of a mystery box that is still to be decided: revealed, shipped or redeemed. */
    private fun mystery(p: Map<String, Any?>): JSONObject = s.user(p).getString("id").let { id ->
        s.requests.firstOrNull { it.getString("id") == p["request_id"]?.toString() && it.getString("user_id") == id && it.optBoolean("mystery_pending") }
            ?: throw MarketplaceServer.Failure(404, "No mystery box to decide in this order.")
    }

    private fun box(request: JSONObject) = request.getJSONObject("event_item").getJSONObject("item")

    /** The items that a mystery box (by its item id) may hold. */
    private fun components(itemId: String?): JSONArray = s.items.map { it.getJSONObject("item") }.firstOrNull { it.optString("id") == itemId }
        ?.optJSONArray("components") ?: throw MarketplaceServer.Failure(404, "No mystery box with this item.")

    private fun reclaim(p: Map<String, Any?>): JSONObject {
        val user = s.user(p)
        val request = s.requests.firstOrNull { it.getString("user_id") == user.getString("id") && it.getJSONObject("event_item").getString("id") == p["event_item_id"]?.toString() && it.optBoolean("payment_failed") }
            ?: throw MarketplaceServer.Failure(404, "No failed payment for this item.")
        val card = p["stripe_token"]?.toString()
        if (card.isNullOrEmpty() || card == "null") throw MarketplaceServer.Failure(402, "Please choose a payment method.")
        request.put("payment_failed", false)
        s.activity += user.getString("id") to "Paid for ${request.getJSONObject("event_item").getJSONObject("item").optString("title")}"
        return JSONObject().put("message", "Payment completed.")
    }

    private fun resale(p: Map<String, Any?>): JSONObject {
        val user = s.user(p)
        if (!user.optBoolean("stripe_connect_on_boarding")) throw MarketplaceServer.Failure(422, "Please complete seller onboarding first.")
        val request = s.requests.firstOrNull { it.getString("user_id") == user.getString("id") && it.getJSONObject("event_item").getString("id") == p["event_item_id"]?.toString() }
            ?: throw MarketplaceServer.Failure(404, "You don't own this item.")
        val price = p["price"]?.toString()?.toDoubleOrNull()?.takeIf { it > 0 } ?: throw MarketplaceServer.Failure(422, "Please enter a price.")
        val listed = JSONObject(request.getJSONObject("event_item").toString()).put("id", "i${s.nextId++}").put("owner_id", user.getString("id"))
            .put("item_type", "Buy").put("item_type_id", 1).put("price", price).put("quantity", 1).put("status", "open")
            .put("closes_at", p["closes_at"]).put("resold_from", request.getString("id"))
        listed.remove("is_request_item")
        s.items += listed
        request.put("seller_id", user.getString("id")).put("resale_price", price)
        s.activity += user.getString("id") to String.format("Offered %s for $%.2f", listed.getJSONObject("item").optString("title"), price)
        return JSONObject().put("message", "Your item is listed on the marketplace.")
    }
}
