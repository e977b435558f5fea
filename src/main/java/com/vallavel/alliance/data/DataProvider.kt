package com.vallavel.alliance.data

import android.content.Context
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
import okhttp3.OkHttpClient
import java.io.File

/**
 * The content data (GraphQL content service) of the app's screens; keeps its responses under the
 * cache directory "content".
 */
object DataProvider {
    private const val CACHE_SIZE = 10L * 1024 * 1024
    private var cacheDir: File? = null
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
