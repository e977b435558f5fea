/*
 * Checks the status of one accepted transfer. It queues a Volley GET for the polling key with the
 * ARCHTICS member info and token, reads the status field of the JSON reply and maps that name onto
 * PollingTransferStatus. The coroutine resumes with that value, or with the Volley error, or with
 * the parsing failure.
 */
package com.dranotix.tickets.transfer.inapp.polling

import com.android.volley.Request
import com.android.volley.Response
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.transfer.inapp.polling.response.PollingTransferStatus
import com.google.gson.JsonParser
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** GET `<backend>/api/v1/member/invites/polling/<key>.json`: {"status": ...}. */
class TransferPollingApiImpl(private val tmxNetworkRequestQueue: TmxNetworkRequestQueue, private val userInfoManager: UserInfoManager, private val tokenManager: TokenManager) : TransferPollingApi {
    /**
     * Parsing runs inside runCatching, so a non-object body, a missing status or an unknown name
     * reaches the caller as an exception (valueOf throws IllegalArgumentException). Names must
     * match exactly: "completed" in lower case fails.
     */
    override suspend fun poll(pollingKey: String): PollingTransferStatus = suspendCancellableCoroutine { cont ->
        val backend = TMLoginApi.BackendName.ARCHTICS
        // The request goes to the injected queue. If no member info is stored, a default
        // MemberInfo() is sent instead.
        tmxNetworkRequestQueue.addNewRequest(
            TmxNetworkRequest(
                Request.Method.GET, TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/invites/polling/$pollingKey.json", null,
                Response.Listener { cont.resumeWith(runCatching { PollingTransferStatus.valueOf(JsonParser.parseString(it).asJsonObject.get("status").asString) }) },
                Response.ErrorListener { cont.resumeWithException(it) },
                null, TmxNetworkRequest.BackendData(userInfoManager.getMemberInfoFromStorage(backend) ?: UserInfoManager.MemberInfo(), tokenManager.getAccessToken(backend)), null, null,
            )
        )
    }
}
