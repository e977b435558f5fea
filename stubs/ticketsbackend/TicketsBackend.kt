// Stand-in for the ticketing service's backend and its sign-in service, which this build cannot reach: a small HTTP
// server on 127.0.0.1 that serves the members, their events and invites from a data folder and keeps its sessions in
// memory. Sign-in (under /auth/): the sign-in page's form posts an e-mail and password; a known member is redirected
// to the app's redirect address with a one-time code, anyone else with error=access_denied; the code is exchanged for
// a token at /auth/token, /auth/logout ends the session, /auth/member/account/details.json gives the member's details.
// Backend (under /api/v1/member/): events.json, invites.json, assigns/pending.json of the member whose token the call
// carries (401 without a live one); assigning tickets to someone and accepting an assignment (see Assigns): an accepted
// assignment's event joins the member's events.json with its tickets counted, and its tickets their securetickets.
// Data folder: members.json ([{email, password, memberId, firstName, lastName}]), events/<memberId>.json (an events
// list body), invites/<memberId>.json (a list of invites; none when absent).
// Transfers: member/events/<eventId>/transfers.json lists the member's pending transfers of an event (data folder
// transfers/<memberId>.json: [{eventId, mTransferId, mOrderId, mTicketIds, mStatus, mTransferDate, recipient}]); DELETE
// member/orders/<order or event>/transfers/<transferId> cancels one (kept in memory) and answers with its tickets. The
// member's account pages (/account/user/...) greet the member whose token the SOTC cookie holds. Analytics: POST
// /api/v1/analytics keeps each body in [analytics].
package ticketsbackend

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID

class TicketsBackend(private val dataFolder: File, private val port: Int = 8091) {
    private val codes = mutableMapOf<String, JsonObject>()
    private val tokens = mutableMapOf<String, JsonObject>()
    private var server: HttpServer? = null

    /** The requests served, as "METHOD path", in order. */
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    val baseUrl: String get() = "http://127.0.0.1:$port/"

    fun start(): TicketsBackend {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            createContext("/") { exchange -> exchange.use { handle(it) } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun members(): JsonArray = JsonParser.parseString(File(dataFolder, "members.json").readText()).asJsonArray

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        requests += "${exchange.requestMethod} $path"
        when {
            path == "/auth/authorize" && exchange.requestMethod == "GET" -> html(exchange, signInPage(exchange.requestURI.rawQuery))
            path == "/auth/authorize" -> signIn(exchange)
            path == "/auth/token" -> token(exchange)
            path == "/auth/logout" -> {
                bearer(exchange)?.let { tokens.remove(it) }
                send(exchange, 200, "{}")
            }
            path == "/auth/member/account/details.json" -> member(exchange)?.let { m ->
                val member = JsonObject().apply {
                    addProperty("memberId", m["memberId"].asString)
                    addProperty("firstName", m["firstName"].asString)
                    addProperty("lastName", m["lastName"].asString)
                    addProperty("email", m["email"].asString)
                }
                send(exchange, 200, JsonObject().apply { add("archticsMember", member) }.toString())
            }
            path == "/api/v1/member/events.json" -> member(exchange)?.let { m ->
                send(exchange, 200, assigns.events(m))
            }
            path == "/api/v1/member/invites.json" -> member(exchange)?.let { m ->
                send(exchange, 200, dataFile("invites", m)?.readText() ?: "[]")
            }
            path.startsWith("/api/v1/member/assigns/") -> member(exchange)?.let { assigns.pending(exchange, it, path) }
            path.matches(Regex("/api/v1/member/events/[^/]+/assigns")) -> member(exchange)?.let { assigns.assign(exchange, it, path) }
            path.matches(Regex("/api/v1/member/events/[^/]+/assigns/[^/]+")) -> member(exchange)?.let { assigns.cancel(exchange, it, path) }
            transfers(exchange, path) || analytics(exchange, path) -> Unit
            path.startsWith("/events/securetickets/") -> member(exchange)?.let { secureTickets(exchange, it, path) }
            else -> send(exchange, 404, "{}")
        }
    }

    private val assigns = Assigns()

    /**
     * Assignments (under /api/v1/member/): a member assigns tickets of an event to a recipient (POST
     * events/<eventId>/assigns, {ticketIds, recipient{firstName, lastName, email, phone}}: the recipient's e-mail or phone
     * and at least one ticket are required); a member's pending assignments are those of assigns/<memberId>.json and
     * those sent to their e-mail, until accepted (assigns/pending.json, assigns/<eventId>/<assignId>.json,
     * POST assigns/<eventId>/<assignId>/accept, which answers the number of tickets); the sender may take it back
     * before (DELETE events/<eventId>/assigns/<assignId>). An accepting member gets the assignment's event (the sender's
     * events entry, or one built from the assignment's fields) and its tickets (the sender's tickets of its ticketIds, or
     * the `tickets` of a data-folder assignment).
     */
    private inner class Assigns {
        private val sent = java.util.Collections.synchronizedList(mutableListOf<Pair<JsonObject, JsonObject>>())
        /** The accepted assignments by "<eventId>/<assignId>", each with the id of the member who accepted it. */
        private val accepted = java.util.Collections.synchronizedMap(mutableMapOf<String, Pair<String, JsonObject>>())

        private fun takenBy(member: JsonObject) = accepted.values.filter { it.first == member["memberId"].asString }.map { it.second }

        private fun eventsOf(memberId: String): JsonObject =
            JsonParser.parseString(File(dataFolder, "events/$memberId.json").takeIf { it.exists() }?.readText() ?: """{"events":[]}""").asJsonObject

        private fun JsonObject.event(id: String) = this["events"].asJsonArray.map { it.asJsonObject }.firstOrNull { it["mArchticsEventId"]?.asString == id }

        /** The member's events body, with the events of the assignments they accepted and their tickets counted. */
        fun events(member: JsonObject): String = eventsOf(member["memberId"].asString).apply {
            takenBy(member).forEach { a ->
                val id = a["eventId"].asString
                val event = event(id) ?: (a["from"]?.let { eventsOf(it.asString).event(id) } ?: JsonObject().apply {
                    addProperty("source", a["source"].asString)
                    addProperty("mArchticsEventId", id)
                    addProperty("mName", a["eventName"].asString)
                    add("mEventDate", JsonObject().apply { addProperty("mDate", a["eventDate"].asString) })
                    add("venue", JsonObject().apply {
                        addProperty("venueName", a["eventLocation"].asString)
                        add("address", JsonObject().apply { addProperty("mCity", a["eventCity"].asString) })
                    })
                }).also { it.addProperty("mTicketCount", 0); this["events"].asJsonArray.add(it) }
                event.addProperty("mTicketCount", event["mTicketCount"].asInt + a["ticketCount"].asInt)
            }
        }.toString()

        /** The tickets of [eventId] that the member accepted. */
        fun tickets(member: JsonObject, eventId: String): List<JsonElement> = takenBy(member).filter { it["eventId"].asString == eventId }.flatMap { a ->
            val ids = a["ticketIds"]?.asJsonArray?.map { it.asString } ?: return@flatMap a["tickets"]?.asJsonArray?.toList().orEmpty()
            File(dataFolder, "securetickets/${a["from"].asString}/$eventId.json").takeIf { it.exists() }
                ?.let { JsonParser.parseString(it.readText()).asJsonObject["tickets"].asJsonArray.filter { t -> t.asJsonObject["mTicketId"].asString in ids } }.orEmpty()
        }

        private fun pendingOf(member: JsonObject): List<JsonObject> {
            val own = dataFile("assigns", member)?.let { JsonParser.parseString(it.readText()).asJsonArray.map { a -> a.asJsonObject } }.orEmpty()
            val toMember = sent.filter { (_, r) -> r["email"]?.takeIf { !it.isJsonNull }?.asString.equals(member["email"].asString, ignoreCase = true) }.map { it.first }
            return (own + toMember).filter { "${it["eventId"].asString}/${it["assignId"].asString}" !in accepted }
        }

        fun pending(exchange: HttpExchange, member: JsonObject, path: String) {
            val rest = path.removePrefix("/api/v1/member/assigns/")
            if (rest == "pending.json") return send(exchange, 200, JsonArray().apply { pendingOf(member).forEach { add(it) } }.toString())
            val parts = rest.removeSuffix(".json").split("/")
            val assign = pendingOf(member).firstOrNull { it["eventId"].asString == parts[0] && it["assignId"].asString == parts.getOrNull(1) }
                ?: return send(exchange, 404, """{"error":"no such assignment"}""")
            when {
                parts.size == 2 && exchange.requestMethod == "GET" -> send(exchange, 200, assign.toString())
                parts.size == 3 && parts[2] == "accept" && exchange.requestMethod == "POST" -> {
                    accepted["${parts[0]}/${parts[1]}"] = member["memberId"].asString to assign
                    send(exchange, 200, JsonObject().apply { addProperty("ticketCount", assign["ticketCount"].asInt) }.toString())
                }
                else -> send(exchange, 404, "{}")
            }
        }

        /** DELETE events/<eventId>/assigns/<assignId>: the member takes back an assignment not yet accepted. */
        fun cancel(exchange: HttpExchange, member: JsonObject, path: String) {
            val (eventId, assignId) = path.split("/").let { it[5] to it[7] }
            val assign = sent.firstOrNull { (a, _) -> a["eventId"].asString == eventId && a["assignId"].asString == assignId && a["from"].asString == member["memberId"].asString }
            if (exchange.requestMethod != "DELETE" || assign == null || "$eventId/$assignId" in accepted) return send(exchange, 404, "{}")
            sent -= assign
            send(exchange, 200, JsonObject().apply { addProperty("ticketCount", assign.first["ticketCount"].asInt) }.toString())
        }

        fun assign(exchange: HttpExchange, member: JsonObject, path: String) {
            if (exchange.requestMethod != "POST") return send(exchange, 405, "{}")
            val eventId = path.split("/")[5]
            val body = runCatching { JsonParser.parseString(exchange.requestBody.readBytes().decodeToString()).asJsonObject }.getOrNull()
            val tickets = body?.get("ticketIds")?.takeIf { it.isJsonArray }?.asJsonArray
            val recipient = body?.get("recipient")?.takeIf { it.isJsonObject }?.asJsonObject
            val reach = listOf("email", "phone").mapNotNull { recipient?.get(it)?.takeIf { v -> !v.isJsonNull && v.asString.isNotBlank() } }
            if (tickets == null || tickets.size() == 0 || reach.isEmpty()) return send(exchange, 400, """{"error":"tickets and a recipient are required"}""")
            val event = eventsOf(member["memberId"].asString).event(eventId)
            val assignId = UUID.randomUUID().toString()
            val assign = JsonObject().apply {
                addProperty("eventId", eventId)
                addProperty("assignId", assignId)
                addProperty("ticketCount", tickets.size())
                addProperty("eventName", event?.get("mName")?.asString ?: "")
                addProperty("eventImageUrl", "")
                addProperty("eventDate", event?.getAsJsonObject("mEventDate")?.get("mDate")?.asString ?: "")
                addProperty("eventLocation", event?.getAsJsonObject("venue")?.get("venueName")?.asString ?: "")
                addProperty("eventCity", event?.getAsJsonObject("venue")?.getAsJsonObject("address")?.get("mCity")?.asString ?: "")
                addProperty("source", event?.get("source")?.asString ?: "ARCHTICS")
                add("ticketIds", tickets)
                addProperty("from", member["memberId"].asString)
            }
            sent += assign to recipient!!
            send(exchange, 200, JsonObject().apply {
                addProperty("assignId", assignId)
                addProperty("acceptUrl", "${baseUrl}assigns/$eventId/$assignId")
            }.toString())
        }
    }

    /** GET /events/securetickets/<event id>.json: the member's tickets of an event, from the data folder's
     *  `securetickets/<member id>/<event id>.json` (an event tickets body; no tickets when it has none), and those of
     *  the assignments of the event that the member accepted. */
    private fun secureTickets(exchange: HttpExchange, member: JsonObject, path: String) {
        val eventId = path.removePrefix("/events/securetickets/").removeSuffix(".json")
        val file = File(dataFolder, "securetickets/${member["memberId"].asString}/$eventId.json")
        val body = JsonParser.parseString(if (file.exists()) withCancelledTransfers(file.readText()) else """{"tickets":[]}""").asJsonObject
        assigns.tickets(member, eventId).forEach { body["tickets"].asJsonArray.add(it) }
        send(exchange, 200, body.toString())
    }

    private fun dataFile(folder: String, member: JsonObject) =
        File(dataFolder, "$folder/${member["memberId"].asString}.json").takeIf { it.exists() }

    private fun signInPage(query: String?): String {
        val action = "/auth/authorize" + (query?.let { "?$it" } ?: "")
        return """<html><body><form method="post" action="$action"><input name="email"/><input name="password" type="password"/>""" +
            """<button type="submit">Sign In</button></form></body></html>"""
    }

    /** The form's post: a member's e-mail and password give a code on the redirect, anything else an error. */
    private fun signIn(exchange: HttpExchange) {
        val query = params(exchange.requestURI.rawQuery)
        val form = params(exchange.requestBody.readBytes().decodeToString())
        val redirect = query["redirect_uri"] ?: return send(exchange, 400, "{}")
        val member = members().map { it.asJsonObject }
            .firstOrNull { it["email"].asString == form["email"] && it["password"].asString == form["password"] }
        val location = if (member == null) "$redirect?error=access_denied" else {
            val code = UUID.randomUUID().toString()
            codes[code] = member
            "$redirect?code=$code"
        }
        exchange.responseHeaders.add("Location", location)
        exchange.sendResponseHeaders(302, -1)
    }

    private fun token(exchange: HttpExchange) {
        val form = params(exchange.requestBody.readBytes().decodeToString())
        val member = when (form["grant_type"]) {
            "authorization_code" -> codes.remove(form["code"])
            "refresh_token" -> tokens[form["refresh_token"]]
            else -> null
        } ?: return send(exchange, 400, """{"error":"invalid_grant"}""")
        val access = UUID.randomUUID().toString()
        val refresh = UUID.randomUUID().toString()
        tokens[access] = member
        tokens[refresh] = member
        send(exchange, 200, Gson().toJson(mapOf("access_token" to access, "refresh_token" to refresh, "expires_in" to 3600)))
    }

    private fun bearer(exchange: HttpExchange): String? =
        exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")
            ?: exchange.requestHeaders.getFirst("Access-Token-Archtics")
            ?: exchange.requestHeaders.getFirst("Access-Token-Host")

    private fun member(exchange: HttpExchange): JsonObject? =
        bearer(exchange)?.let { tokens[it] } ?: run {
            send(exchange, 401, """{"error":"unauthorized"}""")
            null
        }

    private fun params(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { "=" in it }.associate {
            val (k, v) = it.split("=", limit = 2)
            URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
        }

    private fun html(exchange: HttpExchange, body: String) {
        exchange.responseHeaders.add("Content-Type", "text/html")
        send(exchange, 200, body)
    }

    private fun send(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        if (!exchange.responseHeaders.containsKey("Content-Type")) exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, bytes.size.toLong())
        exchange.responseBody.write(bytes)
    }

    /** The transfers cancelled so far (their ids). */
    val cancelledTransfers: MutableSet<String> = java.util.Collections.synchronizedSet(mutableSetOf())

    private val transferDetails = Regex("/api/v1/member/events/([^/]+)/transfers\\.json")
    private val transfer = Regex("/api/v1/member/orders/([^/]+)/transfers/([^/]+)")

    /** The member's pending transfers (from the data folder, less those cancelled), their cancellation, the account pages. */
    private fun transfers(exchange: HttpExchange, path: String): Boolean {
        fun pending(member: JsonObject) = (dataFile("transfers", member)?.let { JsonParser.parseString(it.readText()).asJsonArray } ?: JsonArray())
            .map { it.asJsonObject }.filter { it["mTransferId"].asString !in cancelledTransfers }
        transferDetails.matchEntire(path)?.let { match ->
            member(exchange)?.let { m ->
                val list = JsonArray().apply { pending(m).filter { it["eventId"].asString == match.groupValues[1] }.forEach { add(it) } }
                send(exchange, 200, JsonObject().apply { add("transfers", list) }.toString())
            }
            return true
        }
        transfer.matchEntire(path)?.takeIf { exchange.requestMethod == "DELETE" }?.let { match ->
            member(exchange)?.let { m ->
                val (order, id) = match.destructured
                val found = pending(m).firstOrNull { it["mTransferId"].asString == id && (it["mOrderId"]?.asString == order || it["eventId"].asString == order) }
                    ?: return send(exchange, 404, """{"error":"no such transfer"}""").let { true }
                cancelledTransfers += id
                send(exchange, 200, JsonObject().apply {
                    addProperty("mTransferId", id)
                    addProperty("mStatus", "CANCELLED")
                    add("mTicketIds", found["mTicketIds"])
                }.toString())
            }
            return true
        }
        if (!path.startsWith("/account/user/")) return false
        val token = exchange.requestHeaders.getFirst("Cookie")?.split(";")?.map { it.trim() }?.firstOrNull { it.startsWith("SOTC=") }?.removePrefix("SOTC=")
        val member = tokens[token] ?: return send(exchange, 401, "{}").let { true }
        html(exchange, "<html><body><h1>${path.removePrefix("/account")}</h1><p>${member["firstName"].asString} ${member["lastName"].asString}</p></body></html>")
        return true
    }

    /** An event tickets body in which the tickets of a cancelled transfer are available again. */
    private fun withCancelledTransfers(body: String): String = JsonParser.parseString(body).asJsonObject.apply {
        this["tickets"]?.asJsonArray?.map { it.asJsonObject }?.filter { it["mTransferId"]?.asString in cancelledTransfers }
            ?.forEach { it.addProperty("mTransferStatus", "AVAILABLE") }
    }.toString()

    /** The analytics bodies received, in order. */
    val analytics: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())

    private fun analytics(exchange: HttpExchange, path: String): Boolean {
        if (path != "/api/v1/analytics" || exchange.requestMethod != "POST") return false
        analytics += exchange.requestBody.readBytes().decodeToString()
        send(exchange, 200, "{}")
        return true
    }
}
