/*
 * Hosts the pre-purchase detail screen for either a venue or an attraction. Once the app and
 * persona are resolved, it loads the configuration components, builds the discovery entity and
 * website configuration, and adds the pre-purchase fragment over the content view. The two
 * component fields are written by loadComponents and then read by the ID, market-domain, API-key
 * and came-from lookups, so loadComponents must run before loadPrePurchaseDetailFragment. System
 * back, the action-bar up button and the fragment's own back event all go through
 * handleBackPressed.
 */
package com.vallavel.alliance.sdks.ticketmaster2.ui

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sdks.ticketmaster.R
import com.vallavel.alliance.sdks.ticketmaster2.constants.TMPrePurchaseDetailType
import com.vallavel.alliance.sdks.ticketmaster2.helpers.TMHelper
import com.vallavel.alliance.sdks.ticketmaster2.listeners.AlliancePrePurchaseAnalyticsListener
import com.vallavel.alliance.sdks.ticketmaster2.listeners.AlliancePrePurchaseSharingListener
import com.vallavel.alliance.sdks.ticketmaster2.listeners.AlliancePrePurchaseWebAnalyticsListener
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.dranotix.discoveryapi.enums.TMEnvironment
import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.discoveryapi.models.DiscoveryAbstractEntity
import com.dranotix.discoveryapi.models.DiscoveryAttraction
import com.dranotix.discoveryapi.models.DiscoveryEvent
import com.dranotix.discoveryapi.models.DiscoveryVenue
import com.dranotix.prepurchase.TMPrePurchase
import com.dranotix.prepurchase.TMPrePurchaseFragmentFactory
import com.dranotix.prepurchase.TMPrePurchaseWebsiteConfiguration
import com.dranotix.prepurchase.data.Location
import com.dranotix.prepurchase.internal.UpdateLocationInfo
import com.dranotix.prepurchase.listener.TMPrePurchaseNavigationListener
import timber.log.Timber

class TicketmasterPrePurchaseActivity : AppCompatActivity() {

    /**
     * Detail-type component picked in loadComponents; stays null until the persona callback in
     * onCreate has run.
     */
    private var mInitialComponent: Component? = null
    /**
     * Ticketmaster settings component, taken from the persona first and the release second; either
     * may be absent, so every read of it is null-safe.
     */
    private var mTMConfigComponent: Component? = null

    /**
     * Listener handed to the fragment factory. It bridges the fragment's navigation events back
     * into this activity.
     */
    private val mNavigationListener = object : TMPrePurchaseNavigationListener {
        override fun onDidRequestNativeLocationSelector() {
            Timber.v("onDidRequestNativeLocationSelector")
        }

        override fun onPrePurchaseBackPressed() {
            handleBackPressed()
        }

        // Location callbacks here only log and do nothing else.
        override fun onDidRequestCurrentLocation(
            globalMarketDomain: TMMarketDomain?,
            completion: (Location) -> Unit
        ) {
            Timber.v("onDidRequestCurrentLocation")
        }

        override fun onDidUpdateCurrentLocation(
            globalMarketDomain: TMMarketDomain?,
            location: Location
        ) {

            Timber.v("onDidUpdateCurrentLocation")
        }

        override fun updateCurrentLocation(updateLocationInfo: (UpdateLocationInfo) -> Unit) {
            Timber.v("updateCurrentLocation")
        }

        // Opens the purchase screen for the chosen event, passing the event's hostID as "event_id"
        // along with this screen's came-from code.
        override fun openEventDetailsPage(abstractEntity: DiscoveryAbstractEntity?, event: DiscoveryEvent) {
            val intent = Intent(this@TicketmasterPrePurchaseActivity, TicketmasterPurchaseActivity::class.java)
            intent.putExtra("event_id", event.hostID)
            intent.putExtra("came_from", getCameFromCode())
            startActivity(intent)
        }

        override fun onPrePurchaseClosed() {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ticketmaster_details)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        CrashlyticsUtil.log("Loading Ticketmaster PrePurchase Activity")

        // Routes the system back gesture into the same logic as the up button and the fragment's
        // own back event.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                handleBackPressed()
            }
        })
        // The "tm_detail_type" extra is turned into a string and matched by name with valueOf,
        // which throws if no constant has that name.
        AppPersonaProvider.getAppAndPersona { _, _ ->
            val type = TMPrePurchaseDetailType.valueOf(
                intent.extras?.getSerializable("tm_detail_type").toString()
            )

            loadComponents(type)
            loadPrePurchaseDetailFragment(type)

        }
    }

    private fun loadComponents(initialType: TMPrePurchaseDetailType?) {
        // If the persona has no "ticketmaster_ignite_persona_config", the release-level
        // "ticketmaster_ignite_config" is used instead.
        mTMConfigComponent = ComponentProvider.personaComponent("ticketmaster_ignite_persona_config")
            ?: ComponentProvider.releaseComponent("ticketmaster_ignite_config")

        mInitialComponent = when (initialType) {
            TMPrePurchaseDetailType.ATTRACTION -> {
                ComponentProvider.component(
                    "ticketmaster_ignite_attraction_detail",
                    intent.getStringExtra("group_uuid")
                )
            }
            TMPrePurchaseDetailType.VENUE -> {
                ComponentProvider.component(
                    "ticketmaster_ignite_venue_detail",
                    intent.getStringExtra("group_uuid")
                )
            }
            else -> {
                // The when in loadPrePurchaseDetailFragment covers only VENUE and ATTRACTION with
                // no else, so this branch is reached only for a null type, giving an empty
                // Component.
                Component()
            }
        }
    }

    /**
     * Resolves the venue ID in order: explicit override, then the "venue_id" intent extra, then
     * the component's "venue_id" configuration, then "". For example, with no override and the
     * extra set to "V1", the result is "V1" whatever the component holds.
     */
    private fun getVenueId(overrideId: String?): String {
        return overrideId
            ?: intent.getStringExtra("venue_id") ?: mInitialComponent?.getStringConfiguration("venue_id") ?: ""
    }

    /**
     * Same precedence as getVenueId, using the "attraction_id" keys.
     */
    private fun getAttractionId(overrideId: String?): String {
        return overrideId
            ?: intent.getStringExtra("attraction_id") ?: mInitialComponent?.getStringConfiguration("attraction_id") ?: ""
    }

    private fun loadPrePurchaseDetailFragment(
        detailType: TMPrePurchaseDetailType,
        overrideId: String? = null
    ) {
        val tmEntity: DiscoveryAbstractEntity = when (detailType) {
            TMPrePurchaseDetailType.VENUE -> {
                val venueId = getVenueId(overrideId)
                DiscoveryVenue(null, venueId)
            }
            TMPrePurchaseDetailType.ATTRACTION -> {
                val attractionId = getAttractionId(overrideId)
                DiscoveryAttraction(null, attractionId)
            }
        }

        // The market domain from the Ticketmaster config takes precedence over the one in the
        // detail component.
        val domain = TMHelper.getMarketDomain(
            mTMConfigComponent?.getStringConfiguration("market_domain") ?:
            mInitialComponent?.getStringConfiguration("market_domain")
        )

        val configuration = TMPrePurchaseWebsiteConfiguration(
            tmDiscoveryEntity = tmEntity,
            marketDomain = domain,
            showCloseButton = true,
            tmDomainName = mTMConfigComponent?.getStringConfigurationOrNull("display_name"),
            preOwnedNavComponents = null,
            cameFrom = getCameFromCode()
        )
        val tmPrePurchase = TMPrePurchase(
            environment = TMEnvironment.Production,
            brandColor = ContextCompat.getColor(this, R.color.black),
            consumerApiKey = mTMConfigComponent?.getStringConfiguration("consumer_api_key") ?:
            ResourceProvider.getString(R.string.TICKETMASTER_CONSUMER_API_KEY) // use your Ticketmaster consumer api key here
        )

        val argsBundle = tmPrePurchase.getPrePurchaseBundle(configuration)

        val sharingListener = AlliancePrePurchaseSharingListener()
        val analyticsListener = AlliancePrePurchaseAnalyticsListener()
        val webAnalyticsListener = AlliancePrePurchaseWebAnalyticsListener()
        val factory = TMPrePurchaseFragmentFactory(
            mNavigationListener,
            sharingListener,
            analyticsListener,
            webAnalyticsListener
        )

        // The factory is installed on the fragment manager so that the manager can build this
        // fragment type with its listeners when it recreates it.
        supportFragmentManager.fragmentFactory = factory
        val systemClassLoader = classLoader
        val tmPrePurchaseFragment = factory.instantiatePrePurchase(systemClassLoader)
        tmPrePurchaseFragment.arguments = argsBundle

        // The fragment is added without addToBackStack, so this transaction does not raise
        // backStackEntryCount.
        supportFragmentManager.beginTransaction().add(android.R.id.content, tmPrePurchaseFragment).commit()
    }

    /**
     * Finishes the activity in every case. When no back-stack entry exists and this is the task's
     * root, it first requests a launch of the current persona's initial deep link. That launch
     * runs inside the persona callback, which may fire after finish.
     */
    private fun handleBackPressed() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            finish()
        } else {
            if (isTaskRoot) {
                AppPersonaProvider.getAppAndPersona { _, _ ->
                    val intent = Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse(AppPersonaProvider.getCurrentPersona().initialDeepLink)
                    )

                    PackageUtils.safeLaunchIntent(this, intent)
                }
            }
            finish()
        }
    }

    /**
     * Returning true marks up navigation as handled here.
     */
    override fun onSupportNavigateUp(): Boolean {
        handleBackPressed()
        return true
    }

    /**
     * Looks up "came_from" through TMHelper using both the detail component and the intent extras,
     * with null as the fallback. It is used both in the website configuration and when opening an
     * event.
     */
    private fun getCameFromCode(): String? {
        return TMHelper.getStringFromArgsOrComponent(mInitialComponent, intent.extras, "came_from", null)
    }
}
