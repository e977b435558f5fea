/*
 * Fetches the tickets of one event order and passes the converted results to a listener.
 * getOrderTickets stores the listener and queues a GET request built from the event's ids, the
 * barcode and NFC flags, and the host environment. The request callbacks then send the response
 * body either to parsing, which converts each ticket into an EventTicket, or to the error path.
 * There is a single listener field, so each call replaces it, and a response to an earlier request
 * that is still pending reaches the most recent listener.
 */
package com.dranotix.tickets

import android.content.Context
import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.GetTicketsUrlBuilder
import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import com.dranotix.tickets.eventlist.convertToPSDKEventTicket
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.RequestTag
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.newarchitecture.util.text.isNfcSupported
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.util.CommonUtils

internal class EventTicketsManager(val context: Context) {

    /**
     * This is set only in getOrderTickets, before the request is queued, so the callbacks that
     * read it always find it initialised.
     */
    private lateinit var eventTicketsListener: EventTicketsListener
    private val mRequestQueue: TmxNetworkRequestQueue = TmxNetworkRequestQueue.getInstance()
    private val userInfoManager: UserInfoManager = UserInfoManager.getInstance()
    private val tokenManager: TokenManager = TokenManager.getInstance()

    fun getOrderTickets(
        mEventInfo: TmxEventListResponseBody.TmEvent,
        orderId: String,
        eventTicketsListener: EventTicketsListener
    ) {
        this.eventTicketsListener = eventTicketsListener
        mRequestQueue.addNewRequest(createEventTicketsRequest(mEventInfo, orderId))
    }

    private fun createEventTicketsRequest(
        mEventInfo: TmxEventListResponseBody.TmEvent,
        orderId: String
    ): TmxNetworkRequest {
        // The URL combines the event's host id, its orders, its tap id and its series flag with
        // the order id, along with the barcode-v2 setting, device NFC support and the host
        // environment.
        val apiURL: String =
            GetTicketsUrlBuilder.buildCompleteEventTicketsUrl(
                EventSource.HOST, mEventInfo.mHostEventId,
                mEventInfo.mHostOrders, mEventInfo.tapEventId, mEventInfo.isSeriesChild, orderId,
                null, ConfigManager.getInstance().mBarcodeV2Enabled, context.isNfcSupported(),
                TicketsSDKSingleton.getHostEnvironment()
            )
        // Credentials for four backends are attached. Each one is null when that backend lacks
        // stored member info or an access token.
        return TmxNetworkRequest(
            Request.Method.GET,
            apiURL,
            null,
            Response.Listener { response -> processTicketsFromServer(response, orderId) },
            Response.ErrorListener { error -> processError(error, orderId) },
            makeBackendData(TMLoginApi.BackendName.HOST),
            makeBackendData(TMLoginApi.BackendName.ARCHTICS),
            makeBackendData(TMLoginApi.BackendName.MICROFLEX),
            makeBackendData(TMLoginApi.BackendName.SPORTXR),
            requestTag = RequestTag.GET_EVENT_ORDER
        )
    }

    private fun makeBackendData(backendName: TMLoginApi.BackendName?): TmxNetworkRequest.BackendData? {
        val memberInfo = userInfoManager.getMemberInfoFromStorage(backendName)
        val accessToken = tokenManager.getAccessToken(backendName)
        // Both stored member info and a non-empty token are needed. For example, member info with
        // an empty token yields null for that backend.
        return if (memberInfo != null && accessToken.isNotEmpty()) {
            TmxNetworkRequest.BackendData(memberInfo, accessToken)
        } else null
    }

    private fun processTicketsFromServer(response: String, orderId: String) {
        // An empty body, unparseable JSON or a null ticket list is reported to the listener as a
        // failure.
        if (TextUtils.isEmpty(response)) {
            eventTicketsListener.onEventTicketsFailure("Empty tickets response")
            return
        }
        val psdkEventTickets = ArrayList<EventTicket>()
        val ticketsResponseBody = TmxEventTicketsResponseBody.fromJson(response)
        if (ticketsResponseBody?.tickets == null) {
            eventTicketsListener.onEventTicketsFailure("Invalid tickets response")
            return
        }
        ticketsResponseBody?.run {
            // When the response has a rotating entry ticket, the secure entry clock is synced
            // before the tickets are converted and before success is reported.
            if (hasRotatingEntryTicket()) {
                CommonUtils.getSecureEntryClock(context).syncTime()
            }
            ticketsResponseBody.tickets?.let { tickets ->
                tickets.forEach {
                    psdkEventTickets.add(it.convertToPSDKEventTicket())
                }
                // Success is reported once, with the converted tickets in response order. An empty
                // ticket list is still reported as success, with an empty list.
                eventTicketsListener.onEventTicketsSuccess(psdkEventTickets)
            }
        }
    }

    private fun processError(error: VolleyError, orderId: String?) {
        // The listener receives the VolleyError's message, which may be null.
        eventTicketsListener.onEventTicketsFailure(error.message)
    }
}
