/*
 * Downloads the secure tickets of each listed event with the member's ARCHTICS credentials. Each
 * successful body is written to <eventId>_tickets.json in the app's files directory. Requests go
 * to the queue from the Koin context. The success listener stores the event id in current just
 * before calling onResponse, which reads it to name the file. Failures are dropped.
 */
package com.dranotix.tickets.eventlist

import android.content.Context
import com.android.volley.Request
import com.android.volley.Response
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import java.io.File

/** Fetches the tickets of the listed events ahead of a tap and keeps each answer in the files folder. */
class TmxTicketsPrefetcher(
    private val context: Context,
    private val tokenManager: TokenManager,
    private val userInfoManager: UserInfoManager,
) : TmxNetworkRequestListener {
    /**
     * Event id of the response being handled, set by a request's success listener right before it
     * calls onResponse.
     */
    private var current: String? = null

    fun prefetchTickets(events: List<TmxEventListResponseBody.TmEvent>) {
        // Without a non-empty token, or without a stored member on the next line, nothing is
        // requested.
        val token = tokenManager.getAccessToken(TMLoginApi.BackendName.ARCHTICS).takeIf { it.isNotEmpty() } ?: return
        val member = userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS) ?: return
        // The ARCHTICS id wins, else the host id is used, and events with neither are skipped. For
        // example, events with ids (A1, null) and (null, H2) produce requests for A1 and H2.
        events.mapNotNull { it.mArchticsEventId ?: it.mHostEventId }.forEach { eventId ->
            TicketsSdkKoinContext.koin.get<TmxNetworkRequestQueue>().addNewRequest(
                TmxNetworkRequest(
                    Request.Method.GET, TmxGlobalConstants.TMX_BASE_URL + "events/securetickets/$eventId.json", null,
                    Response.Listener { current = eventId; onResponse(it) },
                    Response.ErrorListener { onError(it.networkResponse?.statusCode ?: 0, it.message) },
                    null, TmxNetworkRequest.BackendData(member, token), null, null,
                )
            )
        }
    }

    override fun onResponse(response: String?) {
        val eventId = current ?: return
        // A null body writes nothing; an existing file for that event is overwritten.
        response?.let { File(context.filesDir, "${eventId}_tickets.json").writeText(it) }
    }

    override fun onError(statusCode: Int, error: String?) = Unit
}
