/*
 * Holds a titled, ordered set of cards as the content service sends it, plus the analytics names
 * and card size reported for the group.
 */
package com.vallavel.alliance.data.models.content

/**
 * A group of marketing cards shown together on one screen; [screenName] is the tracking name of
 * the screen that shows it (set by the screen's view model).
 */
class MarketingCardGroup {
    var id: String? = null
    var analyticsId: String? = null
    var analyticsTitle: String? = null
    var analyticsCardSize: String? = null
    var title: String? = null
    var orderBy: Int? = null
    var screenName: String? = null
    /**
     * Defaults to an empty list, so a group read without cards gives no cards rather than null.
     */
    var cards: List<MarketingCard> = emptyList()
}
