package com.vallavel.alliance.data.models.content

import com.vallavel.alliance.content.fragment.EventFragment
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.models.interfaces.Trackable

/** An event (other than a game) of a persona. */
class Event : Trackable, IContent {
    override var id: String = ""
    override var analyticsId: String? = null
    override var analyticsTitle: String? = null
    override var analyticsDetail: String? = null
    var entityId: String? = null
    var personaLookupKey: String? = null
    var name: String? = null
    var title: String? = null
    var subtitle: String? = null
    var description: String? = null
    var startsAt: Any? = null
    var location: String? = null
    var arenaName: String? = null
    var imageUrl: String? = null
    var webUrl: String? = null
    var deeplinkUrl: String? = null
    var leagueCode: String? = null
    var gameId: String? = null

    override val accessibilityText: String?
        get() = title ?: name

    override fun isHidden(): Boolean = false

    companion object {
        @JvmStatic
        fun box(fragment: EventFragment?): Event? {
            val f = fragment ?: return null
            return Event().apply {
                id = f.id
                analyticsId = f.analyticsId
                analyticsTitle = f.analyticsTitle
                analyticsDetail = f.analyticsDetail
                entityId = f.entityId
                personaLookupKey = f.personaLookupKey
                name = f.name
                title = f.title
                subtitle = f.subtitle
                description = f.description
                startsAt = f.startsAt
                location = f.location
                arenaName = f.arenaName
                imageUrl = f.imageUrl
                webUrl = f.webUrl
                deeplinkUrl = f.deeplinkUrl
                leagueCode = f.leagueCode
                gameId = f.gameId
            }
        }
    }
}
