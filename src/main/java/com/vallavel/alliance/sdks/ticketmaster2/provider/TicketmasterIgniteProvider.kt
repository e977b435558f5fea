/*
 * Connects the Ticketmaster authentication and tickets SDKs to the app's provider system and
 * routes Ticketmaster deep links to their screens. The companion's init creates a single provider,
 * registers it with ProviderManager under "tmignite" and for each handled host, and installs its
 * SSO adapter when the app's auth provider is "ticketmaster". Construction launches setupTMAuth on
 * the main dispatcher. That step builds TMAuthentication from the persona configuration, hands a
 * TicketsSDKClient to TicketsSDKSingleton, and attaches a process lifecycle observer that
 * refreshes the stored access token on each app resume. The authentication field is shared by the
 * SSO adapter, the token refresh and logout, and it stays null until setup succeeds.
 */
package com.vallavel.alliance.sdks.ticketmaster2.provider

import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.ticketmaster2.constants.TMPrePurchaseDetailType
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterPrePurchaseActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterPurchaseActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.debug.IgniteDebugActivity
import com.vallavel.alliance.sdks.ticketmaster2.util.TMIgniteConfiguration
import com.vallavel.alliance.sdks.ticketmaster2.util.TMIgniteKeyManager
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.bootstrap.helpers.InitContainer
import com.vallavel.alliance.sys.bootstrap.helpers.InitializationCallbacks
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.SSOAuthProvider
import com.vallavel.alliance.sys.user.helpers.TicketmasterHelper
import com.vallavel.alliance.sys.util.ProviderHelper
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import com.dranotix.tickets.ticketssdk.TicketsSDKClient
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import timber.log.Timber

/**
 * Meant to exist once: the companion init creates it only while tmProvider is uninitialized.
 */
class TicketmasterIgniteProvider(activity: FragmentActivity, callbacks: InitializationCallbacks) :
    LaunchableSdkProvider, DeepLinkable, IDebugLauncher {

    private val mAppContext: Context = activity.applicationContext
    private val mSSOProvider: SSOAuthProvider
    private var mLifecycleObserver: LifecycleObserver

    /**
     * Set synchronously in the constructor, because the companion init reads it right after
     * construction to decide whether to install the SSO adapter.
     */
    private var mIsSSOProvider = false
    /**
     * Becomes true only after a successful setup, so a repeated setupTMAuth call reports success
     * without building a second client.
     */
    private var mInitComplete = false
    private var isListenerAttached = false

    /**
     * Null until setupTMAuth succeeds, so the null-safe calls in logout and token refresh do
     * nothing before then.
     */
    var authentication: TMAuthentication? = null

    init {
        mLifecycleObserver = object : LifecycleObserver {
            // ProcessLifecycleOwner sends ON_RESUME when the app as a whole returns to the
            // foreground, not for each activity. A failure to launch the refresh is only logged at
            // verbose level.
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResumed() {
                try {
                    updateAccessToken()
                } catch (e: Exception) {
                    Timber.v("Failed to update access token")
                }
            }
        }

        mSSOProvider = object: SSOAuthProvider {
            override var ssoEnabled: Boolean = true
            override fun launchLogin(context: Context?, args: Bundle?) {
                // Does nothing unless args carry "force_initial_deeplink". That string is parsed
                // and reopened as a VIEW intent that carries the whole Bundle, and NEW_TASK allows
                // starting it from a non-activity context.
                args?.getString("force_initial_deeplink")
                    ?.let { deeplink ->
                        val uri = UriProvider.parseUri(deeplink)
                        val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                            // Retain Bundle of Deeplink String
                            putExtras(args)
                            flags = Intent.FLAG_ACTIVITY_NEW_TASK
                        }
                        context?.startActivity(intent)
                    }
            }

            // runBlocking holds the reading thread until the suspend login check returns.
            override val isLoggedIn: Boolean
                get() = runBlocking {
                    ticketmasterIsLoggedIn(this@TicketmasterIgniteProvider)
                }

            // The SDK logout is launched on the main dispatcher and not awaited, so
            // onLogoutFromTicketing runs before the SDK logout has necessarily finished.
            override fun logout() {
                super.logout()
                CoreModule.applicationScope.launch(Dispatchers.Main) {
                    authentication?.logout()
                }
                onLogoutFromTicketing()
            }

        }

        // Order matters: the SSO flag must be set before the constructor returns. initialize only
        // launches a coroutine, so authentication is still null when construction ends.
        checkIfSSOProvider()
        initialize(activity, callbacks)
    }

    private fun checkIfSSOProvider() {
        // The comparison ignores case, so "Ticketmaster" also matches.
        if (CoreModule.env.appParameters.authProvider.equals("ticketmaster", true)) {
            mIsSSOProvider = true
        }
    }

    private fun initialize(activity: FragmentActivity, callbacks: InitializationCallbacks) {
        // Callbacks receive the setup result asynchronously, after the constructor has returned.
        CoreModule.applicationScope.launch(Dispatchers.Main) {
            setupTMAuth(activity, callbacks)
        }
    }

    private fun registerLifecycleListener() {
        if (!isListenerAttached)  {
            // Posted to the main looper because Lifecycle.addObserver must run on the main thread.
            // The flag is set only once the posted block runs.
            Handler(Looper.getMainLooper()).post {
                Timber.v("TM Attaching Lifecycle Listener")
                ProcessLifecycleOwner.get().lifecycle.addObserver(mLifecycleObserver)
                isListenerAttached = true
            }
        }
    }

    private suspend fun setupTMAuth(activity: FragmentActivity, callbacks: InitializationCallbacks)  {
        if (mInitComplete) {
            callbacks.onInitializationComplete(true)
            return
        }
        // When no persona component yields a configuration, this is a default
        // TMIgniteConfiguration.
        val config = getTicketmasterConfig()
        val tmBuilder = TMAuthentication.Builder(config.consumerKey, config.serviceTeam)
            .environment(TMXDeploymentEnvironment.Production)
            .region(TMXDeploymentRegion.US)
        // build returns a Result, and getOrNull turns a failure into a null authentication.
        val result = tmBuilder.build(activity)
        authentication = result.getOrNull()
        if (authentication != null) {
            Timber.v("Good Ticketmaster Ignite object ${result.isSuccess}")
            // The tickets client wraps the new authentication and is published to the singleton
            // before setup is marked complete.
            val ticketsSdkClient = TicketsSDKClient.Builder().authenticationSDKClient(authentication!!).build(activity)
            TicketsSDKSingleton.setTicketsSdkClient(ticketsSdkClient)
            mInitComplete = true
            // The lifecycle listener is attached only after success, so token refreshes only start
            // once authentication exists.
            registerLifecycleListener()
            callbacks.onInitializationComplete(true)
            if (ticketsSdkClient != null) {
                return
            }
        }

        Timber.w("Bad configuration for TM or something went wrong with init")
        // Only a failed Result is sent to LogStash, and its exception message may be null.
        if (result.isFailure) {
            val exception = result.exceptionOrNull()
            LogStash.e(
                message = "Ticketmaster Authentication failed to initialize with error message: ${exception?.message}",
                source = "TicketmasterProvider",
                stage = "setupTMAuth",
                flow = "Ticketmaster",
                action = "Initializing App-Wide TM Auth Object",
                areaOfImpact = "ticketmaster",
                throwable = exception
            )
        }
        callbacks.onInitializationComplete(false)
    }

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // Chooses the screen by URI host. The three manage/ticket-detail hosts open
        // TicketmasterActivity. Any host not listed goes to the purchase screen, including
        // "ticketmaster_purchase_tickets", which init registers.
        when (uri.host) {
            "ticketmaster_ignite_attraction_detail" -> launchPreRetail(context, args, TMPrePurchaseDetailType.ATTRACTION)
            "ticketmaster_ignite_event_detail" -> launchPurchase(context, args)
            "ticketmaster_ignite_venue_detail" -> launchPreRetail(context, args, TMPrePurchaseDetailType.VENUE)
            "ticketmaster_manage_tickets" -> launch(context, args)
            "ticketmaster_ignite_manage_tickets" -> launch(context, args)
            "ticketmaster_ignite_ticket_detail" -> launch(context, args)
            "tm-ignite-debug" -> loadDebugScreen(context)
            else -> launchPurchase(context, args)
        }
    }

    /**
     * A null context does nothing, and null args start the activity with no extras. A "source"
     * entry is copied again under "came_from"; getString gives null there if the value is not a
     * String.
     */
    override fun launch(context: Context?, args: Bundle?) {
        context?.apply {
            val intent = Intent(this, TicketmasterActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            args?.apply {
                intent.putExtras(args)
                // Add in came_from
                if (args.containsKey("source"))
                    intent.putExtra("came_from", args.getString("source"))
            }
            startActivity(intent)
        }
    }

    private fun launchPreRetail(context: Context?, args: Bundle, initialType: TMPrePurchaseDetailType) {
        // Writes the detail type into the caller's Bundle before copying it, so the type reaches
        // TicketmasterPrePurchaseActivity as an extra.
        args.putSerializable("tm_detail_type", initialType)
        context?.apply {
            val intent = Intent(this, TicketmasterPrePurchaseActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtras(args)
            // Add came_from
            if (args.containsKey("source"))
                intent.putExtra("came_from", args.getString("source"))
            startActivity(intent)
        }
    }

    /**
     * Follows the same pattern as launchPreRetail but adds no detail type.
     */
    private fun launchPurchase(context: Context?, args: Bundle) {
        context?.apply {
            val intent = Intent(this, TicketmasterPurchaseActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtras(args)
            // Add came_from
            if (args.containsKey("source"))
                intent.putExtra("came_from", args.getString("source"))
            startActivity(intent)
        }
    }

    private fun updateAccessToken() {
        // Runs on the IO dispatcher. If authentication is null, null is passed to
        // updateTicketmasterToken.
        CoreModule.applicationScope.launch(Dispatchers.IO) {
            val accessToken = authentication?.getToken(AuthSource.ARCHTICS)
            TicketmasterHelper.updateTicketmasterToken(accessToken)
        }
    }

    override fun loadDebugScreen(context: Context?) {
        // Unlike the other launches, this one sets no FLAG_ACTIVITY_NEW_TASK.
        context?.apply {
            val intent = Intent(this, IgniteDebugActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Builds five rows. Only the first has a debug action, and its link is the "tm-ignite-debug"
     * deep link, which handleDeepLink sends to loadDebugScreen. The version strings are fixed
     * here, not read from the SDKs.
     */
    override fun getSdkInformation(): MutableList<SdkInformation> {
        val rowData = mutableListOf<SdkInformation>()
        rowData.add(
            SdkInformation(
            "Ticketmaster Ignite Authentication SDK",
            "3.13.3",
            infoAction = DebugInfoPressAction.LAUNCH_SDK_DEBUG,
            infoLink = UriProvider.createComponentDeeplink("tm-ignite-debug").toString()
        )
        )
        rowData.add(
            SdkInformation(
               "Ticketmaster Ignite Tickets SDK",
                "3.13.8",
                packageName = "com.dranotix.tickets"
            )
        )
        rowData.add(
            SdkInformation(
                "Ticketmaster Ignite Prepurchase SDK",
                "3.6.1",
                packageName = "com.dranotix.prepurchase"
            )
        )
        rowData.add(SdkInformation(
            "Ticketmaster Ignite Purchase SDK",
            "3.6.1",
        ))
        rowData.add(
            SdkInformation(
                "Ticketmaster Ignite DiscoveryAPI SDK",
                "3.6.1",
                packageName = "com.dranotix.discoveryapi"
            )
        )
        return rowData
    }

    fun onLogoutFromTicketing() {
        // ticketingLogout runs directly on the calling thread; nothing is posted to the Handler
        // created here.
        Handler(Looper.getMainLooper()).apply {
            ProviderHelper.ticketingLogout(TicketingProvider.TICKETMASTER)
        }
    }

    companion object {
        /**
         * Reading this before init has run throws UninitializedPropertyAccessException.
         */
        lateinit var tmProvider: TicketmasterIgniteProvider

        @JvmStatic
        fun init(container: InitContainer) {
            // A second call skips creation and registration and reports success to the new
            // callbacks at once.
            if (!::tmProvider.isInitialized) {
                // The container's activity must be a FragmentActivity, or this cast throws
                // ClassCastException.
                tmProvider = TicketmasterIgniteProvider(container.activity as FragmentActivity, container.callbacks)
                ProviderManager.addSdkProvider("tmignite", tmProvider)
                if (tmProvider.mIsSSOProvider) {
                    SSOProvider.ssoAuthProvider = tmProvider.mSSOProvider
                }
                // Each registered host is later passed to handleDeepLink on this instance.
                ProviderManager.registerDeepLinkable("ticketmaster_ignite_manage_tickets", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_manage_tickets", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_ignite_attraction_detail", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_ignite_venue_detail", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_ignite_event_detail", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_ignite_ticket_detail", tmProvider)
                ProviderManager.registerDeepLinkable("ticketmaster_purchase_tickets", tmProvider)
                ProviderManager.registerDeepLinkable("tm-ignite-debug", tmProvider)
            } else {
                container.callbacks.onInitializationComplete(true)
            }
        }

        @JvmStatic
        fun onContextInit(context: Application) {
            // Separate from init: it needs only the Application, not an activity.
            TicketsSDKSingleton.init(context)
        }

        @JvmStatic
        fun getTicketmasterConfig(): TMIgniteConfiguration {
            // The persona-specific component is preferred. The app-store release component is used
            // only when the persona has none. If the key manager returns null for the chosen
            // component, the other one is not tried and the default configuration is returned.
            val persona =
                AppPersonaProvider.getCurrentPersona().component("ticketmaster_ignite_persona_config") ?: AppPersonaProvider.getAppStoreRelease().component("ticketmaster_ignite_config")
            persona?.let {
                TMIgniteKeyManager.getIgniteConfigurationFromComponent(it)?.let { return it }
            }
            return TMIgniteConfiguration()
        }
    }
}
