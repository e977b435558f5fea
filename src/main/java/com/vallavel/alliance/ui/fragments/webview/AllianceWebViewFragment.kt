/*
 * Loads a configured web page into a bridge-enabled web view and reports analytics for it.
 * loadComponentForWebView takes the model type and web link from the component, and
 * handleArguments takes the media type from the fragment arguments. url() then fills the
 * placeholders in the URL, either straight away or after loading a content object asynchronously,
 * and passes the result to checkTransformsAndLoad. That method sends identity-domain URLs through
 * UrlInterceptor before they reach the base class loader. JavaScript bridge events arrive through
 * the handlers registered in setupExtras and are turned into tracking actions by
 * trackPartnerEvent.
 */
package com.vallavel.alliance.ui.fragments.webview

import android.net.Uri
import android.os.Bundle
import android.webkit.WebView
import android.widget.Toast
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.vallavel.alliance.constants.AnalyticsDirection
import com.vallavel.alliance.content.type.MediaType
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.data.models.interfaces.IContent
import com.vallavel.alliance.data.util.ComponentUtil
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.UrlInterceptor
import com.vallavel.alliance.sys.providers.interfaces.Trackable
import com.vallavel.alliance.sys.redux.actions.EventTrackingAction
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserViewedContent
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.vallavel.alliance.ui.fragments.webview.helpers.AllianceOneTrustWebViewClient
import com.vallavel.alliance.ui.fragments.webview.helpers.AllianceWebViewClient
import com.vallavel.alliance.ui.fragments.webview.topicdata.TrackPartnerEventTopicData
import com.vallavel.alliance.ui.fragments.webview.util.WebViewUtil
import com.vallavel.alliance.ui.views.ads.Ad
import com.vallavel.alliance.ui.views.nativebridge.NativeBridgeWebView
import kotlinx.coroutines.launch
import timber.log.Timber

open class AllianceWebViewFragment : BaseWebviewFragment(), Trackable {

    override val layoutId = R.layout.fragment_webview_alliance

    /**
     * Set only after DataProvider returns a non-null object in url(); it stays null on failure and
     * for pages without a model type.
     */
    protected var mContentObject: IContent? = null

    /**
     * Null means url() falls back to MediaType.article when it loads the model object.
     */
    protected var mMediaType: MediaType? = null

    /**
     * Kept lowercase; when non-null, url() takes the asynchronous model-loading path and
     * trackViewed skips its screen-view dispatch.
     */
    protected var mModelType: String? = null

    override fun handleArguments() {
        super.handleArguments()

        arguments?.getString("mediaType")?.let { mediaType ->
            mMediaType = MediaType.safeValueOf(mediaType)
            // A value that parses to UNKNOWN__ is treated as absent, so the article fallback in
            // url() applies.
            if (mMediaType == MediaType.UNKNOWN__) {
                mMediaType = null
            }
        }
    }

    override fun setupExtras() {
        super.setupExtras()

        // The safe cast passes null when the web view is not a NativeBridgeWebView.
        WebViewUtil.addTrackingHandlers(mWebView as? NativeBridgeWebView)

        // tracking event handlers
        WebViewUtil.addTrackingPartnerEventHandler(mWebView as? NativeBridgeWebView) { param ->
            trackPartnerEvent(param)
        }
    }

    override fun loadAdDetails(adConfigComponent: Component): Ad? {
        // An ad is built only when the component has an ad_unit_path and a slot can be read from
        // the web view component; otherwise null is returned.
        adConfigComponent.getStringConfiguration("ad_unit_path")?.let { unitPath ->
            val adSlot = Ad.getAdSlotFromComponent(mWebviewComponent) ?: return null
            val id = arguments?.getString("id", null)
            return Ad.generateAd(
                unitPath,
                adSlot,
                mWebviewComponent?.trackingName,
                id,
                "ad_config.footer_ad_background"
            )
        }

        return null
    }

    override fun addAdditionalQueryToUri(url: String): Uri {
        // The string overload parses the URL and delegates, so both overloads add the same
        // parameters.
        return addAdditionalQueryToUri(Uri.parse(url))
    }

    override fun addAdditionalQueryToUri(uri: Uri): Uri {
        // The language code parameter is added first, and the user tags parameter is then added to
        // that result.
        return UriProvider.addUserTagsParam(
            UriProvider.addLanguageCodeParam(uri, LanguageProvider.currentLanguage)
        )
    }

    override fun setupWebViewClient() {
        mWebView?.apply {
            // The OneTrust client is chosen only when the environment includes it. Both variants
            // are built with the same navigation settings and send page completion to
            // pageFinished, then ask the view to reapply window insets.
            webViewClient = if (CoreModule.env.includes.oneTrust) object : AllianceOneTrustWebViewClient(
                forceOutOfApp = mForceClicksOutOfApp,
                showBrowserBar = mShouldShowNavigation,
                viewPager = mParentViewPager,
                trackingName = mWebviewComponent?.trackingName
            ) {
                override fun onPageFinished(view: WebView?, url: String?) {
                    this@AllianceWebViewFragment.pageFinished(url)
                    view?.requestApplyInsets()
                }
            } else object : AllianceWebViewClient(
                forceOutOfApp = mForceClicksOutOfApp,
                showBrowserBar = mShouldShowNavigation,
                viewPager = mParentViewPager,
                trackingName = mWebviewComponent?.trackingName
            ) {
                override fun onPageFinished(view: WebView?, url: String?) {
                    this@AllianceWebViewFragment.pageFinished(url)
                    view?.requestApplyInsets()
                }
            }
        }
    }

    override fun pageFinished(url: String?) {
        // Set on every finished page, including later navigations, not only the first load.
        hasLoadedInitialUrl = true
    }

    override fun handleUrlLoad(loadedUrl: String?) {
        // Routing loads back through url() applies the same placeholder resolution to each loaded
        // URL.
        url(loadedUrl)
    }

    override fun url(url: String?) {
        // with a model type, the content object is loaded first and used to resolve the url
        val modelType = mModelType
        if (modelType != null) {
            // Runs in lifecycleScope, so the load is cancelled if the fragment's lifecycle is
            // destroyed before it finishes.
            lifecycleScope.launch {
                val id = arguments?.getString("id", null)
                val mediaType = mMediaType ?: MediaType.article
                val personType = ComponentUtil.getPersonTypeFromComponent(mWebviewComponent)
                // A missing entity_id becomes an empty string, while the team and league codes
                // stay nullable.
                val offeringId = arguments?.getString("entity_id", null) ?: ""
                val teamCode = arguments?.getString("team_code", null)
                val leagueCode = arguments?.getString("league_code", null)

                val data = DataProvider.loadModelObject(
                    modelType, id, mediaType, personType, offeringId, teamCode, leagueCode
                )

                if (data != null) {
                    mContentObject = data
                    // Placeholders resolve against "user" and the lowercase model type. For
                    // example, model_type "Article" binds the key "article" to the loaded object.
                    mInitialUrl = ReflectionUtil.resolveParametersInString(
                        url,
                        mutableMapOf(
                            "user" to UserProvider.user,
                            modelType.lowercase() to data
                        )
                    )
                    // Content tracking happens here rather than in trackViewed, which skips
                    // model-backed pages.
                    checkTransformsAndLoad(mInitialUrl)
                    CoreModule.mainStore.dispatchMainThread(UserViewedContent(mContentObject))
                    WebViewUtil.trackAllianceWebView(mWebviewComponent, mContentObject, getParentComponentTrackingName())
                } else {
                    // On failure nothing is loaded and mInitialUrl keeps its previous value; the
                    // toast is posted to the UI thread.
                    activity?.let {
                        it.runOnUiThread {
                            Toast.makeText(context, R.string.content_request_failed, Toast.LENGTH_LONG).show()
                        }
                    }
                }
            }
        } else {
            // Without a model type, only "user" and "persona" are available to the placeholders.
            mInitialUrl = ReflectionUtil.resolveParametersInString(
                url,
                mutableMapOf(
                    "user" to UserProvider.user,
                    "persona" to AppPersonaProvider.currentPersona
                )
            )
            checkTransformsAndLoad(mInitialUrl)
        }
    }

    // urls on the Adobe identity domain are transformed before they are loaded
    override fun checkTransformsAndLoad(url: String?) {
        val adobeDomain = ResourceProvider.getString("ADOBE_IDENTITY_DOMAIN")
        // All four checks must pass. If the domain resource is missing or empty, every URL goes
        // straight to the base loader.
        if (adobeDomain != null && adobeDomain.isNotEmpty() && !url.isNullOrEmpty() && url.contains(adobeDomain)) {
            // The transformed token is posted to the web view and handed to the base url()
            // directly, so it skips placeholder resolution.
            UrlInterceptor.transform(url) { token ->
                mWebView?.post { super.url(token) }
            }
        } else {
            super.url(url)
        }
    }

    override fun loadComponentForWebView() {
        super.loadComponentForWebView()

        // Lowercased once here, so the lowercase key used in url() matches.
        mWebviewComponent?.getStringConfigurationOrNull("model_type")
            ?.let { modelType -> mModelType = modelType.lowercase() }

        // A component web link replaces whatever initial URL the base class set.
        mWebviewComponent?.webLink?.let { webLink -> mInitialUrl = webLink }
    }

    override fun trackViewed() {
        // don't track any children webviews. Rely on tracking of container
        if (mHasChildrenFragments) return

        mWebviewComponent?.trackingName?.let {
            // Screen views are dispatched only for pages without a model type. Model-backed pages
            // are tracked in url() once their content loads.
            if (mModelType.isNullOrEmpty()) {
                val trackingName = mWebviewComponent?.trackingName
                if (trackingName != null) {
                    CoreModule.mainStore.dispatchMainThread(
                        ScreenViewedAnalyticsAction(
                            screenName = trackingName,
                            analyticsDetail = mWebviewComponent?.analyticsDetail,
                            containerName = getParentComponentTrackingName(),
                            component = mWebviewComponent,
                        )
                    )
                }
                // Marked as tracked even when the inner tracking name check fails.
                mHasTracked = true
            }
        }
    }

    /**
     * Track event received from JavaScript land as a partner event
     */
    private fun trackPartnerEvent(trackPartnerEventTopicData: TrackPartnerEventTopicData.In) {
        mWebviewComponent?.also {
            Timber.d("trackPartnerEvent: bridge analytics event: ${trackPartnerEventTopicData.event_name}, partner: ${trackPartnerEventTopicData.partner_name}")

            // determine if we are tracking the event as an internal or partner event
            val trackingMapping = mWebviewComponent?.getMapConfigurationForTracking("inbound_analytics_mapping")
            // evaluate combines the event name and parameters with the inbound mapping and the
            // partner tag. A null result means the event is dropped.
            val model = evaluate(
                trackPartnerEventTopicData.event_name,
                trackPartnerEventTopicData.parameters,
                trackingMapping,
                mWebviewComponent?.getStringConfiguration("partner_tag"),
                AnalyticsLogging(true, AnalyticsDirection.INBOUND)
            )
            model?.also {
                // The partner tag is read again here and sent with the mapped name and parameters.
                fireTracking(EventTrackingAction(
                    model.name,
                    mWebviewComponent?.getStringConfiguration("partner_tag"),
                    model.params
                ))
            }
        } ?: run {
            // Events that arrive before the component is loaded are only logged.
            Timber.d("trackPartnerEvent: component not set")
        }
    }

    companion object {

        @JvmStatic
        fun create(args: Bundle = bundleOf()): AllianceWebViewFragment {
            return AllianceWebViewFragment().apply {
                arguments = args
            }
        }
    }
}
