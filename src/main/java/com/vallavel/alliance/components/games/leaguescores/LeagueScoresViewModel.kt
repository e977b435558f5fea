/*
 * Fetches every game in the persona's league with no team filter, then groups the games by week to
 * form the tabs.
 */
package com.vallavel.alliance.components.games.leaguescores

import com.vallavel.alliance.components.games.GameViewModel
import com.vallavel.alliance.content.GamesQuery
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.content.Game
import com.apollographql.apollo3.cache.normalized.fetchPolicy

/** The league's scores: a game is grouped by its week. */
class LeagueScoresViewModel : GameViewModel() {

    /**
     * Null entries are dropped, and a missing list yields no games, so the base shows an empty
     * list.
     */
    override suspend fun fetchGames(persona: Persona, skipCache: Boolean): List<Game> =
        DataProvider.contentGraphClient.query(GamesQuery(persona.getLeagueCodeNN(), null))
            .fetchPolicy(cachePolicy(skipCache)).execute()
            .data?.listGames?.items?.mapNotNull { Game.box(it?.gameFragment) } ?: emptyList()

    /**
     * Games without a week all fall into one group whose name is empty.
     */
    override fun groupOf(game: Game): String = game.week ?: ""
}
