/*
 * Adapts Volley's success and error callbacks to one TmxNetworkRequestListener, so callers handle
 * both outcomes through one interface.
 */
package com.dranotix.tickets.network

import com.android.volley.Response
import com.android.volley.VolleyError

/** Hands a Volley answer's body to a [TmxNetworkRequestListener]. */
class TmxNetworkResponseListener(private val listener: TmxNetworkRequestListener) : Response.Listener<String> {
    override fun onResponse(response: String?) = listener.onResponse(response)
}

/** Hands a Volley error's HTTP status (0 without an answer) and message to a [TmxNetworkRequestListener]. */
class TmxNetworkResponseErrorListener(private val listener: TmxNetworkRequestListener) : Response.ErrorListener {
    /**
     * When there is no HTTP response, for example after a timeout, the status is 0. The message
     * may be null.
     */
    override fun onErrorResponse(error: VolleyError) = listener.onError(error.networkResponse?.statusCode ?: 0, error.message)
}
