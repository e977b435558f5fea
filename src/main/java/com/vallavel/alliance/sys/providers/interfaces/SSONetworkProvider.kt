/*
 * All calls suspend, so they must run from a coroutine. DefaultSSONetworkProvider answers with
 * empty or failing values until a sign-in module supplies its own implementation.
 */
package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.data.models.extras.AcknowledgementResponse
import com.vallavel.alliance.data.models.extras.OffersResponse
import com.vallavel.alliance.data.models.extras.ReceiptRequest
import com.vallavel.alliance.data.models.extras.ReceiptResponse
import com.vallavel.alliance.sys.user.UserInfo

/** The signed-in user's account service: profile, entitlements, access tags, offers and purchases. */
interface SSONetworkProvider {
    suspend fun getOffers(): OffersResponse

    suspend fun getUserEntitlements(): List<String>

    suspend fun getUser(): UserInfo

    suspend fun getAccessTags(): List<String>

    /**
     * Posting a receipt and acknowledging a purchase both take extra query parameters as a string
     * map.
     */
    suspend fun postReceipt(receipt: ReceiptRequest, query: Map<String, String>): ReceiptResponse

    suspend fun acknowledgePurchase(receipt: ReceiptRequest, query: Map<String, String>): AcknowledgementResponse
}
