/*
 * Holds the subscription offers the account service returns. All fields are optional strings, the
 * price included.
 */
package com.vallavel.alliance.data.models.extras

/** A subscription offer of the account service. */
data class OfferData(
    val offerId: String? = null,
    val productId: String? = null,
    val title: String? = null,
    val description: String? = null,
    val price: String? = null,
    val offerType: String? = null
)

data class OffersResponse(val data: List<OfferData>?)
