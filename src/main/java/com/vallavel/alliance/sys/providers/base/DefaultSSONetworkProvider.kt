/*
 * Fallback account service that answers every call immediately with empty or failing values.
 * Callers get a complete object instead of null.
 */
package com.vallavel.alliance.sys.providers.base

import com.vallavel.alliance.data.models.extras.AcknowledgementResponse
import com.vallavel.alliance.data.models.extras.OffersResponse
import com.vallavel.alliance.data.models.extras.ReceiptRequest
import com.vallavel.alliance.data.models.extras.ReceiptResponse
import com.vallavel.alliance.sys.providers.interfaces.SSONetworkProvider
import com.vallavel.alliance.sys.user.UserInfo

/**
 * The account service while no sign-in module has set one: no offers, entitlements or tags, and
 * every purchase is refused.
 */
class DefaultSSONetworkProvider : SSONetworkProvider {
    override suspend fun getOffers() = OffersResponse(null)

    override suspend fun getUserEntitlements(): List<String> = emptyList()

    /**
     * An empty UserInfo made by its default constructor.
     */
    override suspend fun getUser() = UserInfo()

    override suspend fun getAccessTags(): List<String> = emptyList()

    /**
     * success is false and data is an empty Data, so callers that read data never get a null.
     */
    override suspend fun postReceipt(receipt: ReceiptRequest, query: Map<String, String>) =
        ReceiptResponse(success = false, data = ReceiptResponse.Data())

    override suspend fun acknowledgePurchase(receipt: ReceiptRequest, query: Map<String, String>) =
        AcknowledgementResponse(success = false)
}
