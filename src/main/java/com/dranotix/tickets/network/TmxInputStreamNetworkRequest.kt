/*
 * Downloads a response as raw bytes with Volley and passes them to the listener. When the caller
 * gives headers, they are sent instead of Volley's defaults.
 */
package com.dranotix.tickets.network

import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.HttpHeaderParser

/** A request for a file's bytes (a ticket's PDF), with the given headers. */
class TmxInputStreamNetworkRequest(
    method: Int,
    url: String,
    errorListener: Response.ErrorListener,
    private val listener: Response.Listener<ByteArray?>,
    private val headers: Map<String, String>?,
) : Request<ByteArray?>(method, url, errorListener) {
    /**
     * Null headers fall back to Volley's own, so a caller may pass none.
     */
    override fun getHeaders(): Map<String, String> = headers ?: super.getHeaders()

    /**
     * The bytes are passed on unchanged, and caching follows the response's cache headers.
     */
    override fun parseNetworkResponse(response: NetworkResponse): Response<ByteArray?> =
        Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response))

    override fun deliverResponse(response: ByteArray?) = listener.onResponse(response)
}
