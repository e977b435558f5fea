/*
 * Exercises two helpers with fixed inputs. The first is EnvHelper.toMap, which masks secrets taken
 * from an AllianceEnv. The second is SSOProvider.postReceipt, which turns a query string into the
 * map handed to the network provider. For the receipt test, an SSONetworkProvider is swapped in:
 * its postReceipt records the query and returns a default response, and its other methods return
 * empty values.
 */
package com.vallavel.alliance.sys

import androidx.test.core.app.ApplicationProvider
import com.vallavel.alliance.data.models.extras.AcknowledgementResponse
import com.vallavel.alliance.data.models.extras.OffersResponse
import com.vallavel.alliance.data.models.extras.ReceiptRequest
import com.vallavel.alliance.data.models.extras.ReceiptResponse
import com.vallavel.alliance.sys.bootstrap.helpers.EnvHelper
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.providers.constants.AllianceEnv
import com.vallavel.alliance.sys.providers.constants.Includes
import com.vallavel.alliance.sys.providers.constants.LogzParameters
import com.vallavel.alliance.sys.providers.constants.TicketmasterParameters
import com.vallavel.alliance.sys.providers.interfaces.SSONetworkProvider
import com.vallavel.alliance.sys.user.UserInfo
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SlipsTest {
    @Test
    fun secretsAreMaskedWhateverTheirLength() {
        val env = AllianceEnv(
            includes = Includes(logz = true, ticketmaster = true),
            logzParameters = LogzParameters("abc"),
            ticketmasterParameters = TicketmasterParameters(consumerApiKey = "0123456789abcdef")
        )
        val shown = EnvHelper.toMap(env)
        // A three-character token and a sixteen-character key both end in the same run of
        // asterisks. The first keeps one leading character and the second keeps six, so the masked
        // length says nothing about the secret's length.
        assertEquals("a*******************", shown["LOGZ_TOKEN"])
        assertEquals("012345*******************", shown["TICKETMASTER_CONSUMER_API_KEY"])
    }

    @Test
    fun receiptQueryKeepsEveryParameter() {
        ApplicationProvider.getApplicationContext<android.app.Application>()
        var sent: Map<String, String>? = null
        SSOProvider.setNetworkProvider(object : SSONetworkProvider {
            override suspend fun getOffers() = OffersResponse(null)
            override suspend fun getUserEntitlements() = listOf<String>()
            override suspend fun getUser() = UserInfo()
            override suspend fun getAccessTags() = listOf<String>()
            override suspend fun postReceipt(receipt: ReceiptRequest, query: Map<String, String>): ReceiptResponse {
                sent = query
                return ReceiptResponse(false, ReceiptResponse.Data())
            }
            override suspend fun acknowledgePurchase(receipt: ReceiptRequest, query: Map<String, String>) = AcknowledgementResponse(false)
        })
        // runBlocking waits for the suspend call to finish, so sent is filled before it is
        // compared.
        runBlocking { SSOProvider.postReceipt(ReceiptRequest(offerId = "o1"), "team=HOU&season=2026") }
        // Both pairs of the query string survive the split, and a language_code of en is added,
        // giving three entries.
        assertEquals(mapOf("team" to "HOU", "season" to "2026", "language_code" to "en"), sent)
    }
}
