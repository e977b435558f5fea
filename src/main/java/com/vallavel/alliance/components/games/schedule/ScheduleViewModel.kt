/*
 * Supplies GameViewModel with the team's games and a group label for each game.
 */
package com.vallavel.alliance.components.games.schedule

import com.vallavel.alliance.components.games.GameViewModel
import com.vallavel.alliance.content.GamesQuery
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.content.Game
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.apollographql.apollo3.cache.normalized.fetchPolicy

/** The team's schedule: a game is grouped by its season type (preseason, regular season, postseason). */
class ScheduleViewModel : GameViewModel() {

    /**
     * Runs the games query once for the persona's league and team, with skipCache choosing the
     * fetch policy. Null data or a null list gives an empty list, and items for which Game.box
     * returns null are dropped.
     */
    override suspend fun fetchGames(persona: Persona, skipCache: Boolean): List<Game> =
        DataProvider.contentGraphClient.query(GamesQuery(persona.getLeagueCodeNN(), persona.getTeamCodeNN()))
            .fetchPolicy(cachePolicy(skipCache)).execute()
            .data?.listGames?.items?.mapNotNull { Game.box(it?.gameFragment) } ?: emptyList()

    /**
     * Looks up seasonTypeTranslationKey when it is set; otherwise seasonType itself is used as the
     * key.
     */
    override fun groupOf(game: Game): String = LanguageProvider.getString(game.seasonTypeTranslationKey ?: game.seasonType)
}
