/*
 * Cancels a ticket transfer in one of two ways: it tells the listener to open a web page, or it
 * builds a cancel request with per-backend credentials and queues it. The request's response or
 * error is then passed back to the listener. The eventSource stored by setEventSource drives the
 * web-page check and the response callback, while the source argument of cancelTransfer picks the
 * URL's order id and the credentials. setListener and setEventSource are meant to be called before
 * cancelTransfer, and after clearState any new request is dropped.
 */
package com.dranotix.tickets.transfer

import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.toBackendName
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.RequestTag
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.util.TransferUrlUtils

class CancelTransferModel(
    private val configManager: ConfigManager,
    private val userInfoManager: UserInfoManager,
    private val tokenManager: TokenManager,
) :
    TmxNetworkRequestListener {
    private var requestQueue: TmxNetworkRequestQueue? = TmxNetworkRequestQueue.getInstance()
    private var cancelTransferListener: TmxCancelTransferListener? = null
    private var eventSource: EventSource? = null

    fun setListener(listener: TmxCancelTransferListener?) {
        cancelTransferListener = listener
    }

    fun setEventSource(source: EventSource?) {
        eventSource = source
    }

    fun cancelTransfer(transferId: String?, orderOrEventId: String?, source: EventSource?,
                       streamingEvent: Boolean, eventId: String?,
                       eventCode: String?, encodedOrderId: String?, isGlobal: Boolean) {
        // Because && binds tighter than ||, this reads as (HOST and host web forced) or (ARCHTICS
        // and Archtics web forced).
        val canTransferViaWebWebPage = (this.eventSource == EventSource.HOST && configManager.isForceHostWebTransfer) ||
                this.eventSource == EventSource.ARCHTICS && configManager.isForceArchticsWebTransfer
        // If eventId or the stored source is null, the web route is skipped and the network path
        // is tried instead.
        if (canTransferViaWebWebPage && eventId != null && this.eventSource != null) {
            cancelTransferListener?.showCancelWebPage(eventId, this.eventSource!!, forCancel = true, isGlobal)
            return
        }


        // Without both ids no request is sent and the listener gets no callback at all.
        if (transferId.isNullOrEmpty() || orderOrEventId.isNullOrEmpty()) {
            return
        }
        val urlString =
            TransferUrlUtils.getCancelTransferUrl(
                transferId, orderOrEventId,
                streamingEvent, eventId, eventCode,
                encodedOrderId.takeIf { source == EventSource.HOST || source == EventSource.MICROFLEX }
            )
        // Each backend gets its own slot, but makeBackendData returns null for every backend
        // except the one the source maps to.
        val request = CancelTransferNetworkRequest(
            urlString,
            null, this@CancelTransferModel,
            makeBackendData(TMLoginApi.BackendName.HOST, source),
            makeBackendData(TMLoginApi.BackendName.ARCHTICS, source),
            makeBackendData(TMLoginApi.BackendName.MICROFLEX, source),
            makeBackendData(TMLoginApi.BackendName.SPORTXR, source)
        )

        request.tag = RequestTag.CANCEL_TRANSFER
        // After clearState the queue is null, so the request is silently not sent.
        requestQueue?.addNewRequest(request)
    }

    private fun makeBackendData(
        backendName: TMLoginApi.BackendName,
        eventSource: EventSource?
    ): TmxNetworkRequest.BackendData? {
        val memberInfo = userInfoManager.getMemberInfoFromStorage(backendName)
        val token = tokenManager.getAccessToken(backendName)
        val eventChosenMobileBackend = if(eventSource != null) { eventSource.toBackendName() } else { null }
        // Credentials are attached only when stored member info and a non-empty token exist and
        // the event's backend equals this one; a null source gives null for every backend.
        return if (memberInfo != null && token.isNotEmpty() && eventChosenMobileBackend == backendName) {
            TmxNetworkRequest.BackendData(memberInfo, token)
        } else {
            null
        }
    }

    fun clearState() {
        requestQueue = null
    }

    override fun onError(statusCode: Int, error: String?) {
        // The status code and message are not forwarded; the listener only learns that cancelling
        // failed.
        cancelTransferListener?.onTransferCancelError()
    }

    override fun onResponse(response: String?) {
        // The parsed body is delivered only if an event source was stored; otherwise it is
        // discarded.
        with(TmxCancelTransferResponseBody.fromJson(response)) {
            eventSource?.let {
                cancelTransferListener?.onTransferCancelResponse(this, it)
            }
        }
    }
}
