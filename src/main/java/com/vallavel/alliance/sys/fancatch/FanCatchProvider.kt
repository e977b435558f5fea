/*
 * Resolves a FanCatch or universal link into an in-app deeplink. loadFancatchJSON turns the link
 * into its JSON form, rebuilds the shared Retrofit service for that link's host through init, and
 * fetches the JSON on an IO coroutine. A successful body is logged, its UTM and analytics data are
 * sent to Firebase Analytics and the Trackable pipeline, and its appDeeplinkUrl is launched from
 * the calling activity. Every failure kind is only logged. fanCatchApi is shared state that each
 * init call replaces, so the last init decides which host the next request uses.
 */
package com.vallavel.alliance.sys.fancatch

import android.app.Activity
import android.content.Context
import android.net.Uri

import com.vallavel.alliance.data.networking.NetworkClientFactory
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.appendJsonToUri
import com.vallavel.alliance.sys.extensions.filterValuesNotNull
import com.vallavel.alliance.sys.fancatch.data.FanCatchAnalytics
import com.vallavel.alliance.sys.fancatch.data.FanCatchApi
import com.vallavel.alliance.sys.fancatch.data.FanCatchError
import com.vallavel.alliance.sys.fancatch.data.FanCatchUtm
import com.vallavel.alliance.sys.fancatch.data.FancatchResponseData
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.analytics.FirebaseAnalyticsProvider
import com.vallavel.alliance.sys.providers.analytics.FirebaseUTMModel
import com.vallavel.alliance.sys.providers.interfaces.Trackable
import com.vallavel.alliance.sys.redux.actions.FanCatchTrackingAction
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.haroldadmin.cnradapter.NetworkResponse
import com.haroldadmin.cnradapter.NetworkResponseAdapterFactory

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object FanCatchProvider {
    private var mAppContext: Context? = null

    /**
     * Anonymous Trackable with no overrides, kept so handleTracking can call fireTracking as the
     * interface defines it.
     */
    private val fancatchTrackable: Trackable = object : Trackable {}

    /**
     * Null until init runs. While it is null, the request in loadFancatchJSON yields null and
     * falls to the generic failure branch.
     */
    var fanCatchApi: FanCatchApi? = null

    /**
     * Creates a custom retrofit service to get FanCatch JSON data.
     *
     * @param context any context, its application context is used for the http client
     * @param baseHost base url of the service
     */
    @JvmStatic
    fun init(context: Context, baseHost: String) {
        // Only the application context is handed to the client factory, whatever kind of context
        // the caller passes.
        val httpClient = NetworkClientFactory.getFancatchHttpClient(context.applicationContext)
        val retrofit: Retrofit = Retrofit.Builder()
            .addCallAdapterFactory(NetworkResponseAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .client(httpClient)
            .baseUrl(baseHost)
            .build()
        fanCatchApi = retrofit.create(FanCatchApi::class.java)
    }

    /**
     * Calls FanCatch and parses response.
     *
     * @param activity calling activity
     * @param uri universal url or fancatch URI
     */
    fun loadFancatchJSON(
        activity: Activity,
        uri: Uri,
        service: String,
        tag: String
    ) {
        with (uri.appendJsonToUri()) {
            // Runs on the caller's thread before the coroutine starts, so the request below uses a
            // service built for this link's host. It uses the app context from CoreModule rather
            // than the activity.
            init(CoreModule.appContext, "https://${this?.host}")
            CoroutineScope(Dispatchers.IO).launch {
                // The full JSON link string is passed to the request, not a relative path. All
                // handlers below run on the IO dispatcher, not the main thread. The else branch
                // includes a null response, which happens when fanCatchApi is null.
                when (val response = fanCatchApi?.getFancatchData(this@with.toString())) {
                    is NetworkResponse.Success ->
                        handleSuccessfulFanCatchResponse(activity, response.body, service, tag)
                    is NetworkResponse.ServerError ->
                        handleFailedFanCatchResponse(this@with, error = response.body, service = service, tag = tag)
                    is NetworkResponse.NetworkError ->
                        handleFailedFanCatchResponse(this@with, exception = response.error, service = service, tag = tag)
                    is NetworkResponse.UnknownError ->
                        handleFailedFanCatchResponse(this@with, exception = response.error, service = service, tag = tag)
                    else ->
                        handleFailedFanCatchResponse(this@with, service = service, tag = tag)
                }
            }
        }
    }

    /**
     * Handles failing cases of the FanCatch JSON route
     */
    fun handleFailedFanCatchResponse(
        uri: Uri?,
        error: FanCatchError? = null,
        exception: Throwable? = null,
        service: String,
        tag: String
    ) {
        // ServerError supplies error, NetworkError and UnknownError supply exception, and the
        // fallback supplies neither, so either one may be null here. Nothing beyond logging
        // happens, so no redirect takes place.
        LogStash.e(
            msg = "Error finding $service Link",
            throwingClass = "FanCatchProvider.kt",
            throwingMethod = "handleFailedFanCatchResponse",
            service = service,
            event = "Error Finding $service Link",
            eventOrigin = tag,
            errorMessage = exception,
            attrs = mapOf(
                "error" to error?.message,
                "action" to "moving on",
                "fancatch_link" to uri?.toString(),
            )
        )
    }

    /**
     * Handles successful cases of the FanCatch JSON route
     */
    fun handleSuccessfulFanCatchResponse(
        activity: Activity,
        responseBody: FancatchResponseData,
        service: String,
        tag: String
    ) {
        // Tracking is set before the redirect, so the UTM values and the analytics event are
        // recorded before the deeplink activity is launched.
        LogStash.i(
            msg = "Found $service Link",
            throwingClass = "FanCatchProvider.kt",
            throwingMethod = "handleSuccessfulFanCatchResponse",
            service = service,
            event = "Found Link",
            eventOrigin = tag,
            attrs = mapOf("response" to responseBody.toString()),
        )

        // Handle tracking
        handleTracking(
            responseBody.utm,
            responseBody.analytics,
            service,
            tag
        )

        // Redirect
        parseAndLaunchUri(activity, responseBody.appDeeplinkUrl, service, tag)
    }

    /**
     * Sets up GA4 Campaign tracking from FanCatch.
     *
     * @param utm object with all information to set GA4 UTM properties
     * @param analytics object with model for RSAA tracking
     */
    private fun handleTracking(
        utm: FanCatchUtm?,
        analytics: FanCatchAnalytics?,
        service: String,
        tag: String
    ) {
        // Missing UTM fields are logged as "not found" but passed to Firebase as null. A null utm
        // or analytics object does not stop tracking; each field simply becomes null.
        LogStash.i(
            msg = "Setting $service GA4 UTMs",
            throwingClass = "FanCatchProvider.kt",
            throwingMethod = "handleTracking",
            service = "Google Analytics",
            event = "Setting GA4 UTMs",
            eventOrigin = tag,
            attrs = mapOf(
                "utm_campaign" to (utm?.campaign ?: "not found"),
                "utm_source" to (utm?.source ?: "not found"),
                "utm_medium" to (utm?.medium ?: "not found"),
                "utm_content" to (utm?.content ?: "not found"),
                "utm_term" to (utm?.term ?: "not found")

            )
        )

        // Set in FA
        FirebaseAnalyticsProvider.setUTMs(FirebaseUTMModel(utm?.source, utm?.campaign, utm?.medium, utm?.content, utm?.term))

        // Set RSAA
        fancatchTrackable.fireTracking(FanCatchTrackingAction(analytics?.name, analytics?.params?.filterValuesNotNull()))
    }

    /**
     * Launches the activity.
     *
     * @param activity a calling activity context
     * @param urlString a deeplink url string
     */
    private fun parseAndLaunchUri(
        activity: Activity,
        urlString: String,
        service: String,
        tag: String
    ) {
        // Any exception from parsing, from UriProvider or from the launch is caught and logged
        // here, so a bad deeplink does not escape the IO coroutine.
        try {
            // The response string goes through UriProvider.parseUri before launching, and that
            // result is what gets logged and opened.
            val deeplinkUri = UriProvider.parseUri(Uri.parse(urlString))
            LogStash.i(
                msg = "Redirecting user to deeplink",
                throwingClass = "FanCatchProvider.kt",
                throwingMethod = "parseAndLaunchUri",
                service = service,
                event = "Redirecting User",
                eventOrigin = tag,
                attrs = mapOf("deeplink_route" to deeplinkUri.toString())
            )
            PackageUtils.safeLaunchUri(activity, deeplinkUri)
        } catch (e: Exception) {

            // Logs the raw urlString, because deeplinkUri may never have been produced.
            LogStash.e(
                msg = "Error launching $service Deeplink",
                throwingClass = "FanCatchProvider.kt",
                throwingMethod = "parseAndLaunchUri",
                service = service,
                event = "Failed To Redirect User",
                eventOrigin = tag,
                attrs = mapOf("deeplink_route" to urlString),
                errorMessage = e
            )
        }
    }
}
