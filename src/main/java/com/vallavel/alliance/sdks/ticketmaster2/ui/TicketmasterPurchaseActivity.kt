/*
 * Hosts the dranotix purchase flow as a fragment and feeds it settings taken from intent extras
 * and configuration components. onCreate sets up the action bar and back handling. After the app
 * and persona callback fires, it loads the two components and builds the purchase objects.
 * Authentication params and the purchase bundle are then built inside a lifecycle coroutine, and
 * the resulting fragment is added over the content view. Settings for a single screen come from
 * the extras or the event-detail component, and SDK settings come from the config component with
 * string resources as the fallback.
 */
package com.vallavel.alliance.sdks.ticketmaster2.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.material.Colors
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.lifecycleScope

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sdks.ticketmaster.R
import com.vallavel.alliance.sdks.ticketmaster2.helpers.TMHelper
import com.vallavel.alliance.sdks.ticketmaster2.listeners.AlliancePurchaseNavigationListener
import com.vallavel.alliance.sdks.ticketmaster2.listeners.AlliancePurchaseUserAnalyticsListener
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.android.safeLaunchIntent
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import com.dranotix.discoveryapi.enums.TMEnvironment
import com.dranotix.foundation.entity.TMAuthenticationParams
import com.dranotix.foundation.entity.toTMAuthenticationColors
import com.dranotix.purchase.TMPurchase
import com.dranotix.purchase.TMPurchaseFragmentFactory
import com.dranotix.purchase.TMPurchaseWebsiteConfiguration

import kotlinx.coroutines.launch

class TicketmasterPurchaseActivity : AppCompatActivity() {
    /**
     * Event-detail component, used as the source for the event id and the screen flags when the
     * intent extras do not supply them; it stays null until loadComponents runs.
     */
    private var mInitialComponent: Component? = null
    /**
     * SDK configuration, taken from the persona-level component first and the release-level
     * component second; when it is null, the API key and display name fall back to string
     * resources.
     */
    private var mTMConfigComponent: Component? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticketmaster_details)

        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Registered with this activity as owner and enabled from the start, so a system back
        // press goes through handleBackPressed instead of the default behaviour.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })

        // Both steps run only inside this callback, and in this order, because
        // loadPurchaseDetailFragment reads the fields that loadComponents fills.
        AppPersonaProvider.getAppAndPersona { _, _ ->
            loadComponents()
            loadPurchaseDetailFragment()
        }
    }

    private fun loadComponents() {
        mTMConfigComponent =
            ComponentProvider.personaComponent("ticketmaster_ignite_persona_config")
                ?: ComponentProvider.releaseComponent("ticketmaster_ignite_config")
        mInitialComponent =
            ComponentProvider.component("ticketmaster_ignite_event_detail")
    }

    /**
     * Lookup order is the "event_id" extra, then the component's "event_id", then an empty string;
     * for example, with no extra and the component holding "abc", the result is "abc".
     */
    private fun getEventId(): String {
        return intent.getStringExtra("event_id") ?: mInitialComponent?.getStringConfiguration("event_id") ?: ""
    }

    private fun loadPurchaseDetailFragment() {
        // The same value feeds both the analytics listener and analyticsContext, so both report
        // one origin.
        val cameFrom = TMHelper.getStringFromArgsOrComponent(
            mInitialComponent,
            intent.extras,
            "came_from"
        )

        // When the purchase flow asks to navigate away, the activity closes.
        val navigationListener = AlliancePurchaseNavigationListener { finish() }
        val analyticsListener = AlliancePurchaseUserAnalyticsListener(cameFrom)

        val tmPurchaseFragmentFactory = TMPurchaseFragmentFactory(
            navigationListener,
            null,
            analyticsListener
        )

        // Assigned before the fragment is added, so that when the fragment manager recreates
        // fragments it uses this factory and its listeners.
        supportFragmentManager.fragmentFactory = tmPurchaseFragmentFactory

        // The API key comes from the config component, or from the string resource when absent;
        // the environment is fixed to Production.
        val tmPurchase = TMPurchase(
            apiKey = mTMConfigComponent?.getStringConfiguration("consumer_api_key")
                ?: ResourceProvider.getString(R.string.TICKETMASTER_CONSUMER_API_KEY),
            tmEnvironment = TMEnvironment.Production,
            colorPrimary = ColorProvider.getColor(this, "style_config.primary_color")
        )

        // The config component's market domain wins over the event-detail one; the possibly null
        // result is passed to TMHelper as is.
        val marketDomain = TMHelper.getMarketDomain(
            mTMConfigComponent?.getStringConfiguration("market_domain")
                ?: mInitialComponent?.getStringConfiguration("market_domain")
        )

        // Each flag is read through the same helper, from the extras or the event-detail
        // component, under the key shown.
        val purchaseWebsiteConfiguration = TMPurchaseWebsiteConfiguration(
            eventId = getEventId(),
            marketDomain = marketDomain,
            showNflBranding = TMHelper.getBooleanFromArgsOrComponent(
                mInitialComponent,
                intent.extras,
                "show_nfl_branding"
            ),
            useResaleLandingPageForEventsWithNoTickets = TMHelper.getBooleanFromArgsOrComponent(
                mInitialComponent,
                intent.extras,
                "show_resale_soft_landing"
            ),
            shouldShowResaleMessaging = TMHelper.getBooleanFromArgsOrComponent(
                mInitialComponent,
                intent.extras,
                "show_resale_message_banner"
            ),
            displayInfoDetailButton = TMHelper.getBooleanFromArgsOrComponent(
                mInitialComponent,
                intent.extras,
                "show_info_toolbar_button"
            ),
            displayCalendarPermissionButton = TMHelper.getBooleanFromArgsOrComponent(
                mInitialComponent,
                intent.extras,
                "show_calendar_toolbar_button"
            ),
            displayShareButton = TMHelper.getBooleanFromArgsOrComponent(
                mInitialComponent,
                intent.extras,
                "show_share_toolbar_button"
            ),
            attractionId = TMHelper.getStringFromArgsOrComponent(
                mInitialComponent,
                intent.extras,
                "attraction_id"
            ),
            analyticsContext = cameFrom
        )

        // Because this runs in lifecycleScope, the work is cancelled if the activity is destroyed;
        // the fragment is only added once the bundle exists.
        lifecycleScope.launch {
            // build the authentication params for the purchase flow
            val tmPurchaseAuthenticationParams = setupTMAuthenticationParams(tmPurchase, purchaseWebsiteConfiguration)

            // build the purchase bundle from the configuration and the params
            val bundle = tmPurchase.getPurchaseBundle(purchaseWebsiteConfiguration, tmPurchaseAuthenticationParams)

            // Created by the same factory as the manager uses, with the bundle set as arguments
            // before the transaction commits.
            val fragment = tmPurchaseFragmentFactory.instantiatePurchase(classLoader).apply {
                arguments = bundle
            }

            // Added over android.R.id.content and not put on the back stack, so this transaction
            // does not raise backStackEntryCount.
            supportFragmentManager.beginTransaction()
                .add(android.R.id.content, fragment)
                .commit()
        }
    }

    /**
     * Both palettes use the same three style colors, primary for both primary and primaryVariant
     * and accent for onPrimary, so light and dark look the same; the consumer key is reused from
     * tmPurchase so purchase and authentication share one key.
     */
    private fun setupTMAuthenticationParams(tmPurchase: TMPurchase, tmPurchaseWebsiteConfiguration: TMPurchaseWebsiteConfiguration): TMAuthenticationParams {
        val darkTheme = darkColors(
            primary = Color(ColorProvider.getColor(this@TicketmasterPurchaseActivity, "style_config.primary_color")),
            primaryVariant = Color(ColorProvider.getColor(this@TicketmasterPurchaseActivity, "style_config.primary_color")),
            secondary = Color(ColorProvider.getColor(this@TicketmasterPurchaseActivity, "style_config.secondary_color")),
            onPrimary = Color(ColorProvider.getColor(this@TicketmasterPurchaseActivity, "style_config.accent_color"))
        )

        val lightTheme: Colors = lightColors(
            primary = Color(ColorProvider.getColor(this@TicketmasterPurchaseActivity, "style_config.primary_color")),
            primaryVariant = Color(ColorProvider.getColor(this@TicketmasterPurchaseActivity, "style_config.primary_color")),
            secondary = Color(ColorProvider.getColor(this@TicketmasterPurchaseActivity, "style_config.secondary_color")),
            onPrimary = Color(ColorProvider.getColor(this@TicketmasterPurchaseActivity, "style_config.accent_color"))
        )

        // Region and environment are fixed to US and Production; the display name comes from the
        // config component, or from the string resource.
        return TMAuthenticationParams(
            consumerKey = tmPurchase.apiKey,
            displayName = mTMConfigComponent?.getStringConfiguration("display_name")
                ?: ResourceProvider.getString(R.string.TICKETMASTER_DISPLAY_NAME),
            region = TMXDeploymentRegion.US,
            environment = TMXDeploymentEnvironment.Production,
            darkColors = darkTheme.toTMAuthenticationColors(),
            lightColors = lightTheme.toTMAuthenticationColors()
        )
    }

    /**
     * With any back stack entry the activity just finishes; otherwise it also finishes, and when
     * it is the task root it first asks for the persona's deep link to be opened.
     */
    private fun handleBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            this.finish()
        } else {
            if (isTaskRoot) {
                // nothing to return to, so reopen the app at the persona's initial deep link
                AppPersonaProvider.getAppAndPersona { _, _ ->
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(AppPersonaProvider.currentPersona.initialDeepLink))
                    this.safeLaunchIntent(intent)
                }
            }

            // Runs whether or not a deep link was requested.
            this@TicketmasterPurchaseActivity.finish()
        }
    }
}
