/*
 * Turns incoming deep links, given either as an Intent or as a Uri with a Bundle, into screen
 * launches. The Intent path merges the intent's extras and the query parameters into a bundle. The
 * Uri path then records UTM and click tracking, stores route_url and may switch persona before
 * routing. handleInterceptIfNeeded waits for app and persona data and sends the user to SSO when
 * "sso" is "true" and they are logged out. handleDeepLinkRouting picks a target by host: a
 * registered provider, an inbox view, one of four webview types, a debug screen, or a configured
 * component resolved by loadComponent and opened by openScreenComponent. The companion holds a
 * lazily created singleton, and launchDeepLink fires plain ACTION_VIEW intents.
 */
package com.vallavel.alliance.sys.providers

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Toast

import androidx.core.net.toUri
import androidx.core.os.bundleOf

import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.components.RotatableComponentDrawerActivity
import com.vallavel.alliance.components.RotatableComponentToolbarActivity
import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerActivity
import com.vallavel.alliance.components.debug.AllianceDebugMainActivity
import com.vallavel.alliance.components.debug.data.AdminFeedDetailActivity
import com.vallavel.alliance.components.debug.data.AdminFeedViewActivity
import com.vallavel.alliance.components.debug.info.DebugInfoActivity
import com.vallavel.alliance.components.inbox.InboxHelper
import com.vallavel.alliance.components.preference.PreferencesActivity
import com.vallavel.alliance.components.repeatablesplash.LottieActivity
import com.vallavel.alliance.components.sso.SSOActivity
import com.vallavel.alliance.components.videoplayer.ui.VideoActivity
import com.vallavel.alliance.constants.WebviewType
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sdks.firebaseremoteconfig.ui.debug.RemoteConfigDebugActivity
import com.vallavel.alliance.sdks.reviews.InAppReviewHelper
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.ui.AllianceDebugActivity
import com.vallavel.alliance.sys.debug.dependencyinfo.ui.DeveloperSdkAndDependencyInfoActivity
import com.vallavel.alliance.sys.debug.developer.DeveloperPreferencesActivity
import com.vallavel.alliance.sys.debug.user.UserDataDebugScreenActivity
import com.vallavel.alliance.sys.exceptions.AllianceDataException
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.analytics.FirebaseAnalyticsProvider
import com.vallavel.alliance.sys.providers.analytics.FirebaseUTMModel
import com.vallavel.alliance.sys.recovery.RecoveryActivity
import com.vallavel.alliance.sys.redux.actions.ItemClickedAnalyticsAction
import com.vallavel.alliance.sys.redux.actions.UserLoadedMainDeeplink
import com.vallavel.alliance.sys.tab.MenuTabInfo
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.sys.util.GeneralUtils
import com.vallavel.alliance.sys.util.MenuUtil
import com.vallavel.alliance.sys.util.android.ContextUtils
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.net.URISyntaxException

import kotlinx.serialization.json.Json

import timber.log.Timber

/**
 * The constructor is protected, so instances are normally made through the companion's init; the
 * stored context is the application context rather than the caller's.
 */
open class RoutingProvider protected constructor(c: Context) {
    var mContext: Context = c.applicationContext

    /**
     * Does nothing when the intent is null or has no data Uri. Extras are copied first and query
     * parameters second, so a parameter overwrites an extra with the same key as a String. For
     * example, extra "sso" plus ?sso=true leaves "true".
     */
    fun handleDeepLinkImpl(context: Context, intent: Intent?) {
        intent?.let {
            val bundle = Bundle()
            // Use any extras provided on the intent as defaults
            it.extras?.let { extrasBundle ->
                bundle.putAll(extrasBundle)
            }

            it.data?.let { uri ->
                // Any url params passed in should be set to the bundle to make them readily available
                for (key in uri.queryParameterNames) {
                    // For a repeated key only the first value is kept, so ?a=1&a=2 stores "1".
                    val value = uri.getQueryParameter(key)
                    bundle.putString(key, value)
                }

                handleDeepLinkImpl(context, uri, bundle)
            }
        }
    }

    /**
     * The companion's handleDeepLink calls this overload directly with the caller's bundle, so on
     * that path query parameters are not copied into the bundle. Tracking runs before any persona
     * switch, so it is recorded even when routing is deferred.
     */
    fun handleDeepLinkImpl(context: Context, uri: Uri, bundle: Bundle) {
        handleUtmTracking(uri)

        // Adds support for click tracking via the click_tracking_name and click_tracking_labels query params
        handleClickTracking(uri)

        // route_url keeps the full original link; the audio cases in openScreenComponent read it
        // back, and a fallback retry reuses this same bundle.
        bundle.putString("route_url", "$uri")

        // When the link names a persona that should become current, routing waits for the update
        // callback, and the early return stops the link from being routed twice.
        uri.getQueryParameter("persona_lookup_key")?.let { personaKey ->
            if (AppPersonaProvider.shouldUpdateCurrentPersona(personaKey)) {
                AppPersonaProvider.updateCurrentPersonaIfNeeded(personaKey) {
                    // Posting to the main looper runs the activity finishing and the launch on the
                    // UI thread. finishAffinity closes the current task's activities before the
                    // target starts.
                    Handler(Looper.getMainLooper()).post {
                        if (ContextUtils.isActivity(context)) {
                            ContextUtils.getActivity(context)?.finishAffinity()
                        }
                        // The flag is set only on this persona-switch path, after the update has
                        // finished.
                        bundle.putBoolean("force_restart_activity", true)
                        handleInterceptIfNeeded(context, uri, bundle)
                    }
                }
                return
            }
        }

        handleInterceptIfNeeded(context, uri, bundle)
    }

    /**
     * Routing runs inside the getAppAndPersona callback, so the persona and menu lookups used
     * later see loaded data. Only the string value "true" for "sso" triggers the login check; an
     * absent key goes straight to routing.
     */
    private fun handleInterceptIfNeeded(context: Context, uri: Uri, bundle: Bundle) {
        AppPersonaProvider.getAppAndPersona { _, _ ->
            if (bundle.containsKey("sso") && bundle.getString("sso", "false") == "true") {
                if (SSOProvider.ssoAuthProvider.isLoggedIn) {
                    handleDeepLinkRouting(context, uri, bundle)
                } else {
                    // When logged out, the SSO screen receives the whole routing bundle as extras
                    // and routing stops here.
                    val intent = SSOProvider.ssoAuthProvider.getSSOScreenIntent(context)
                    intent.putExtras(bundle)
                    context.startActivity(intent)
                }
            } else {
                handleDeepLinkRouting(context, uri, bundle)
            }
        }
    }

    /**
     * Interceptors and the crash key run before host dispatch. ProviderManager is checked first,
     * so a provider that claims a host such as "settings" takes it over from the built-in
     * branches. A Uri with no host routes nowhere, and any unlisted host falls through to a
     * component lookup.
     */
    private fun handleDeepLinkRouting(context: Context, uri: Uri, bundle: Bundle) {
        UriQueryParamInterceptor.handleIntercepts(uri)

        // Record the last deep link
        CrashlyticsUtil.setKey("last_deeplink", "$uri")

        uri.host?.let { host ->
            if (ProviderManager.canProviderHandleDeepLink(host)) {
                // Providers get the link and its host as data_uri and data_host in addition to the
                // routing bundle.
                bundle.putString("data_uri", "${uri}")
                uri.host.let {
                    bundle.putString("data_host", "$it")
                }
                ProviderManager.handleDeepLink(context, host, uri, bundle)
            } else if (host == "fancatch") {
                // The early return is the only exit before the end of the chain; the other
                // branches also end the method after launching.
                launchFanCatchLink(context, uri)
                return
            } else if (InboxHelper.isInboxView(host)) {
                InboxHelper.openInboxView(context, host, uri, bundle)
            } else if (host == "review") {
                // The review flow needs an Activity; any other context type is passed as null.
                InAppReviewHelper.startReviewFlow(context as? Activity)
            } else if (host == "open_webview") {
                // These four hosts share openWebView and differ only in the WebviewType recorded
                // in the bundle.
                openWebView(WebviewType.PARTNER, context, host, uri, bundle)
            } else if (host == "open_alliance_webview") {
                openWebView(WebviewType.ALLIANCE, context, host, uri, bundle)
            } else if (host == "advanced_webview") {
                openWebView(WebviewType.ADVANCED, context, host, uri, bundle)
            } else if (host == "secure_webview") {
                openWebView(WebviewType.SECURE, context, host, uri, bundle)
            } else if (host == "launch_app") {
                launchApp(context, bundle)
            } else if (host == "sso_pitch") {
                val intent = Intent(context, SSOActivity::class.java)
                context.startActivity(intent)
            } else if (host == "lottie_repeatable_screen") {
                val intent = Intent(context, LottieActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            } else if (host == "settings") {
                val intent = Intent(context, PreferencesActivity::class.java)
                context.startActivity(intent)
            } else if (host == "_") {
                val intent = Intent(context, DebugInfoActivity::class.java)
                context.startActivity(intent)
            } else if (host == "admin-feed-view") {
                val intent = Intent(context, AdminFeedViewActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            } else if (host == "admin-feed-detail") {
                val intent = Intent(context, AdminFeedDetailActivity::class.java)
                intent.putExtras(bundle)
                context.startActivity(intent)
            } else if (host == "debug_tools") {
                val intent = Intent(context, AllianceDebugMainActivity::class.java)
                context.startActivity(intent)
            } else if (host == "advanced-settings") {
                val intent = Intent(context, DeveloperPreferencesActivity::class.java)
                context.startActivity(intent)
            } else if (host == "sdkInfo") {
                val intent = Intent(context, DeveloperSdkAndDependencyInfoActivity::class.java)
                context.startActivity(intent)
            } else if (host == "debug") {
                val intent = Intent(context, AllianceDebugActivity::class.java)
                context.startActivity(intent)
            } else if (host == "userDataMapsDebug") {
                val intent = Intent(context, UserDataDebugScreenActivity::class.java)
                context.startActivity(intent)
            } else if (host == "remoteConfigInfo") {
                val intent = Intent(context, RemoteConfigDebugActivity::class.java)
                context.startActivity(intent)
            } else {
                // Any other host is treated as a component lookup key in the current persona's
                // configuration.
                loadComponent(context, host, uri, bundle)
            }
        }
    }

    /**
     * Works on a copy of the bundle, so the caller's bundle is left unchanged. The
     * component_lookup_key value is mirrored under component_uri_lookup_key, and query parameters
     * are copied again so they win over existing bundle values.
     */
    private fun openWebView(webviewType: WebviewType, context: Context, host: String, uri: Uri, bundle: Bundle) {
        val webviewBundle = Bundle()
        webviewBundle.putAll(bundle)
        webviewBundle.putSerializable("webview_type", webviewType)

        if (webviewBundle.containsKey("component_lookup_key")) {
            webviewBundle.putString(
                "component_uri_lookup_key",
                webviewBundle.getString("component_lookup_key")
            )
        }

        // put all query params in bundle
        for (key in uri.queryParameterNames) {
            val value = uri.getQueryParameter(key)
            webviewBundle.putString(key, value)
        }

        // only advanced and secure webviews can be displayed as a modal.
        // show_in_modal=true in a deep link may override this for ComponentWebviews
        val showInModal = uri.getQueryParameter("show_in_modal")?.toBoolean()
            ?: if (host == "advanced_webview") {
                ComponentProvider.component(
                    host, webviewBundle.getString("group_uuid", null)
                )?.getBooleanConfiguration("show_in_modal") ?: false
            } else if (host == "secure_webview") {
                true
            } else false

        // allow_rotation is read as a String, so a missing key gives "false" and only "true"
        // enables the rotatable activities.
        val allowRotation = webviewBundle.getString("allow_rotation", "false")?.toBoolean() ?: false

        // Decide which webview based on which deep link we came from and whether we are in app
        val intent: Intent? = if (showInModal || loadActivityWithBackButton("", bundle)
            || !isComponentTopLevel(host, uri)
        ) {
            if (allowRotation) {
                Intent(context, RotatableComponentToolbarActivity::class.java)
            } else {
                Intent(context, ComponentToolbarActivity::class.java)
            }
            // we have a component toolbar activity that will have a back button enabled
            // set params for component toolbar activity here
            ?.apply {
                putExtra("has_up_button", true)
            }
        } else {
            // a top level view and is not a modal.
            // this should have the drawer menu enabled
            if (allowRotation) {
                Intent(context, RotatableComponentDrawerActivity::class.java)
            } else {
                Intent(context, ComponentDrawerActivity::class.java)
            }
            // set params for component drawer activity here
            ?.apply {
                putExtra("has_up_button", false)
            }
        }

        // use the default intent
        intent?.let {
            it.putExtras(webviewBundle)
            it.putExtra("component_key", host)
            context.startActivity(it)
        }
    }

    /**
     * Looks the component up inside group_uuid first and by key alone otherwise. When nothing is
     * found, it shows a toast and retries with the first menu item's deep link. If that link
     * equals the failing one, it records an exception and opens recovery instead, which prevents
     * endless re-routing.
     */
    private fun loadComponent(context: Context, key: String, uri: Uri, bundle: Bundle) {
        AppPersonaProvider.getAppAndPersona { _, persona ->
            // If we have a group_id, confirm the component we're looking up exists within that group.
            (bundle.getString("group_uuid")?.let { groupId ->
                ComponentProvider.component(key, groupId)
            }
                // If we don't have a group_id, or it isn't in that group, look it up by lookup key alone.
                ?: run {
                    ComponentProvider.component(key)
                })
                ?.let { comp ->
                    openScreenComponent(context, key, uri, bundle, comp)
                } ?: run {
                    // given we were unable to find a component, if this uri is not the same as last deeplink
                    // we can infinitely recurse. Lets prevent that by failing gracefully.
                    Toast.makeText(context, "Unknown component $key", Toast.LENGTH_LONG).show()

                    // we have a failed deeplink
                    // do we have a deeplink for first menu item
                    val firstMenu = persona.menu.menuItems.firstOrNull()
                    // Example: host "foo" is unknown and the first menu item links to the home
                    // screen; that link differs from the current one, so routing is retried with
                    // it and the original bundle.
                    if (firstMenu?.deepLink != null) {
                        // is this different from current deeplink?
                        if (uri.toString() != firstMenu.deepLink) {
                            // we can try again
                            val newUri = Uri.parse(firstMenu.deepLink)
                            // The retry calls handleDeepLinkRouting directly, so tracking, persona
                            // switching and the SSO check are not repeated for the fallback link.
                            handleDeepLinkRouting(context, newUri, bundle)
                            return@getAppAndPersona
                        }
                    }

                    // we can't even retry, so just go to recovery
                    FirebaseCrashlytics.getInstance().recordException(
                        AllianceDataException(
                            "Requested Component $key failed to load and is " +
                                    "either the first menu item of ${persona.getLookupKey()} or the persona data " +
                                    "is invalid."
                        )
                    )
                    // Recovery is reached when the persona has no first menu deep link or that
                    // link is the one that just failed.
                    val intent = Intent(context, RecoveryActivity::class.java)
                    context.startActivity(intent)
                }
        }
    }

    /**
     * The video and audio cases build a fresh bundle that starts with the component's tracking
     * name and take only the values they need. The default case passes the full routing bundle
     * instead.
     */
    private fun openScreenComponent(context: Context, key: String, uri: Uri, bundle: Bundle, comp: Component) {
        val componentBundle = Bundle().apply {
            putString("name", comp.trackingName)
        }
        // Pick the activity and extras for the requested component.
        val intent: Intent? = when (key) {
            "video_detail" -> {
                componentBundle.apply {
                    putString(
                        "video_id", uri.getQueryParameter("video_id")
                    )
                    putString("media_tag", uri.getQueryParameter("media_tag"))
                    putString(
                        "league_code", uri.getQueryParameter("league_code")
                    )
                    putString(
                        "team_code", uri.getQueryParameter("team_code")
                    )
                    // The parent tracking name is forwarded only when it is present and not blank.
                    uri.getQueryParameter("parent_component_tracking_name")?.let {
                        if (it.isNotBlank()) {
                            putString("parent_component_tracking_name", it)
                        }
                    }
                }
                Intent(context, VideoActivity::class.java).apply {
                    putExtras(componentBundle)
                }
            }
            "audio_detail" -> {
                componentBundle.apply {
                    putString(
                        "audio_id",
                        uri.getQueryParameter("audio_id")
                    )
                    // audio_detail and live_audio_player differ in is_audio_stream; both open
                    // modally.
                    putBoolean("is_audio_stream", false)
                    putBoolean("show_in_modal", true)
                    // The link stored as route_url during routing is forwarded; if it is absent
                    // the value is an empty string.
                    putString("route_url", bundle.getString("route_url", ""))
                    uri.getQueryParameter("parent_component_tracking_name")?.let {
                        if (it.isNotBlank()) {
                            putString("parent_component_tracking_name", it)
                        }
                    }
                }
                Intent(context, AudioPlayerActivity::class.java).apply {
                    putExtras(componentBundle)
                    putExtra("component_key", key)
                }
            }
            "live_audio_player" -> {
                componentBundle.apply {
                    putBoolean("is_audio_stream", true)
                    putBoolean("show_in_modal", true)
                    putString("route_url", bundle.getString("route_url", ""))
                }
                Intent(context, AudioPlayerActivity::class.java).apply {
                    putExtras(componentBundle)
                    putExtra("component_key", "live_audio_player")
                }
            }
            else -> {
                // Check if this component should have secondary drawer menu or not
                // before creating the new Intent.
                val allowRotation = bundle.getString("allow_rotation")?.toBoolean() ?: false

                // A back button is used when the component is not top-level or looks like a detail
                // or modal screen; top-level components get the drawer.
                val activityHasBackButton: Boolean = shouldActivityHaveBackButton(uri, key, bundle)
                if (activityHasBackButton) {
                    if (allowRotation) {
                        Intent(context, RotatableComponentToolbarActivity::class.java)
                    } else {
                        Intent(context, ComponentToolbarActivity::class.java)
                    }?.apply {
                        putExtras(bundle)
                        putExtra("component_key", key)
                    }
                } else {
                    // Mark a UserLoadedMainDeeplink with the uri received from the deep link before
                    // the top-level activity is launched.
                    CoreModule.mainStore.dispatchMainThread(UserLoadedMainDeeplink(uri))

                    if (allowRotation) {
                        Intent(context, RotatableComponentDrawerActivity::class.java)
                    } else {
                        Intent(context, ComponentDrawerActivity::class.java)
                    }?.apply {
                        putExtras(bundle)
                        putExtra("component_key", key)

                        // Check if this is a top-level tab, if so we'll need to attach extras to pass
                        // through the parent menuItem lookup key and guid, and the serialized tab menu info.
                        if (isComponentTabInTopLevel(key, bundle) && bundle.containsKey("select").not()) {
                            val menuInfo = getMenuInfoForTabbedComponent(key, bundle)
                            // This overrides the component_key put just above with the parent's
                            // lookup key.
                            putExtra("component_key", menuInfo.parentLookupKey)
                            putExtra("group_uuid", menuInfo.parentLookupGuid)
                            putExtra(
                                "menu_tab_info",
                                Json.encodeToString(MenuTabInfo.serializer(), menuInfo)
                            )
                        }
                    }
                }
            }
        }

        // use the default intent
        intent?.let {
            context.startActivity(it)
        }
    }

    /**
     * Dispatches only when click_tracking_name is present; labels may be null. This method is
     * public, so it can be called on its own without routing.
     */
    fun handleClickTracking(uri: Uri) {
        val clickTrackingName = uri.getQueryParameter("click_tracking_name")
        if (clickTrackingName != null) {
            val clickTrackingLabels = uri.getQueryParameter("click_tracking_labels")
            CoreModule.mainStore.dispatchMainThread(
                ItemClickedAnalyticsAction(
                    clickTrackingName, clickTrackingLabels
                )
            )
        }
    }

    /**
     * Any parameter whose name starts with "utm_" (case-sensitive) marks the link as a UTM link.
     * Example: ?utm_source=x builds a model with source "x" and the other four fields null.
     */
    private fun handleUtmTracking(uri: Uri) {
        val isUTMDeepLink = uri.queryParameterNames.any { queryName -> queryName.startsWith("utm_") }
        if (isUTMDeepLink) {

            val utmModel = FirebaseUTMModel(
                uri.getQueryParameter("utm_source"),
                uri.getQueryParameter("utm_campaign"),
                uri.getQueryParameter("utm_medium"),
                uri.getQueryParameter("utm_content"),
                uri.getQueryParameter("utm_term")
            )

            FirebaseAnalyticsProvider.setUTMs(utmModel)
        }
    }

    /**
     * A key containing "_detail" in any letter case, or a bundle flag is_detail or show_in_modal
     * read through GeneralUtils, selects the toolbar activity with a back button.
     */
    private fun loadActivityWithBackButton(key: String, bundle: Bundle = Bundle()): Boolean =
        key.contains("_detail", ignoreCase = true) || GeneralUtils.checkBundleBooleanUriParam(bundle, "is_detail") ||
                GeneralUtils.checkBundleBooleanUriParam(bundle, "show_in_modal")

    private fun launchApp(context: Context, bundle: Bundle) {
        PackageUtils.startOutsideApplicationOrShopWithBundle(context, bundle)
    }

    /**
     * Webview hosts count as top-level when their component_lookup_key or link parameter is a
     * persona menu key. Other hosts count when the bare host, the host combined with group_uuid,
     * or a tab of a top-level item matches. With the default empty bundle, group_uuid is null.
     */
    private fun isComponentTopLevel(host: String, uri: Uri, args: Bundle = bundleOf()): Boolean {
        val topLevelComps = AppPersonaProvider.getCurrentPersona().menuComponentLookupKeys
        val key = MenuUtil.getHostKeyWithGuid(host, args.getString("group_uuid"))
        return if (host == "open_webview" || host == "open_alliance_webview") {
            topLevelComps.contains(uri.getQueryParameter("component_lookup_key")) ||
                    topLevelComps.contains(uri.getQueryParameter("link"))
        } else {
            topLevelComps.contains(host) || topLevelComps.contains(key) ||
                    isComponentTabInTopLevel(host, args)
        }
    }

    /**
     * Tab membership is keyed by the host combined with group_uuid through MenuUtil, so the same
     * host under another group may not match.
     */
    private fun isComponentTabInTopLevel(host: String, args: Bundle = bundleOf()) =
        AppPersonaProvider.getCurrentPersona().tabComponentToParentMap.containsKey(
            MenuUtil.getHostKeyWithGuid(host, args.getString("group_uuid"))
        )

    /**
     * Public; true when the component is not top-level or its key or bundle marks it as detail or
     * modal.
     */
    fun shouldActivityHaveBackButton(
        uri: Uri, host: String, bundle: Bundle = Bundle()
    ): Boolean = !isComponentTopLevel(host, uri, bundle) ||
            loadActivityWithBackButton(host, bundle)

    /**
     * The map value splits on "|" into parent key and parent guid. A missing entry becomes "",
     * which splits to [""], giving an empty parentLookupKey and a null parentLookupGuid.
     */
    private fun getMenuInfoForTabbedComponent(host: String, args: Bundle = Bundle()): MenuTabInfo {
        return (AppPersonaProvider.getCurrentPersona().tabComponentToParentMap[MenuUtil.getHostKeyWithGuid(
            host, args.getString("group_uuid")
        )] ?: "").split("|").let { parentKeys ->
            // The map's value is "parentKey|parentGuid"; the tab itself is the host with its own group uuid.
            MenuTabInfo(
                parentLookupGuid = parentKeys.getOrNull(1),
                parentLookupKey = parentKeys.firstOrNull(),
                componentLookupKey = host,
                guid = args.getString("group_uuid")
            )
        }
    }

    private fun launchFanCatchLink(context: Context, uri: Uri) {
        // Builds an https link from the first configured link builder host and the token;
        // any failure is logged instead of crashing.
        try {
            val token = uri.getQueryParameter("token")
            val linkBaseUrl = CoreModule.env.appParameters.linkBuilderBaseUrl.split(",").first()

            if (linkBaseUrl.isNotEmpty()) {
                val intent = Intent(Intent.ACTION_VIEW, "https://$linkBaseUrl/$token".toUri())
                PackageUtils.safeLaunchIntent(context, intent)
            }
        } catch (exception: Exception) {
            LogStash.e(
                logMessage = "Failed to transform or launch internal fancatch deeplink with token",
                tag = "RoutingProvider",
                lineNumber = "launchFanCatchLink",
                userModule = "Routing",
                component = "Routing",
                exception = exception
            )
        }
    }

    companion object {
        /**
         * Set by init and reused by every later getInstance call.
         */
        private var instance: RoutingProvider? = null

        @JvmStatic
        fun init(context: Context) {
            // init replaces any existing instance, which discards the earlier one.
            instance = RoutingProvider(context.applicationContext)
        }

        @JvmStatic
        fun getInstance(context: Context? = CoreModule.appContext): RoutingProvider {
            if (instance == null) {
                init(context?.applicationContext ?: CoreModule.appContext)
            }
            // Non-null here, because init has just run when instance was null.
            return instance!!
        }

        @JvmStatic
        fun handleDeepLink(context: Context, uri: Uri, bundle: Bundle = Bundle()) {
            getInstance(context).handleDeepLinkImpl(context, uri, bundle)
        }

        @JvmStatic
        fun handleDeepLink(context: Context, intent: Intent?) {
            getInstance(context).handleDeepLinkImpl(context, intent)
        }

        @JvmStatic
        fun launchDeepLink(context: Context, urlString: String?) {

            if (urlString == null) {
                LogStash.e(
                    logMessage = "User Attempted to launch deeplink with null url",
                    tag = "RoutingProvider",
                    lineNumber = "launchDeepLink",
                    userModule = "Routing",
                    component = "Routing"
                )
            } else {
                try {
                    // Surrounding whitespace is trimmed before conversion. A URISyntaxException is
                    // logged together with the url and the error message.
                    launchDeepLink(context, urlString.trim().toUri().parseUri())
                } catch (e: URISyntaxException) {
                    Timber.w("Unable to parse URI")
                    LogStash.e(
                        logMessage = "Failed to parse uri for deeplink during routing",
                        tag = "RoutingProvider",
                        lineNumber = "launchDeepLink",
                        userModule = "Routing",
                        component = "Routing",
                        extras = mapOf(
                            "uri" to urlString,
                            "error" to e.message
                        )
                    )
                }
            }
        }

        @JvmStatic
        fun launchDeepLink(context: Context, uri: Uri) {
            try {
                // When no activity can handle the Uri, the ActivityNotFoundException is caught and
                // only a warning is logged.
                context.startActivity(Intent(Intent.ACTION_VIEW, uri))
            } catch (e: ActivityNotFoundException) {
                Timber.w("launchDeepLink - Unable to parse URI")
            }
        }
    }
}
