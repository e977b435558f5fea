/*
 * Contract for marketing card tracking actions: card id, title and screen, plus the card group's
 * analytics title, id, code, position, order and size.
 */
package com.vallavel.alliance.sys.redux.actions

interface MarketingCardAction : TrackingAction {
    val id: String?
    val title: String?
    val screenName: String?
    val marketingCardGroupAnalyticsTitle: String?
    val marketingCardGroupAnalyticsId: String?
    val marketingCardCode: String?
    val marketingCardGroupPosition: Int?
    val marketingCardOrder: Int?
    val marketingCardGroupAnalyticsCardSize: String?
}
