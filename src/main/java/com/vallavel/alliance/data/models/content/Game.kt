package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.fragment.GameFragment
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.Trackable

/** One game of the schedule. */
class Game : Trackable, IContent {
    override var id: String = ""
    override var analyticsId: String? = null
    override var analyticsTitle: String? = null
    override var analyticsDetail: String? = null
    var leagueCode: String? = null
    var seasonCode: String? = null
    var seasonType: String? = null
    var seasonTypeTranslationKey: String? = null
    var eventId: String? = null
    var startsAt: Any? = null
    var phase: String? = null
    var status: String? = null
    var venueName: String? = null
    var homeTeamCode: String? = null
    var visitorTeamCode: String? = null
    var teamOneCode: String? = null
    var teamOneName: String? = null
    var teamOneScore: String? = null
    var teamTwoCode: String? = null
    var teamTwoName: String? = null
    var teamTwoScore: String? = null
    var week: String? = null
    var webUrl: String? = null
    var deeplinkUrl: String? = null
    var ticketingUrl: String? = null
    var isFinal: Boolean = false
    var isUnplayed: Boolean = false
    var isPostponed: Boolean = false
    var isBye: Boolean = false

    /** The game is over. */
    val isPast: Boolean
        get() = isFinal

    /** The game is still to be played or being played: the first such game of a list is the next one. */
    fun isNextGame(): Boolean = !isBye && !isPast

    /** The game has started and is not over. */
    val isInProgress: Boolean
        get() = !isFinal && !isUnplayed && !isPostponed

    /** The current persona's team plays at home. */
    val isHomeGame: Boolean
        get() = homeTeamCode.equals(AppPersonaProvider.getCurrentPersona().getTeamCodeNN(), ignoreCase = true)

    override val accessibilityText: String?
        get() = listOfNotNull(teamOneName ?: teamOneCode, teamTwoName ?: teamTwoCode).joinToString(" vs ")

    override fun isHidden(): Boolean = false

    companion object {
        @JvmStatic
        fun box(fragment: GameFragment?): Game? {
            val f = fragment ?: return null
            return Game().apply {
                id = f.id
                analyticsId = f.analyticsId
                analyticsTitle = f.analyticsTitle
                analyticsDetail = f.analyticsDetail
                leagueCode = f.leagueCode
                seasonCode = f.seasonCode
                seasonType = f.seasonType
                seasonTypeTranslationKey = f.seasonTypeTranslationKey
                eventId = f.eventId
                startsAt = f.startsAt
                phase = f.phase
                status = f.status
                venueName = f.venueName
                homeTeamCode = f.homeTeamCode
                visitorTeamCode = f.visitorTeamCode
                teamOneCode = f.teamOneCode
                teamOneName = f.teamOneName
                teamOneScore = f.teamOneScore
                teamTwoCode = f.teamTwoCode
                teamTwoName = f.teamTwoName
                teamTwoScore = f.teamTwoScore
                week = f.week
                webUrl = f.webUrl
                deeplinkUrl = f.deeplinkUrl
                ticketingUrl = f.ticketingUrl
                isFinal = f.isFinal == true
                isUnplayed = f.isUnplayed == true
                isPostponed = f.isPostponed == true
                isBye = f.isBye == true
            }
        }
    }
}
