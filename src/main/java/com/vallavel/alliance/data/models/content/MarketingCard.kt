/*
 * Holds one promoted link as the content service sends it, with the names analytics reports it
 * under. Every field is nullable and mutable, and is filled after construction.
 */
package com.vallavel.alliance.data.models.content

/**
 * A marketing card of the content service: a promoted link with its analytics names. [group] is
 * the group it came in (set when its group is read, never sent back).
 */
class MarketingCard {
    var id: String? = null
    var analyticsId: String? = null
    var analyticsTitle: String? = null
    var title: String? = null
    var code: String? = null
    var imageUrl: String? = null
    var url: String? = null
    var orderBy: Int? = null

    @Transient
    var group: MarketingCardGroup? = null
}
