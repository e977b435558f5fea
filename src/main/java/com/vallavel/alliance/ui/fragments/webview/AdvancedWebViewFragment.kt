package com.vallavel.alliance.ui.fragments.webview

import android.net.Uri
import android.os.Bundle
import androidx.core.os.bundleOf
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ReflectionUtil
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * AdvancedWebViewFragment
 *
 * Used for displaying a WebView
 *
 * Supported Arguments:
 *
 * @see BaseWebviewFragment
 *
 * Supported Configuration:
 *
 * @property header_params - Parsed JSON of Header Params->
 *  {"x-header-param": "some-data" }
 * @property url - The initial url to be requested
 * @property show_browser_bar - If the navigation bar of the web view client should be visible: defaults to false
 * @property disable_pull_to_refresh - Disable pull to refresh for this web view: defaults to false
 * @property force_clicks_out_of_app - Used to force hyperlinks to always open out of the application instead of in app: defaults to false
 */
class AdvancedWebViewFragment : BaseWebviewFragment() {

    private var mAdvancedWebviewComponent: Component? = null
    /**
     * Starts empty so getAdditionalHeaders returns no headers until loadComponentForWebView has
     * run.
     */
    private var mAdditionalHeaders: Map<String, String> = mutableMapOf()

    /**
     * Only logs and skips the base argument handling; this fragment takes its settings from the
     * component configuration instead.
     */
    override fun handleArguments() {
        Timber.v("Overridden handle arguments")
    }

    override fun loadComponentForWebView() {
        // The component is looked up by the "group_uuid" argument; if none is found, the URL stays
        // null and every flag below falls back to false.
        mAdvancedWebviewComponent = ComponentProvider.component(
            "advanced_webview", arguments?.getString("group_uuid")
        )

        mAdditionalHeaders =
            getHeaderParams(mAdvancedWebviewComponent?.getStringConfigurationOrNull("header_params"))
        mInitialUrl = mAdvancedWebviewComponent?.getStringConfigurationOrNull("url")
        mShouldShowNavigation =
            mAdvancedWebviewComponent?.getBooleanConfiguration("show_browser_bar") ?: false
        mShouldDisableRefreshing = mAdvancedWebviewComponent?.getBooleanConfiguration(
            "disable_pull_to_refresh"
        ) ?: false
        mForceClicksOutOfApp =
            mAdvancedWebviewComponent?.getBooleanConfiguration("force_clicks_out_of_app")
                ?: false
    }

    override fun getAdditionalHeaders(): Map<String, String> {
        return mAdditionalHeaders
    }

    /**
     * The URI is returned unchanged, so no query parameters are added.
     */
    override fun addAdditionalQueryToUri(uri: Uri): Uri {
        return uri
    }

    private fun getHeaderParams(jsonString: String?): Map<String, String> {
        val map = mutableMapOf<String, String>()

        // A missing or empty configuration returns an empty map without placeholder resolution.
        if (jsonString.isNullOrEmpty()) {
            return map
        } else {
            try {
                val jsonObject = JSONObject(jsonString)
                // Every value is stored through toString, so {"x-id": 5} becomes the header "x-id"
                // with value "5".
                jsonObject.keys().forEach { key ->
                    map[key] = jsonObject[key].toString()
                }
            } catch (e: JSONException) {
                Timber.v("Unable to parse json with error ${e.message}")

                // A parse failure is logged rather than thrown, so the page still loads and the
                // collected entries still go through placeholder resolution.
                LogStash.e(
                    message = "Unable to parse json with error ${e.message}",
                    className = "AdvancedWebViewFragment",
                    methodName = "getHeaderParams",
                    action = "WebView",
                    exception = e,
                    analyticsDetail = "WebView",
                    metadata = mapOf("json" to jsonString)
                )
            }

            // Resolves placeholders in header values against the current user
            return ReflectionUtil.resolveParametersInMapNotNull(
                map,
                mutableMapOf("user" to UserProvider.getUser())
            )
        }
    }

    companion object {
        /**
         * @return A new advanced web view fragment with the given arguments
         */
        @JvmStatic
        fun create(args: Bundle = bundleOf()) = AdvancedWebViewFragment().apply {
            arguments = args
        }
    }

    override fun trackViewed() {
        // Without a tracking name nothing is dispatched and mHasTracked keeps its current value.
        if (mAdvancedWebviewComponent?.trackingName == null) return

        CoreModule.mainStore.dispatchMainThread(
            ScreenViewedAnalyticsAction(
                screenName = mAdvancedWebviewComponent?.trackingName,
                analyticsDetail = mAdvancedWebviewComponent?.analyticsDetail,
                containerName = getParentComponentTrackingName(),
                component = mAdvancedWebviewComponent
            )
        )

        mHasTracked = true
    }
}
