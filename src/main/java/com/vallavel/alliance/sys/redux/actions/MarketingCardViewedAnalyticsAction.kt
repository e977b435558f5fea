/*
 * Holds the details of one viewed marketing card as an immutable MarketingCardAction value; every
 * field defaults to null, so callers set only what they know.
 */
package com.vallavel.alliance.sys.redux.actions

/**
 * Each property overrides one declared by MarketingCardAction.
 */
data class MarketingCardViewedAnalyticsAction(
    override val id: String? = null,
    override val title: String? = null,
    override val screenName: String? = null,
    override val marketingCardGroupAnalyticsTitle: String? = null,
    override val marketingCardGroupAnalyticsId: String? = null,
    override val marketingCardCode: String? = null,
    override val marketingCardGroupPosition: Int? = null,
    override val marketingCardOrder: Int? = null,
    override val marketingCardGroupAnalyticsCardSize: String? = null,
) : MarketingCardAction
