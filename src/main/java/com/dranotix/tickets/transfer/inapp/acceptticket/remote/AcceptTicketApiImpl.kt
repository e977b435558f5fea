/*
 * Posts an invite acceptance through the request queue and suspends until Volley answers. The body
 * carries the event and order IDs, the member's stored details and token go with the request, and
 * the answer is parsed into an AcceptTicketResult.
 */
package com.dranotix.tickets.transfer.inapp.acceptticket.remote

import com.android.volley.Request
import com.android.volley.Response
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.toBackendName
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.repository.AcceptTicketResult
import com.google.gson.Gson
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

/** POST `<backend>/api/v1/member/invites/<invite>/accept`. */
class AcceptTicketApiImpl(private val tmxNetworkRequestQueue: TmxNetworkRequestQueue, private val userInfoManager: UserInfoManager, private val tokenManager: TokenManager) : AcceptTicketApi {
    override suspend fun accept(inviteId: String, eventId: String, orderId: String?, source: EventSource?): AcceptTicketResult {
        // Without a source, the ARCHTICS backend is assumed.
        val backend = (source?.toBackendName() ?: TMLoginApi.BackendName.ARCHTICS)
        // With no stored member for that backend, an empty MemberInfo is sent together with that
        // backend's token.
        val data = TmxNetworkRequest.BackendData(
            userInfoManager.getMemberInfoFromStorage(backend) ?: UserInfoManager.MemberInfo(), tokenManager.getAccessToken(backend)
        )
        val body = Gson().toJson(mapOf("eventId" to eventId, "orderId" to orderId))
        // Success resumes with the parsed answer; a Volley error is thrown, so callers see a
        // failure as an exception. The member data fills only the host slot or the archtics slot,
        // whichever matches the backend; for any other backend, no member data goes with the
        // request.
        return suspendCancellableCoroutine { cont ->
            tmxNetworkRequestQueue.addNewRequest(
                TmxNetworkRequest(
                    Request.Method.POST, TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/member/invites/$inviteId/accept", body,
                    Response.Listener { cont.resume(Gson().fromJson(it, AcceptTicketResult::class.java)) },
                    Response.ErrorListener { cont.resumeWithException(it) },
                    if (backend == TMLoginApi.BackendName.HOST) data else null,
                    if (backend == TMLoginApi.BackendName.ARCHTICS) data else null, null, null,
                )
            )
        }
    }
}
