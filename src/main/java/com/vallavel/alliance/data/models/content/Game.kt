package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.GamesQuery
import com.vallavel.alliance.content.fragment.GameFragment
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.Trackable

/**
 * A game of a schedule or of the league's scores, built from the GraphQL game fragment; team one
 * is the team the list is about.
 */
class Game : IContent, Trackable {
    override var id: String = ""
    override var analyticsId: String? = null
    override var analyticsTitle: String? = null
    override var analyticsDetail: String? = null
    override val accessibilityText: String? = null

    var leagueCode: String? = null
    var seasonType: String? = null
    var seasonTypeTranslationKey: String? = null
    var week: String? = null
    var startsAt: String? = null
    var status: String? = null
    var venueName: String? = null
    var homeTeamCode: String? = null
    var teamOneCode: String? = null
    var teamOneName: String? = null
    var teamOneScore: String? = null
    var teamOneLogoUrl: String? = null
    var teamTwoCode: String? = null
    var teamTwoName: String? = null
    var teamTwoScore: String? = null
    var teamTwoLogoUrl: String? = null
    var ticketingUrl: String? = null
    var deeplinkUrl: String? = null
    var eventId: String? = null

    var isBye: Boolean = false
    var isUnplayed: Boolean = false
    var isPostponed: Boolean = false
    var isFinal: Boolean = false

    /** Team one plays at home. */
    val isHomeGame: Boolean
        get() = homeTeamCode != null && homeTeamCode == teamOneCode

    /** The game is over. */
    val isPast: Boolean
        get() = isFinal

    /** The game has started and is not over. */
    val isInProgress: Boolean
        get() = !isFinal && !isUnplayed && !isBye

    /** The game is still to be played or being played: the first such game of a list is the next one. */
    fun isNextGame(): Boolean = !isBye && !isPast

    override fun isHidden(): Boolean = false

    companion object {
        /** A game from a games list item or a game fragment; null for anything else. */
        @JvmStatic
        fun box(pItem: Any?): Game? {
            val fragment = when (pItem) {
                is GamesQuery.Item -> pItem.gameFragment
                is GameFragment -> pItem
                else -> null
            } ?: return null
            return Game().apply {
                id = fragment.id
                analyticsId = fragment.analyticsId
                analyticsTitle = fragment.analyticsTitle
                analyticsDetail = fragment.analyticsDetail
                leagueCode = fragment.leagueCode
                seasonType = fragment.seasonType
                seasonTypeTranslationKey = fragment.seasonTypeTranslationKey
                week = fragment.week
                startsAt = fragment.startsAt.toString()
                status = fragment.status
                venueName = fragment.venueName
                homeTeamCode = fragment.homeTeamCode
                teamOneCode = fragment.teamOneCode
                teamOneName = fragment.teamOneName
                teamOneScore = fragment.teamOneScore
                teamOneLogoUrl = fragment.teamOneLogoUrl
                teamTwoCode = fragment.teamTwoCode
                teamTwoName = fragment.teamTwoName
                teamTwoScore = fragment.teamTwoScore
                teamTwoLogoUrl = fragment.teamTwoLogoUrl
                ticketingUrl = fragment.ticketingUrl
                deeplinkUrl = fragment.deeplinkUrl
                eventId = fragment.eventId
                isBye = fragment.isBye == true
                isUnplayed = fragment.isUnplayed == true
                isPostponed = fragment.isPostponed == true
                isFinal = fragment.isFinal == true
            }
        }
    }
}
