package com.dranotix.tickets.transfer

import com.android.volley.Request
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.network.TmxNetworkResponseErrorListener
import com.dranotix.tickets.network.TmxNetworkResponseListener

/** DELETE of a pending transfer, with the member's token for the event's backend; the answer goes to [listener]. */
class CancelTransferNetworkRequest(
    url: String,
    body: String?,
    listener: TmxNetworkRequestListener,
    backendHost: BackendData?,
    backendArchtics: BackendData?,
    backendMicroflex: BackendData?,
    backendSportsXr: BackendData?,
) : TmxNetworkRequest(
    Request.Method.DELETE, url, body, TmxNetworkResponseListener(listener), TmxNetworkResponseErrorListener(listener),
    backendHost, backendArchtics, backendMicroflex, backendSportsXr,
)
