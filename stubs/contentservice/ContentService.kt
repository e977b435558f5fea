package contentservice

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import java.io.File

/**
 * Stand-in for the app's content service (GraphQL over POST at ALLIANCE_CONTENT_GRAPHQL_URL and
 * ALLIANCE_CONTENT_GRAPH_URL). It answers a request from a data folder that holds one JSON array
 * per type (Media.json, Game.json, Player.json, Person.json, MarketingCardGroup.json): a root
 * field `getX`/`listX`/`listAllX` reads type X, keeps the items whose fields equal the query's
 * arguments (filterByTag: one of the item's tags; teamCode of a game: either team; limit and
 * nextToken page the list) and answers with the fields that the query selects.
 */
class ContentService(private val dataDir: File) {

    /** The JSON answer to a GraphQL request body ({"query", "variables"}). */
    fun answer(requestBody: String): String {
        val request = JsonParser.parseString(requestBody).asJsonObject
        val variables = request.getAsJsonObject("variables") ?: JsonObject()
        // Only the first operation of the query is answered, and the request's "operationName" is
        // not read; under the GraphQL specification, a server runs the operation that
        // "operationName" names when the document holds more than one.
        val document = Document(request.get("query").asString)
        val data = JsonObject()
        for (field in document.operation) {
            if (field !is Field) continue
            // An argument whose variable is missing from "variables" is dropped, because the
            // operation's header and its variable definitions are skipped; under the GraphQL
            // specification, such a variable takes the default value that its definition declares.
            val args = field.args.mapValues { (_, v) -> if (v.startsWith("$")) variables.get(v.drop(1)) else JsonPrimitive(v.trim('"')) }
                .filterValues { it != null && !it.isJsonNull }
            data.add(field.alias, document.project(resolve(field.name, args), field.selections))
        }
        // The answer carries only "data", never the "errors" list that the GraphQL response format
        // uses to report a request or field that fails.
        return GsonBuilder().serializeNulls().create().toJson(JsonObject().apply { add("data", data) })
    }

    private fun resolve(rootField: String, args: Map<String, JsonElement?>): JsonElement {
        val single = rootField.startsWith("get")
        val type = rootField.removePrefix("get").removePrefix("listAll").removePrefix("list")
            .let { if (!single && it.endsWith("s") && !File(dataDir, "$it.json").exists()) it.dropLast(1) else it }
        val file = File(dataDir, "$type.json")
        val all = if (file.exists()) JsonParser.parseString(file.readText()).asJsonArray.map { it.asJsonObject } else emptyList()
        all.forEach { if (!it.has("__typename")) it.addProperty("__typename", type) }
        val found = all.filter { item -> args.all { (name, value) -> matches(item, name, value!!) } }
        if (single) return found.firstOrNull() ?: JsonNull.INSTANCE
        val from = args["nextToken"]?.asString?.toIntOrNull() ?: 0
        val limit = args["limit"]?.asInt ?: found.size
        val page = found.drop(from).take(limit)
        return JsonObject().apply {
            add("items", JsonArray().apply { page.forEach { add(it) } })
            add("nextToken", if (from + limit < found.size) JsonPrimitive("${from + limit}") else JsonNull.INSTANCE)
        }
    }

    private fun matches(item: JsonObject, name: String, value: JsonElement): Boolean = when {
        name == "limit" || name == "nextToken" -> true
        name == "filterByTag" -> item.getAsJsonArray("tags")?.any { it.asString.equals(value.asString, true) } == true
        item.has(name) -> item.get(name).let { !it.isJsonNull && it.asString.equals(value.asString, true) }
        name == "teamCode" -> listOf("teamOneCode", "teamTwoCode").any { item.get(it)?.asString.equals(value.asString, true) }
        else -> false
    }

    private interface Selection
    private class Field(val alias: String, val name: String, val args: Map<String, String>, val selections: List<Selection>?) : Selection
    private class Spread(val fragment: String) : Selection

    /** A GraphQL document read far enough to answer: the first operation's fields and the named fragments. */
    private class Document(text: String) {
        private val tokens = Regex("""\.\.\.|"(?:\\.|[^"])*"|[$]?[_A-Za-z0-9.\-]+|[{}():!=\[\],@]""").findAll(text).map { it.value }.toList()
        private var at = 0
        val fragments = mutableMapOf<String, List<Selection>>()
        var operation: List<Selection> = emptyList()

        init {
            var first = true
            while (at < tokens.size) {
                if (tokens[at] == "fragment") {
                    val name = tokens[at + 1]
                    at += 4 // fragment Name on Type
                    fragments[name] = selectionSet()
                } else {
                    while (tokens[at] != "{") at++ // query name(variables)
                    val set = selectionSet()
                    if (first) operation = set
                    first = false
                }
            }
        }

        private fun selectionSet(): List<Selection> {
            val set = mutableListOf<Selection>()
            at++ // {
            while (tokens[at] != "}") {
                if (tokens[at] == "...") {
                    set.add(Spread(tokens[at + 1]))
                    at += 2
                    continue
                }
                var name = tokens[at++]
                var alias = name
                if (tokens[at] == ":") {
                    name = tokens[at + 1]
                    at += 2
                }
                val args = mutableMapOf<String, String>()
                if (tokens[at] == "(") {
                    at++
                    while (tokens[at] != ")") {
                        if (tokens[at] == ",") { at++; continue }
                        args[tokens[at]] = tokens[at + 2]
                        at += 3
                    }
                    at++
                }
                set.add(Field(alias, name, args, if (tokens[at] == "{") selectionSet() else null))
            }
            at++ // }
            return set
        }

        /** [value] with only the fields that [selections] name, under their aliases. */
        fun project(value: JsonElement?, selections: List<Selection>?): JsonElement = when {
            value == null || value.isJsonNull -> JsonNull.INSTANCE
            selections == null -> value
            value.isJsonArray -> JsonArray().apply { value.asJsonArray.forEach { add(project(it, selections)) } }
            else -> JsonObject().also { fill(it, value.asJsonObject, selections) }
        }

        private fun fill(out: JsonObject, item: JsonObject, selections: List<Selection>) {
            for (s in selections) when (s) {
                is Spread -> fill(out, item, fragments[s.fragment].orEmpty())
                is Field -> out.add(s.alias, project(item.get(s.name), s.selections))
            }
        }
    }
}
