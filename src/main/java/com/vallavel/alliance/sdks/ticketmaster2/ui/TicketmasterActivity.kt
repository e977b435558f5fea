/*
 * Hosts the tickets screen: after the toolbar, back handling and an analytics observer are set up,
 * it waits for the app persona, then loads the provider configuration and builds the
 * authentication client and the tickets client. If stored access tokens validate, it fetches
 * member details and shows the events fragment. Otherwise it launches the SDK login screen through
 * loginLauncher, whose result saves the token, records the user and then either opens an SSO
 * destination URL or shows the events. The authentication field is shared by setup, user fetching
 * and logout, so calls through it are skipped until loadAuth assigns it. Back, up and a cancelled
 * login all finish the screen, first opening the persona's initial deep link when this activity is
 * the task root.
 */
package com.vallavel.alliance.sdks.ticketmaster2.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.Menu
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.ticketmaster.R
import com.vallavel.alliance.sdks.ticketmaster2.helpers.TMHelper
import com.vallavel.alliance.sdks.ticketmaster2.helpers.TMTicketsAnalyticsHelper
import com.vallavel.alliance.sdks.ticketmaster2.provider.TicketmasterIgniteProvider
import com.vallavel.alliance.sdks.ticketmaster2.util.TMIgniteConfiguration
import com.vallavel.alliance.sdks.ticketmaster2.util.TMIgniteKeyManager
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.user.helpers.TicketmasterHelper
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.sys.util.ProviderHelper
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.dranotix.authenticationsdk.AccessTokenData
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.TMMemberInfo
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import com.dranotix.tickets.event_tickets.TicketsSDKModule
import com.dranotix.tickets.eventanalytic.UserAnalyticsDelegate
import com.dranotix.tickets.ticketssdk.TicketsColors
import com.dranotix.tickets.ticketssdk.TicketsSDKClient
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.util.TMTicketsBrandingColor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import timber.log.Timber

@Suppress("unused")
class TicketmasterActivity : AppCompatActivity() {

    /**
     * Assigned only in loadAuth; it stays null when the builder's result is a failure, and
     * setupTicketsSDKClient then returns before any login or tickets screen is shown.
     */
    var authentication: TMAuthentication? = null

    lateinit var mToolbar: Toolbar
    /**
     * Assigned in onCreate before any path can read it; it is passed on only for a fresh login, in
     * updateUserAccountData.
     */
    private lateinit var mCameFrom: String

    private var viewmodel: TicketmasterViewModel? = null

    private var currentConfig = TMIgniteConfiguration()
    /**
     * True only when the configured authProvider is exactly "ticketmaster"; here it is only
     * written to a debug log.
     */
    private val igniteIsMainAuthProvider: Boolean =
        CoreModule.env.appParameters.authProvider == "ticketmaster"

    private var moduleLiveData = MutableLiveData<List<TicketsSDKModule>>()

    /* Read branding color from config */
    private val brandingColor by lazy { ColorProvider.getColor(this, "style_config.primary_color") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticketmaster)

        mToolbar = findViewById(R.id.tm_toolbar)
        setSupportActionBar(mToolbar)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        CrashlyticsUtil.log("Loading Ticketmaster Activity")
        // Inset handling is applied only from API level 35 upward.
        if (Build.VERSION.SDK_INT >= 35) {
            handleInsets()
        }

        // A missing extras bundle or missing "came_from" key both fall back to "app".
        mCameFrom = intent.extras?.getString("came_from") ?: "app"
        viewmodel = ViewModelProvider(this).get(TicketmasterViewModel::class.java)

        setupAnalytics()

        // Register activity-level back handler
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })

        // Auth loading waits for the persona callback; both values it supplies are ignored.
        // Running in lifecycleScope means the suspend loadAuth is cancelled if the activity is
        // destroyed first.
        AppPersonaProvider.getAppAndPersona { _, _ -> lifecycleScope.launch { loadAuth() } }
    }

    protected fun handleInsets() {
        // If using a toolbar, then apply edge-to-edge handling
        val toolbar = findViewById<Toolbar>(R.id.tm_toolbar)
        if (toolbar != null) {
            ViewCompat.setOnApplyWindowInsetsListener(toolbar) { v, insets ->
                val bars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout()
                )
                // Only the top inset of system bars and display cutout is applied, so the toolbar
                // sits below the status bar; the other sides are reset to zero. Returning insets
                // unconsumed lets other views still receive them.
                v.updatePadding(top = bars.top, bottom = 0, left = 0, right = 0)
                insets

            }
        }
    }

    private fun setupAnalytics() {
        // Do not forget to setup analytics handler!
        UserAnalyticsDelegate.handler.liveData.observeForever(userAnalyticsObserver)
    }

    override fun onDestroy() {
        super.onDestroy()
        UserAnalyticsDelegate.handler.liveData.removeObserver(userAnalyticsObserver)
    }

    override fun onSupportNavigateUp(): Boolean {
        handleBackPressed()
        return true
    }

    private fun handleBackPressed() {
        // The deep link is launched before finish so that, when nothing sits beneath this activity
        // in the task, the app opens its start screen instead of leaving the task empty.
        launchInitialDeepLinkIfRoot()
        finish()
    }

    private fun launchInitialDeepLinkIfRoot() {
        if (isTaskRoot) {
            AppPersonaProvider.getAppAndPersona { _, _ ->
                val appIntent = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(AppPersonaProvider.getCurrentPersona().initialDeepLink)
                )
                PackageUtils.safeLaunchIntent(this, appIntent)
            }
        }
    }

    suspend fun loadAuth() {
        // Order matters: the configuration is stored in the view model and the key manager before
        // its consumer key and service team build the authentication client for the production
        // environment and US region.
        currentConfig = TicketmasterIgniteProvider.getTicketmasterConfig()

        viewmodel?.currentConfig = currentConfig
        TMIgniteKeyManager.saveCurrentIgniteConfiguration(currentConfig)

        val authBuilder = TMAuthentication.Builder(currentConfig.consumerKey, currentConfig.serviceTeam)
            .environment(TMXDeploymentEnvironment.Production)
            .region(TMXDeploymentRegion.US)
            .colors(createTMAuthenticationColors(brandingColor))
        val authResult = authBuilder.build(this)

        // getOrNull turns a failed build into null, which setupTicketsSDKClient treats as "do
        // nothing".
        authentication = authResult.getOrNull()

        Timber.i("TicketmasterIgniteActivity Auth Result " + authResult.isSuccess)
        CrashlyticsUtil.log("Loading Ticketmaster Authentication")

        setupTicketsSDKClient(authentication)
    }

    /**
     * Registering as a property initializer runs at construction, which satisfies the rule that
     * result launchers be registered before the activity starts.
     */
    private val loginLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            when (result.resultCode) {
                // A missing extra falls back to a default AccessTokenData, and an empty archtics
                // token is stored as null. A fresh-login fetch records the user. If the extras
                // carry SSO parameters, a second, non-fresh fetch updates the user, opens the
                // destination URL and finishes. Otherwise details are fetched again and the events
                // are shown. Each callback runs only when its fetch returns data.
                Activity.RESULT_OK -> {
                    // RESULT_OK from the TicketsModule - this should be the AccessTokenData
                    val accessTokenData = result.data
                        ?.getParcelableExtra<AccessTokenData>("ACCESS_TOKEN_DATA") ?: AccessTokenData()

                    updateToken(accessTokenData.archticsAccessToken.ifEmpty { null })
                    fetchUserDetails(isFreshLogin = true) {
                        if (checkForSSOParams(intent.extras ?: bundleOf())) {
                            fetchUserDetails(isFreshLogin = false) {
                                loadSSOFlow(intent.extras ?: bundleOf())
                                finish()
                            }
                        } else {
                            fetchUserDetails()
                            presentTicketsView()
                        }
                    }
                }
                Activity.RESULT_CANCELED -> {
                    // The user has backed out of the login view - close out the Activity
                    launchInitialDeepLinkIfRoot()
                    finish()
                }
            }
        }

    // END LOGIN ACTIVITY LAUNCHER AND CALLBACK HANDLER

    // TICKETS SDK FUNCTIONS

    private fun createTMAuthenticationColors(color: Int): TMAuthentication.ColorTheme {
        // the same brand color is used in both light and dark modes
        val light = Color(color)
        val dark = Color(color)
        // lightColors and darkColors take primary, primaryVariant and secondary positionally, so
        // all three get the brand color, with white for onPrimary.
        return TMAuthentication.ColorTheme(
            lightColors = lightColors(light, light, light, onPrimary = Color.White),
            darkColors = darkColors(dark, dark, dark, onPrimary = Color.White)
        )
    }

    private fun createTicketsColors(color: Int): TicketsColors {
        // the same brand color is used in both light and dark modes
        val light = Color(color)
        val dark = Color(color)
        // Same palette as the authentication theme, so the login and tickets screens share one
        // brand color.
        return TicketsColors(
            light = lightColors(light, light, light, onPrimary = Color.White),
            dark = darkColors(dark, dark, dark, onPrimary = Color.White)
        )
    }

    /*
    ** There are several locations to set the brand color.
    ** Each location provides a different concept; see `TMTicketsBrandingColor` class for details.
    */
    private fun setupTicketsColors() {
        // The same brand color is applied to tickets, branding and header.
        val c = brandingColor
        TMTicketsBrandingColor.setTicketColor(this, c)
        TMTicketsBrandingColor.setBrandingColor(this, c)
        TMTicketsBrandingColor.setHeaderColor(this, c)
    }

    private suspend fun setupTicketsSDKClient(authentication: TMAuthentication?) {
        // Returns when authentication is null or has no configuration, leaving only the toolbar on
        // screen.
        if (authentication?.configuration == null) return

        // A non-empty result means at least one stored token passed validation.
        val validAccessTokens = TMHelper.validateAuthToken(authentication)

        val builder = TicketsSDKClient.Builder()
            .authenticationSDKClient(authentication)
            .colors(createTicketsColors(brandingColor))

        val ticketsClient = builder.build(this)
        // The client must be stored in the singleton first, because the login intent, the events
        // fragment and the event jump are all obtained through TicketsSDKSingleton.
        TicketsSDKSingleton.setTicketsSdkClient(ticketsClient)

        setupTicketsColors()

        // Launch tickets if we have valid tokens, present login otherwise
        if (validAccessTokens.isNotEmpty()) {
            // No callback is given, so the user record updates in the background while the events
            // view is shown without waiting.
            fetchUserDetails()

            presentTicketsView()
        } else {
            presentLoginView()
        }

    }

    /*
    ** presentLoginView launches the Tickets SDK login screen.
    ** presentTicketsView shows the Tickets SDK events list and jumps to the requested event, if any.
    */
    private fun presentLoginView() {
        CrashlyticsUtil.log("Ticketmaster Present Login View")
        val intent = TicketsSDKSingleton.getLoginIntent(this)
        // When the SDK returns no intent, nothing is launched and the screen stays empty.
        intent?.let { loginLauncher.launch(it) }
    }

    private fun presentTicketsView() {

        CrashlyticsUtil.log("Ticketmaster Present Tickets View")

        val eventFragment = TicketsSDKSingleton.getEventsFragment(this)

        eventFragment?.let {
            // A null fragment leaves the container unchanged, but the event jump below is still
            // attempted.
            supportFragmentManager.beginTransaction()
                .replace(R.id.container, it)
                .commit()
        }

        val eventId = intent.getStringExtra("event_id")
        if (eventId != null) {
            // The "event_id" extra is optional; when present, the SDK opens that order or event.
            TicketsSDKSingleton.jumpToOrderOrEvent(applicationContext, eventId)
        }

    }

    // END TICKETS SDK RELATED STUFF

    // BEGIN AUTH FUNCTIONS

    private fun fetchUserDetails(isFreshLogin: Boolean = false, callback: (success: Boolean) -> Unit = {}) {
        lifecycleScope.launch {
            // The fetch runs on the IO dispatcher; lifecycleScope resumes on the main thread,
            // where the callback runs.
            val userPayload = withContext(Dispatchers.IO) { authentication?.fetchUserDetails() }
            // The callback is reached only when the payload holds data, so it always receives
            // true; otherwise only a warning is logged.
            if (userPayload != null && userPayload.isData) {
                // The callback runs on the main thread: it shows the events list or finishes the screen.
                updateUserAccountData(isFreshLogin, userPayload.getOrNull(), callback)
            } else {
                Timber.w("There was an error fetching user data")
            }
        }
    }

    private fun checkForSSOParams(extras: Bundle): Boolean {
        // Both parts are required: for example, extras with "sso" but no "destination_url" give
        // false, while any value under "sso" counts.
        return extras.containsKey("sso") && extras.getString("destination_url") != null
    }

    private fun loadSSOFlow(extras: Bundle) {
        val url = extras.getString("destination_url")
        if (url != null) {
            PackageUtils.safeLaunchUrl(this, url)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.menu_logout, menu)

        val logoutItem = menu?.findItem(R.id.menu_logout)
        // The listener is set on the item's action view, so a menu item without one has no logout
        // handler.
        logoutItem?.actionView?.setOnClickListener {
            // Execute logout
            lifecycleScope.launch(Dispatchers.IO) {
                // Logout runs on the IO dispatcher: the SDK logout first, then the stored session
                // is cleared, then the provider registered as "tmignite" is told, before the
                // screen finishes.
                authentication?.logout()

                // Clear the stored Ticketmaster session
                TicketmasterHelper.logoutFromTicketmaster()

                (ProviderManager.getSdkProvider("tmignite") as? TicketmasterIgniteProvider)?.onLogoutFromTicketing()

                finish()
            }
        }
        return true
    }



    /* TICKETS SDK ANALYTICS OBSERVER */
    private val userAnalyticsObserver = Observer<UserAnalyticsDelegate.AnalyticsData?> {
        // Null analytics values are ignored; each non-null action's name and data are forwarded to
        // the analytics helper.
        it?.let {
            Timber.v("TM User Analytics Action: ${it.actionName}\nAction Data: ${it.data}")
            TMTicketsAnalyticsHelper.onTicketsAnalyticsAction(it.actionName, it.data)
        }
    }


    // END ANALYTICS OBSERVERS

    private fun updateToken(token: String?) {
        TicketmasterHelper.updateTicketmasterToken(token)
    }
    // TM responds with the TMMemberInfo into the fetch user details task
    private fun updateUserAccountData(isFreshLogin: Boolean, userData: TMMemberInfo?, callback: (success: Boolean) -> Unit = {})
    {
        // Every call reports the credentials to ProviderHelper, then either records a full login
        // (fresh) or updates the stored user fields, and always ends by calling the callback with
        // true.
        Timber.d("TM Ignite - updateUserAccountData(isFreshLogin=$isFreshLogin). Is Main SSO Provider: $igniteIsMainAuthProvider")

        // The member id prefers the archtics member, then the host member; null userData yields an
        // empty id. Names and email also fall back to the sportXR member and may be null.
        val ticketingId = deriveTicketingIdFromMemberId(userData?.archticsMember?.memberId ?: userData?.hostMember?.memberId ?: "")
        val memberId = userData?.archticsMember?.memberId ?: userData?.hostMember?.memberId ?: ""
        val firstName = userData?.archticsMember?.firstName ?: userData?.hostMember?.firstName ?: userData?.sportXRMember?.firstName
        val lastName = userData?.archticsMember?.lastName ?: userData?.hostMember?.lastName ?: userData?.sportXRMember?.lastName
        val email = userData?.archticsMember?.email ?: userData?.hostMember?.email ?: userData?.sportXRMember?.email

        ProviderHelper.ticketingLoginWithCredentials(TicketingProvider.TICKETMASTER, ticketingId, firstName, lastName, email)

        if(isFreshLogin)
        {
            TicketmasterHelper.loginWithTicketmaster(
                ticketingId,
                memberId,
                firstName,
                lastName,
                email,
                mCameFrom
            )
        } else if (!isFreshLogin) {
            TicketmasterHelper.updateTicketmasterUserInformation(firstName, lastName, email)
            TicketmasterHelper.updateTicketmasterMemberId(memberId)
        }

        callback(true)
    }

    // A member id made of three dot-separated parts carries the ticketing id in the middle part
    private fun deriveTicketingIdFromMemberId(memberId: String): String {
        // For example, "1.234.5" splits into three parts and returns "234"; "12345", "a.b",
        // "a.b.c.d" and an empty string are returned unchanged.
        val parts = memberId.split(".")
        return if (parts.size == 3)
        {
            parts[1]
        } else {
            memberId
        }
    }
}
