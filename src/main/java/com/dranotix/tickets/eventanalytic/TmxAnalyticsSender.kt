/*
 * Posts analytics event bodies to the backend's analytics endpoint as Volley requests. A caller
 * sets apiKey first; send then checks the environment, attaches per-backend login data built by
 * makeBackendData from the injected UserInfoManager and TokenManager, applies a fixed retry policy
 * and enqueues the request. The outcome reaches the caller through AnalyticsResultListener.
 */
package com.dranotix.tickets.eventanalytic

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequest
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.util.Log

class TmxAnalyticsSender(private val userInfoManager: UserInfoManager,
                         private val tokenManager: TokenManager) {

    /**
     * Must be set before send is called; while it is null, send reports onError at once and builds
     * no request.
     */
    var apiKey: String? = null

    fun send(body: String, listener: AnalyticsResultListener) {
        Log.d(TAG, "ANALYTICS:$body");
        if (apiKey != null) {
            // Only the Production and Preprod environments post; in any other environment nothing
            // is enqueued and neither listener callback runs.
            if (TmxGlobalConstants.environment == TicketsSDKSingleton.SDKEnvironment.Production
                    || TmxGlobalConstants.environment == TicketsSDKSingleton.SDKEnvironment.Preprod) {
                // Each of the four backend arguments is null when that backend has no usable
                // login, as decided by makeBackendData.
                val request: TmxNetworkRequest = TmxNetworkRequest(
                        Request.Method.POST,
                        analyticsUrl,
                        body,
                        Response.Listener<String> { listener.onSuccess() },
                        Response.ErrorListener { listener.onError() },
                        makeBackendData(TMLoginApi.BackendName.HOST),
                        makeBackendData(TMLoginApi.BackendName.ARCHTICS),
                        makeBackendData(TMLoginApi.BackendName.MICROFLEX),
                        makeBackendData(TMLoginApi.BackendName.SPORTXR))
                // With Volley's DefaultRetryPolicy this means a 30000 ms timeout and up to 3
                // retries, and multiplier 0 keeps every retry at 30000 ms, so there are at most 4
                // attempts.
                request.setRetryPolicy(DefaultRetryPolicy(ANALYTICS_TIMEOUT_VALUE,
                        ANALYTICS_RETRY_COUNT, ANALYTICS_BACKOFF_MULTIPLIER))
                TmxNetworkRequestQueue.getInstance().addNewRequest(request)
            }
        } else {
            listener.onError()
        }
    }

    /**
     * Returns login data for one backend only when stored member info exists and its access token
     * is non-empty; otherwise it returns null.
     */
    private fun makeBackendData(backendName: TMLoginApi.BackendName): TmxNetworkRequest.BackendData? {
        val info: UserInfoManager.MemberInfo? = userInfoManager.getMemberInfoFromStorage(backendName)
        val token: String = tokenManager.getAccessToken(backendName)
        if (info != null && token.isNotEmpty()) {
            return TmxNetworkRequest.BackendData(info, token)
        }
        return null
    }

    /**
     * Rebuilt from the global constants on each read.
     */
    private val analyticsUrl: String
        get() = TmxGlobalConstants.TMX_BASE_URL + TmxGlobalConstants.TMX_URL_CONFIG + "/analytics"

    interface AnalyticsResultListener {
        fun onSuccess()
        fun onError()
    }

    companion object {
        private const val TAG: String = "TmxAnalyticsSender"
        private val ANALYTICS_TIMEOUT_VALUE: Int = 1000 * 30
        private val ANALYTICS_RETRY_COUNT: Int = 3
        private val ANALYTICS_BACKOFF_MULTIPLIER: Float = 0f
    }

}
