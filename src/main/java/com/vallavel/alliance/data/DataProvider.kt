package com.vallavel.alliance.data

import android.content.Context
import com.vallavel.alliance.data.models.content.MarketingCardGroup
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import com.apollographql.apollo3.ApolloClient
import com.apollographql.apollo3.network.okHttpClient
import com.vallavel.alliance.content.MediaQuery
import com.vallavel.alliance.content.PersonQuery
import com.vallavel.alliance.content.PlayerQuery
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.content.type.PersonType
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.data.models.content.Person
import com.vallavel.alliance.data.models.content.Player
import com.vallavel.alliance.data.models.interfaces.IContent
import okhttp3.Cache
import java.io.File
import java.io.IOException

/**
 * The content data (GraphQL content service) of the app's screens; keeps its responses under the
 * cache directory "content".
 */
object DataProvider {
    private const val CACHE_SIZE = 10L * 1024 * 1024
    private var cacheDir: File? = null
    private val httpClient by lazy { OkHttpClient() }

    private const val MARKETING_CARD_GROUPS_QUERY =
        "query marketingCardGroups(\$componentLookupKey: String!, \$personaLookupKey: String!) { listMarketingCardGroups(componentLookupKey: \$componentLookupKey, personaLookupKey: \$personaLookupKey) { items { id analyticsId analyticsTitle analyticsCardSize title orderBy cards { id analyticsId analyticsTitle title code imageUrl url orderBy } } } }"

    private var client: ApolloClient? = null

    /** The client of the content service; set up by [init]. */
    val contentGraphClient: ApolloClient
        get() = client ?: throw IllegalStateException("DataProvider.init has not been called")

    @JvmStatic
    fun init(context: Context) {
        val dir = File(context.applicationContext.cacheDir, "content")
        cacheDir = dir
        val res = context.resources
        val urlId = res.getIdentifier("ALLIANCE_CONTENT_GRAPHQL_URL", "string", context.packageName)
        client = ApolloClient.Builder()
            .serverUrl(res.getString(urlId))
            .okHttpClient(OkHttpClient.Builder().cache(Cache(dir, CACHE_SIZE)).build())
            .build()
    }

    /** Drops every cached content response, for example after an app update. */
    @JvmStatic
    fun clearContentCache() {
        cacheDir?.deleteRecursively()
    }

    /**
     * The marketing card groups that a screen (component) shows for a persona, each card knowing
     * its group; read from the cache or the content service as the fetch policy says, none when
     * neither answers.
     */
    suspend fun getMarketingCardGroups(componentKey: String, personaKey: String, fetchPolicy: FetchPolicy): List<MarketingCardGroup> {
        val variables = JsonObject().apply {
            addProperty("componentLookupKey", componentKey)
            addProperty("personaLookupKey", personaKey)
        }
        val data = try {
            query("marketingCardGroups", MARKETING_CARD_GROUPS_QUERY, variables, fetchPolicy)
        } catch (e: IOException) {
            return emptyList()
        }
        val items = data.getAsJsonObject("listMarketingCardGroups")?.getAsJsonArray("items") ?: return emptyList()
        return Gson().fromJson(items, Array<MarketingCardGroup>::class.java).map { group ->
            group.cards = group.cards.sortedBy { it.orderBy ?: Int.MAX_VALUE }
            group.cards.forEach { it.group = group }
            group
        }
    }

    /** The `data` of a GraphQL response, from the cache file of these variables or the service. */
    private suspend fun query(name: String, document: String, variables: JsonObject, fetchPolicy: FetchPolicy): JsonObject =
        withContext(Dispatchers.IO) {
            val cacheFile = cacheDir?.let { File(it, "$name-${variables.toString().hashCode()}.json") }
            val cached = { cacheFile?.takeIf { it.exists() }?.readText() }
            val network = {
                val body = JsonObject().apply {
                    addProperty("query", document)
                    add("variables", variables)
                }.toString().toRequestBody("application/json".toMediaType())
                val host = ResourceProvider.getString("ALLIANCE_CONTENT_GRAPH_URL") ?: throw IOException("No content service set")
                httpClient.newCall(Request.Builder().url(host).post(body).build()).execute().use { response ->
                    if (!response.isSuccessful) throw IOException("Content service answered ${response.code}")
                    response.body!!.string().also { text ->
                        cacheFile?.let { it.parentFile?.mkdirs(); it.writeText(text) }
                    }
                }
            }
            val text = when (fetchPolicy) {
                FetchPolicy.CacheOnly -> cached() ?: throw IOException("$name is not cached")
                FetchPolicy.NetworkOnly -> network()
                FetchPolicy.NetworkFirst -> try { network() } catch (e: IOException) { cached() ?: throw e }
                else -> cached() ?: network()
            }
            val response = JsonParser.parseString(text).asJsonObject
            response.get("data")?.takeIf { it.isJsonObject }?.asJsonObject ?: throw IOException("$name: ${response.get("errors")}")
        }

    /**
     * Loads one content object by model type ("media", "person" or "player") and id; null for
     * another model type, a missing id or an answer without the object. Team and league codes are
     * those of the current persona unless given.
     */
    suspend fun loadModelObject(
        modelType: String,
        contentId: String?,
        mediaType: MediaType = MediaType.article,
        personaType: PersonType = PersonType.player,
        personaId: String = "",
        teamCode: String? = null,
        leagueCode: String? = null
    ): IContent? {
        val id = contentId ?: return null
        return when (modelType.lowercase()) {
            "media" -> contentGraphClient.query(MediaQuery(id, mediaType)).execute()
                .data?.getMedia?.let { Media.box(it.mediaFragment) }
            "person" -> Person.box(contentGraphClient.query(PersonQuery(id, personaType)).execute().data?.getPerson)
            "player" -> Player.box(contentGraphClient.query(PlayerQuery(id)).execute().data?.getPlayer)
            else -> null
        }
    }
}
