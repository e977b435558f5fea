/*
 * Records one marketing-card click as an immutable value whose nine properties all override
 * members declared by MarketingCardAction.
 */
package com.vallavel.alliance.sys.redux.actions

/**
 * Every value defaults to null; the group position and card order are Int, while the rest are
 * strings.
 */
data class MarketingCardClickAnalyticsAction(
    override val id: String? = null,
    override val title: String? = null,
    override val screenName: String? = null,
    override val marketingCardGroupAnalyticsTitle: String? = null,
    override val marketingCardGroupAnalyticsId: String? = null,
    override val marketingCardCode: String? = null,
    override val marketingCardGroupPosition: Int? = null,
    override val marketingCardOrder: Int? = null,
    override val marketingCardGroupAnalyticsCardSize: String? = null
) : MarketingCardAction
