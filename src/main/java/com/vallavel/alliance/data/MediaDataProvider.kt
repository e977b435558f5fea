package com.vallavel.alliance.data

import com.apollographql.apollo3.api.Optional
import com.apollographql.apollo3.exception.ApolloException
import com.apollographql.apollo3.cache.normalized.FetchPolicy
import com.apollographql.apollo3.cache.normalized.fetchPolicy
import com.vallavel.alliance.content.AllMediaQuery
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.data.models.content.Media
import com.vallavel.alliance.sys.providers.LanguageProvider

/** Media listings of the content service. */
object MediaDataProvider {

    /**
     * Loads the media of a team (the current persona's unless given), optionally only those tagged
     * [filter], at most [maxResults], and of [mediaType] when one is given. [callback] gets the
     * list for each answer, and an empty list when the service could not be asked.
     */
    suspend fun getMedias(
        mediaType: MediaType? = null,
        filter: String? = null,
        maxResults: Int? = null,
        leagueCode: String? = null,
        teamCode: String? = null,
        fetchPolicy: FetchPolicy = FetchPolicy.CacheFirst,
        callback: (List<Any>) -> Unit
    ) {
        val persona = AppPersonaProvider.getCurrentPersona()
        val query = AllMediaQuery(
            leagueCode = leagueCode ?: persona.getLeagueCodeNN(),
            teamCode = teamCode ?: persona.getTeamCodeNN(),
            languageCode = LanguageProvider.getMediaLanguageCodeFromPersona(),
            filterByTag = Optional.presentIfNotNull(filter?.takeIf { it.isNotEmpty() }),
            limit = Optional.presentIfNotNull(maxResults)
        )
        var answered = false
        try {
            DataProvider.contentGraphClient.query(query).fetchPolicy(fetchPolicy).toFlow().collect { response ->
                answered = true
                response.dataAssertNoErrors.listMedia?.items.orEmpty()
                    .mapNotNull { item -> item?.mediaFragment?.let { Media.box(it) } }
                    .filter { mediaType == null || it.mediaType == mediaType }
                    .let(callback)
            }
        } catch (e: ApolloException) {
            if (!answered) callback(emptyList())
        }
    }
}
