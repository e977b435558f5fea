/*
 * Sends a Volley string request whose headers carry an access token for each backend whose data is
 * given, plus the archtics member id. The tag set at construction lets requests be cancelled by
 * kind. Responses go to the listeners given to StringRequest.
 */
package com.dranotix.tickets.network

import com.android.volley.Response
import com.android.volley.toolbox.StringRequest
import com.dranotix.tickets.login.UserInfoManager

/** A call to the tickets backend with the member's token for each backend that the member is signed in to. */
open class TmxNetworkRequest(
    method: Int,
    url: String,
    private val body: String?,
    listener: Response.Listener<String>,
    errorListener: Response.ErrorListener,
    private val host: BackendData?,
    private val backendArchtics: BackendData?,
    private val backendMicroflex: BackendData?,
    private val backendSportsXr: BackendData?,
    requestTag: RequestTag? = null,
) : StringRequest(method, url, listener, errorListener) {

    /** One backend's member and token. */
    data class BackendData(val memberInfo: UserInfoManager.MemberInfo, val token: String)

    init {
        /**
         * Setting the tag here makes cancelling by RequestTag reach this request. A null tag
         * leaves the request untagged.
         */
        tag = requestTag
    }

    /**
     * The headers are built afresh on each call, and a null backend adds no header. With only host
     * data given, a single Access-Token-Host header is sent.
     */
    override fun getHeaders(): MutableMap<String, String> = mutableMapOf<String, String>().apply {
        host?.let { put("Access-Token-Host", it.token) }
        backendArchtics?.let {
            put("Access-Token-Archtics", it.token)
            // The member id header is added only when archtics data is given and its id is not
            // empty.
            it.memberInfo.id.takeIf { id -> id.isNotEmpty() }?.let { id -> put("X-Tmx-Member-Id", id) }
        }
        backendMicroflex?.let { put("Access-Token-Microflex", it.token) }
        backendSportsXr?.let { put("Access-Token-SportXR", it.token) }
    }

    /**
     * Every body is labelled as JSON in UTF-8.
     */
    override fun getBodyContentType() = "application/json; charset=utf-8"

    /**
     * A null body gives null, so no body is sent. The string is encoded with toByteArray's UTF-8
     * default, which matches the content type.
     */
    override fun getBody(): ByteArray? = body?.toByteArray()
}

/** The kinds of the SDK's backend calls, by which they are cancelled. */
enum class RequestTag { GET_EVENT_LIST, GET_EVENT_ORDER, CANCEL_TRANSFER, GET_TRANSFER_INFO }
