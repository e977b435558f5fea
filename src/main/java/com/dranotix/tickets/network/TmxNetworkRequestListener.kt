/*
 * Callers implement this interface. TmxNetworkResponseListener and TmxNetworkResponseErrorListener
 * call it from Volley's callbacks.
 */
package com.dranotix.tickets.network

/** The answer of one of the SDK's backend calls: the body, or the HTTP status and message. */
interface TmxNetworkRequestListener {
    fun onResponse(response: String?)
    fun onError(statusCode: Int, error: String?)
}
