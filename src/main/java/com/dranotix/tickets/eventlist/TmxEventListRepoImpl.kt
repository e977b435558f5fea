/*
 * Builds one GET request for the member's events and adds it to the given request queue. Success
 * passes the body straight to the listener. A failure passes the HTTP status, or 0 when there is
 * no network response, together with the error message. Credentials for four backends are
 * attached, each one only when that backend has a non-empty access token.
 */
package com.dranotix.tickets.eventlist

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.RequestTag
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.network.TmxNetworkRequestQueue

/** GET `<backend>/api/v1/member/events.json` with the member's tokens; the answer goes to the listener. */
class TmxEventListRepoImpl(
    private val context: Context,
    private val queue: TmxNetworkRequestQueue,
    private val userInfoManager: UserInfoManager,
    private val tokenManager: TokenManager,
) : TmxEventListRepo {

    override fun getEventList(listener: TmxNetworkRequestListener) {
        fun backend(name: TMLoginApi.BackendName): TmxNetworkRequest.BackendData? {
            // An empty token yields null, so that backend is sent without credentials.
            val token = tokenManager.getAccessToken(name).takeIf { it.isNotEmpty() } ?: return null
            // A missing stored member still sends the token, paired with a default MemberInfo.
            val member = userInfoManager.getMemberInfoFromStorage(name) ?: UserInfoManager.MemberInfo()
            return TmxNetworkRequest.BackendData(member, token)
        }
        queue.addNewRequest(
            TmxNetworkRequest(
                Request.Method.GET,
                TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/events.json",
                null,
                Response.Listener { listener.onResponse(it) },
                Response.ErrorListener { listener.onError(it.networkResponse?.statusCode ?: 0, it.message) },
                backend(TMLoginApi.BackendName.HOST),
                backend(TMLoginApi.BackendName.ARCHTICS),
                backend(TMLoginApi.BackendName.MICROFLEX),
                backend(TMLoginApi.BackendName.SPORTXR),
                RequestTag.GET_EVENT_LIST,
            )
        )
    }
}
