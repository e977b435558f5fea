// Stand-in for the ticketing service's backend and its sign-in service, which this build cannot reach: a small HTTP
// server on 127.0.0.1 that serves the members, their events and invites from a data folder and keeps its sessions in
// memory. Sign-in (under /auth/): the sign-in page's form posts an e-mail and password; a known member is redirected
// to the app's redirect address with a one-time code, anyone else with error=access_denied; the code is exchanged for
// a token at /auth/token, /auth/logout ends the session, /auth/member/account/details.json gives the member's details.
// Backend (under /api/v1/member/): events.json, invites.json, assigns/pending.json of the member whose token the call
// carries (401 without a live one).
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
                send(exchange, 200, dataFile("events", m)?.readText() ?: """{"events":[]}""")
            }
            path == "/api/v1/member/invites.json" -> member(exchange)?.let { m ->
                send(exchange, 200, dataFile("invites", m)?.readText() ?: "[]")
            }
            path == "/api/v1/member/assigns/pending.json" -> member(exchange)?.let { send(exchange, 200, "[]") }
            transfers(exchange, path) || analytics(exchange, path) -> Unit
            path.startsWith("/events/securetickets/") -> member(exchange)?.let { secureTickets(exchange, it, path) }
            else -> send(exchange, 404, "{}")
        }
    }

    /** GET /events/securetickets/<event id>.json: the member's tickets of an event, from the data folder's
     *  `securetickets/<member id>/<event id>.json` (an event tickets body); no tickets when it has none. */
    private fun secureTickets(exchange: HttpExchange, member: JsonObject, path: String) {
        val eventId = path.removePrefix("/events/securetickets/").removeSuffix(".json")
        val file = File(dataFolder, "securetickets/${member["memberId"].asString}/$eventId.json")
        send(exchange, 200, if (file.exists()) withCancelledTransfers(file.readText()) else """{"tickets":[]}""")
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
