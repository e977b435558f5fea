/*
 * Fetches the member's incoming transfers with Volley and turns the callback into a coroutine
 * result. It reads the ARCHTICS access token and the stored member info, queues a GET request that
 * carries them as backend data, and resumes with the parsed list or with the request's error. When
 * there is no token, it returns an empty list and sends nothing.
 */
package com.dranotix.tickets.transfer.inapp.invites.remote.api

import com.android.volley.Request
import com.android.volley.Response
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.transfer.inapp.invites.data.remote.InvitesRemote
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** GET `<backend>/api/v1/member/invites.json`: the transfers sent to the member. */
class InvitesApi(private val userInfoManager: UserInfoManager, private val tokenManager: TokenManager) : InvitesRemote {
    override suspend fun fetchInvites(): List<Invite> {
        // An empty token counts as signed out: the call returns emptyList() at once and no request
        // is queued.
        val token = tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS).takeIf { it.isNotEmpty() } ?: return emptyList()
        // If no member info is stored, a default MemberInfo() is used so the request can still be
        // built.
        val member = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS) ?: UserInfoManager.MemberInfo()
        // The reply body is a JSON array, and Gson maps each element to an Invite. A Volley error
        // resumes the coroutine with that exception, so callers see it thrown from fetchInvites.
        return suspendCancellableCoroutine { cont ->
            TmxNetworkRequestQueue.getInstance().addNewRequest(
                TmxNetworkRequest(
                    Request.Method.GET, TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/invites.json", null,
                    Response.Listener { cont.resume(Gson().fromJson(it, Array<Invite>::class.java).toList()) },
                    Response.ErrorListener { cont.resumeWithException(it) },
                    null, TmxNetworkRequest.BackendData(member, token), null, null,
                )
            )
        }
    }
}
