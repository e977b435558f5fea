/*
 * Connects the app's user, privacy and navigation layers to the CyneTor web SDK. The companion
 * init builds one provider and registers it with ProviderManager for SDK launches, SSO events and
 * two deep-link hosts, and subscribes it to privacy updates. SDK setup is lazy: updateUserData
 * calls init, which succeeds only once the component configuration supplies an encoded key, and
 * then pushes the logged-in user or logs the SDK user out. Launches and deep links end in launch,
 * which either opens a "vn" URI directly or maps a screen name to VenueActivity extras and records
 * a revenue-center action.
 */
package com.vallavel.alliance.sdks.cynetor.providers

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sdks.cynetor.listeners.VNAnalyticsListener
import com.vallavel.alliance.sdks.cynetor.ui.VenueActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.SSOListener
import com.vallavel.alliance.sys.redux.actions.PurchaseRevenueCenterListAction
import com.vallavel.alliance.sys.user.UserProvider
import com.cynetor.vnwebsdk.R
import com.cynetor.vnwebsdk.CyneTorWeb
import com.cynetor.vnwebsdk.models.User
import com.cynetor.vnwebsdk.types.ProductType
import timber.log.Timber

/**
 * Bridges the CyneTor web SDK into the app: registers as the "cynetor" SDK provider, an SSO
 * listener, a privacy observer and the deep-link handler for "venue_next_screen" and "vn".
 */
class CyneTorProvider(context: Context) : LaunchableSdkProvider, DeepLinkable {

    /**
     * Keeps the application context rather than the caller's, so the provider held in the
     * companion does not hold on to an Activity.
     */
    private val mContext: Context = context.applicationContext

    /**
     * Becomes true only inside init, after the key has been set and initialize has returned; while
     * it is false, each updateUserData call tries init again.
     */
    var hasInitialized: Boolean = false

    /**
     * Registered through ProviderManager.addSSOListener in the companion init; login needs no
     * action here, since the user is pushed to the SDK only by updateUserData.
     */
    private val mSSOListener = object : SSOListener {
        override fun onLogin() = Unit

        override fun onLogout() {
            CyneTorWeb.logUserOut()
        }

        // The bundle has no "data_host", so launch takes the launchWithComponent path and the
        // "wallet" branch of its screen switch.
        override fun launchLoyaltyService(context: Context) {
            launch(context, Bundle().apply {
                putString("destination", "wallet")
            })
        }
    }

    /**
     * If the "venue_next_config" component or its "encoded_key" entry is missing, nothing is
     * called and hasInitialized stays false. Missing organization or initialize keys fall back to
     * empty strings and do not block initialization.
     */
    private fun init() {
        if (!hasInitialized) {
            ComponentProvider.component("venue_next_config").let { component ->
                val organizationKey: String = component?.getStringConfigurationOrNull("organization_key") ?: ""
                val initializeKey: String = component?.getStringConfigurationOrNull("initialize_key") ?: ""

                // The private key is stored Base64-encoded in the component configuration
                component?.getStringConfigurationOrNull("encoded_key")?.apply {

                    // The decoded text reaches the SDK before initialize is called, and the flag
                    // is raised only after both calls return. trimIndent removes indentation
                    // shared by all lines and a blank first or last line.
                    CyneTorWeb.setPrivateKeyString(String(Base64.decode(this, Base64.DEFAULT), Charsets.UTF_8).trimIndent())
                    CyneTorWeb.initialize(organizationKey, initializeKey)
                    this@CyneTorProvider.hasInitialized = true
                }
            }
        }
    }

    /**
     * When logged in, builds a User from the UserProvider profile fields, any of which may be
     * null, plus the configured login provider. Otherwise the SDK user is logged out.
     */
    fun updateUserData() {
        if (!hasInitialized) {
            init()
        }
        if (UserProvider.isLoggedIn()) {
            val firstName: String? = UserProvider.getFirstName()
            val lastName : String? = UserProvider.getLastName()
            val ticketingId : String? = UserProvider.getTicketingId()
            val email: String? = UserProvider.getEmail()
            // When the component or its "login_provider" value is absent, the provider becomes
            // "ticketmaster".
            val provider: String? = ComponentProvider.component("venue_next_config")?.getStringConfigurationOrNull("login_provider") ?: "ticketmaster"
            val user = User(ticketingId, email, firstName, lastName, loginProvider = provider)

            CyneTorWeb.setUser(user)
        } else {
            CyneTorWeb.logUserOut()
        }
    }

    /**
     * Receives consent events registered under the "cynetor" key. Initial and changed statuses
     * both go through updateSDKConsent, while getCurrentSDKPrivacyStatus reports the SDK's own
     * analytics flag as "enabled" or "disabled".
     */
    private val mPrivacySettingObserver = object : PrivacySettingObserver {
        private val ENABLED: String = "enabled"
        private val DISABLED : String = "disabled"
        override fun onPrivacySettingChanged(status: Int) {
            Timber.d("OneTrust-CyneTor onPrivacySettingChanged ${status}")
            this@CyneTorProvider.updateSDKConsent(status)
        }

        override fun getCurrentSDKPrivacyStatus(): String {
            try {
                val vnAnalyticsStatus = CyneTorWeb.checkAnalyticsEnabledStatus(CoreModule.appContext)
                if (vnAnalyticsStatus) {
                    return ENABLED
                } else {
                    return DISABLED
                }
            }
            catch(e: Exception) {
                Timber.d("There was an error checking SDK consent for VN. ${e.message}.")
                return ENABLED
            }
        }

        override fun onInitialPrivacySetting(status: Int) {
            Timber.d("OneTrust-CyneTor onInitialPrivacySetting $status")
            this@CyneTorProvider.updateSDKConsent(status)
        }
    }

    private fun addPrivacyListener() {
        // Called from the companion init, so one observer is registered for each provider instance
        // created there.
        AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("cynetor", mPrivacySettingObserver)
    }

    /**
     * Only a status of 0 disables SDK analytics; any other value, such as 1 or 2, enables it.
     */
    private fun updateSDKConsent(status: Int) {
        LogStash.d(
            "Updating Consent Status for cynetor to $status",
            "CyneTorProvider.kt",
            "updateSDKConsent",
            "OneTrust",
            "Consent Updated",
            "OneTrust"
        )
        if (status == 0) {
            CyneTorWeb.setAnalyticsEnabled(CoreModule.appContext, false)
        } else {
            CyneTorWeb.setAnalyticsEnabled(CoreModule.appContext, true)
        }
    }

    companion object {
        /**
         * Once true, later addAnalyticsListener calls skip configureAnalytics, so the shared
         * listener is not configured again.
         */
        private var isAnalyticsAttached = false
        private val mAnalyticsListener = VNAnalyticsListener()

        private lateinit var vnProvider: CyneTorProvider

        /**
         * Each call creates a new instance, replaces vnProvider and registers that instance with
         * ProviderManager under the same keys.
         */
        @JvmStatic
        fun init(context: Context) {
            vnProvider = CyneTorProvider(context).apply {
                ProviderManager.addSdkProvider("cynetor", this)
                ProviderManager.addSSOListener(mSSOListener)
                ProviderManager.registerDeepLinkable("venue_next_screen", this)
                ProviderManager.registerDeepLinkable("vn", this)
                addPrivacyListener()
            }
        }

        @JvmStatic
        fun instance(): CyneTorProvider {
            // On first access the provider is created with CoreModule.appContext, so callers get
            // an instance even if init was never called explicitly.
            if (!::vnProvider.isInitialized) {
                init(CoreModule.appContext)
            }

            return vnProvider
        }

        @JvmStatic
        fun addAnalyticsListener() {
            if (!isAnalyticsAttached) {
                isAnalyticsAttached = true
                CyneTorWeb.configureAnalytics(mAnalyticsListener)
            }
        }
    }

    /**
     * The uri parameter is not read; routing depends only on the "data_host", "data_uri",
     * "destination" and "group_uuid" values in args.
     */
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        launch(context, args)
    }

    /**
     * A "vn" data_host opens VenueActivity straight on data_uri with new routing flagged; null
     * args or any other host go through launchWithComponent. SINGLE_TOP delivers the intent to an
     * existing VenueActivity at the top of the stack instead of stacking a new one.
     */
    override fun launch(context: Context?, args: Bundle?) {
        if (args != null && args.getString("data_host") == "vn") {
            val intent = Intent(context, VenueActivity::class.java).apply {
                putExtra("vn_use_new_routing", true)
                data = Uri.parse(args.getString("data_uri"))
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            context?.startActivity(intent)
        } else {
            launchWithComponent(context, args)
        }
    }

    private fun launchWithComponent(context: Context?, args: Bundle?) {
        // The intent is built and started inside the AppPersonaProvider callback, so nothing
        // launches until that callback runs; its two arguments are ignored.
        AppPersonaProvider.getAppAndPersona {_, _ ->
            val intent = Intent(context, VenueActivity::class.java).apply {
                args?.getString("data_uri")?.let { data = Uri.parse(it) }
                flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            }

            val component = ComponentProvider.component("venue_next_screen", args?.getString("group_uuid"))
            // An explicit "destination" argument overrides the screen configured on the group's
            // "venue_next_screen" component; for example, the SSO wallet launch yields "wallet"
            // whatever the configuration says.
            val screen = args?.getString("destination") ?: component?.getStringConfigurationOrNull("screen")

            if (screen != null) {

                // Each known name sets the destination extra and tracks the same name. "fnb",
                // "experience" and "merchandise" share the "stands" destination and differ only by
                // product type, and "scanandpay" maps to "scan".
                when (screen) {
                    "qrcode" -> intent.apply {
                        putExtra("destination", "qrcode")
                        trackRevenueCenterList(screen)
                    }
                    "wallet" -> intent.apply {
                        putExtra("destination", "wallet")
                        trackRevenueCenterList(screen)
                    }
                    "orders" -> intent.apply {
                        putExtra("destination", "orders")
                        trackRevenueCenterList(screen)
                    }
                    "drinks" -> intent.apply {
                        putExtra("destination", "drinks")
                        trackRevenueCenterList(screen)
                    }
                    "fnb" -> intent.apply {
                        putExtra("destination", "stands")
                        putExtra("product_type", ProductType.FOOD.value)
                        trackRevenueCenterList(screen)
                    }
                    "experience" -> intent.apply {
                        putExtra("destination", "stands")
                        putExtra("product_type", ProductType.EXPERIENCE.value)
                        trackRevenueCenterList(screen)
                    }
                    "merchandise" -> intent.apply {
                        putExtra("destination", "stands")
                        putExtra("product_type", ProductType.MERCHANDISE.value)
                        trackRevenueCenterList(screen)
                    }
                    "scanandpay" -> intent.apply {
                        putExtra("destination", "scan")
                        trackRevenueCenterList(screen)
                    }
                    else -> intent.apply {
                        putExtra("destination", "stands")
                        putExtra("product_type", ProductType.MERCHANDISE.value)
                        trackRevenueCenterList("merchandise")
                    }
                }
            } else {
                // With no destination argument and no configured screen, the same merchandise
                // fallback applies.
                intent.apply {
                    putExtra("destination", "stands")
                    putExtra("product_type", ProductType.MERCHANDISE.value)
                    trackRevenueCenterList("merchandise")
                }
            }

            // With a null context nothing starts, though the revenue-center action has already
            // been dispatched.
            context?.startActivity(intent)
        }
    }

    /**
     * Records the category the user was routed to as a PurchaseRevenueCenterListAction on the
     * app's main store.
     */
    private fun trackRevenueCenterList(itemCategory: String) {
        CoreModule.getMainStore().dispatchMainThread(
            PurchaseRevenueCenterListAction(itemCategory))
    }

    /**
     * Lists one entry for SDK information: a display name, the version string from the SDK's
     * vn_app_version resource, and the SDK package name.
     */
    override fun getSdkInformation(): MutableList<SdkInformation> {
        return mutableListOf(
            SdkInformation(
                "CyneTor SDK",
                LanguageProvider.getString(R.string.vn_app_version),
                "com.cynetor.vnwebsdk"
            )
        )
    }
}
