/*
 * Fetches transfer details for an event by building a GET request and adding it to a shared
 * network queue. The request carries credentials for the host, Archtics, Microflex and SportsXr
 * backends, each built from stored member info and an access token. Success and failure reach the
 * caller's listener through the response and error listener wrappers.
 */
package com.dranotix.tickets.transfer

import com.android.volley.Request
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.RequestTag
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.network.TmxNetworkResponseErrorListener
import com.dranotix.tickets.network.TmxNetworkResponseListener
import com.dranotix.tickets.util.TransferUrlUtils

/**
 * Server Request for Transfer Details.
 *
 */
class TmxTransferDetailsRepoImpl(private val userInfoManager: UserInfoManager, private val tokenManager: TokenManager) : TmxTransferDetailsRepo {

    private val mRequestQueue: TmxNetworkRequestQueue

    /**
     * The queue comes from a shared instance at construction, so requests from this repo go into
     * that common queue.
     */
    init {
        mRequestQueue = TmxNetworkRequestQueue.getInstance()
    }

    override fun getTransferDetailsArchtics(eventId: String, tmxNetworkRequestListener: TmxNetworkRequestListener) {
        val transferUrl = TransferUrlUtils.createArchticsTransferDetailsUrl(eventId)
        // The body is null, and the host backend data is passed by position while the others are
        // named.
        val request = TmxNetworkRequest(
                Request.Method.GET,
                transferUrl,
                null,
                TmxNetworkResponseListener(tmxNetworkRequestListener),
                TmxNetworkResponseErrorListener(tmxNetworkRequestListener),
                makeBackendData(TMLoginApi.BackendName.HOST),
                backendArchtics = makeBackendData(TMLoginApi.BackendName.ARCHTICS),
                backendMicroflex = makeBackendData(TMLoginApi.BackendName.MICROFLEX),
                backendSportsXr = makeBackendData(TMLoginApi.BackendName.SPORTXR),
                requestTag = RequestTag.GET_TRANSFER_INFO
        )
        mRequestQueue.addNewRequest(request)
    }

    /**
     * A backend is left as null unless both member info and a non-empty access token are found, so
     * one missing value drops that backend's credentials.
     */
    private fun makeBackendData(backendName: TMLoginApi.BackendName): TmxNetworkRequest.BackendData? {
        val memberInfo = userInfoManager.getMemberInfoFromStorage(backendName)
        val token = tokenManager.getAccessToken(backendName)
        return if (memberInfo != null && token.isNotEmpty()) {
            TmxNetworkRequest.BackendData(memberInfo, token)
        } else {
            null
        }
    }
}
