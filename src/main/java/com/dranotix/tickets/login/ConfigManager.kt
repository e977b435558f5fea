/*
 * Keeps the tickets SDK's runtime settings in one Koin singleton. setConfiguration takes an
 * ApigeeConfigurationData payload and sends parts of it to the login configuration store, brand
 * logo helper, analytics proxy, SNTP host, game-day manager and saved locale. It copies the rest
 * into fields with private setters. The remaining methods only read that state, answering which
 * region the locale points to, whether MFA is on for an event source, or whether the SportXR path
 * applies. Login keys and per-backend login configurations are read through from
 * TmxLoginConfigManager rather than stored here. Until setConfiguration runs, fields keep their
 * declared defaults, and the banner colors come from resources.
 */
package com.dranotix.tickets.login

import android.content.Context
import android.graphics.Color
import com.dranotix.authenticationsdk.SportXR
import com.dranotix.authenticationsdk.VenueSuppressionRule
import com.dranotix.tickets.R
import com.dranotix.tickets.TmxConstants
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.eventanalytic.TmxProxyAnalyticsApi
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.login.config.TMLoginConfiguration
import com.dranotix.tickets.login.config.TmxLoginConfigManager
import com.dranotix.tickets.newarchitecture.gameday.GameDayManager
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.ApigeeSetter
import com.dranotix.tickets.util.BrandLogoHelper
import com.dranotix.tickets.util.LocaleHelper
import org.koin.core.annotation.Single
import java.util.Locale

@Single
class ConfigManager(
    context: Context,
    private val brandLogoHelper: BrandLogoHelper,
    private val proxyAnalyticsApi: TmxProxyAnalyticsApi,
) : ApigeeSetter {
    /**
     * The application context is used for saving the forced locale, so no shorter-lived context is
     * kept for that call.
     */
    private val appContext by lazy { context.applicationContext }
    private val gameDayManager by lazy { GameDayManager.instance }

    /**
     * Copied from the payload's barcodeV2Enabled on each setConfiguration call, but it stays
     * publicly writable.
     */
    var mBarcodeV2Enabled: Boolean = false
    val configurationWrapper: ConfigurationWrapper
    var teamDisplayName: String? = null
        private set

    var isEventsRedesignEnabled: Boolean = false
    private var requestedConsumerKey: String? = null
    private val mLoginConfigManager by lazy { TmxLoginConfigManager(context) }

    @get:JvmName(name = "getSportsXRServiceSettings")
    var sportsXRServiceSettings: SportsXRServiceSettings? = null
        private set

    var mPrefetchEnabled: Boolean = false

    @get:JvmName(name = "getAddToPhoneBannerBackgroundColor")
    var addToPhoneBannerBackgroundColor = -1
        private set

    @get:JvmName(name = "getAddToPhoneBannerStrokeColor")
    var addToPhoneBannerStrokeColor = -1
        private set

    var isCreateGuestExternalUser: Boolean = false
        private set

    @get:JvmName(name = "getSellManageListingsOverrideURL")
    var sellManageListingsOverrideURL: String? = null
        private set

    /**
     * Only replaced by a non-empty localeString from the payload, so an absent or empty value
     * keeps the previous locale, initially "en-US". Every region check below reads this string.
     */
    var locale: String = "en-US"
        private set

    @get:JvmName(name = "getTeamConsumerKey")
    var teamConsumerKey: String? = null
        private set

    @get:JvmName(name = "getShouldUseICCPTicketsFetch")
    var shouldUseICCPTicketsFetch: Boolean = false
        private set

    var isSafetixDeviceBindingEnabled: Boolean = false
        private set

    var isTransferEnabled: Boolean = false
        private set

    var isSellButtonHidden: Boolean = false
        private set

    var isResaleTipEnabled: Boolean = false
        private set

    var isForceHostWebTransfer: Boolean = false
        private set

    var isForceArchticsWebTransfer: Boolean = false
        private set

    var isForceMicroflexWebTransfer: Boolean = false
        private set

    @get:JvmName(name = "getVenueUnsuppressRuleIdentifier")
    var venueUnsuppressRuleIdentifier: String? = null
        private set

    @get:JvmName(name = "getVenueSuppressionRule")
    var venueSuppressionRule: List<VenueSuppressionRule> = emptyList()
        private set

    @get:JvmName(name = "getUpsellAddOnsEnabled")
    var upsellAddOnsEnabled: Boolean = false
        private set

    @get:JvmName(name = "isAccountSwitchEnabled")
    var isAccountSwitchEnabled: Boolean = false
        private set

    @get:JvmName(name = "getForceEventsDesignVersion")
    var forceEventsDesignVersion: String? = null
        private set

    @get:JvmName(name = "getEnableCMSModules")
    var enableCMSModules: Boolean = false
        private set

    /**
     * Replaced wholesale on each setConfiguration call. A missing map in the payload resets it to
     * empty rather than keeping older entries.
     */
    var assignFlowLearnMoreURLs: Map<String, String> = mapOf()

    private var mMfaHostEnabled: Boolean = false
    private var mMfaArchticsEnabled: Boolean = false
    private var mMfaMicroflexEnabled: Boolean = false
    private var mMfaBarcodeEnabled: Boolean = false

    var mIsAnalyticsEnabled: Boolean = true

    /**
     * The banner colors get their resource defaults before any payload arrives, so
     * setConfiguration only overrides them when a hex value parses. The wrapper is built last,
     * from this instance.
     */
    init {
        addToPhoneBannerBackgroundColor =
            context.resources.getColor(R.color.tickets_add_to_phone_banner_background_default)
        addToPhoneBannerStrokeColor =
            context.resources.getColor(R.color.tickets_add_to_phone_banner_stroke_default)
        configurationWrapper = ConfigurationWrapper(this)
    }

    /**
     * Each call overwrites the fields it sets, so the newest payload wins. The host login
     * configuration is set here and may then be replaced inside setSportsXRConfiguration, which is
     * why the sportXR step comes after it.
     */
    override fun setConfiguration(apigeeConfigurationData: ApigeeSetter.ApigeeConfigurationData) {
        teamDisplayName = apigeeConfigurationData.clientName
        requestedConsumerKey = apigeeConfigurationData.consumerKey
        val config = apigeeConfigurationData.configuration
        // Only "en-AU" is passed through as a forced locale; any other value, including null,
        // sends null.
        LocaleHelper.saveForcedLocale(appContext, getApigeeLocale(config.base.localeString))
        brandLogoHelper.setBrandLogoUrl(config.federated?.archtics?.consumerKey.orEmpty(), config.base.logoURL)
        val responseMapper = ApigeeResponseMapper()
        mLoginConfigManager.setHostLoginConfiguration(responseMapper.buildHostTMLoginConfiguration(config))

        mLoginConfigManager.setArchticsLoginConfiguration(
            responseMapper.buildArchticsTMLoginConfiguration(
                config,
                apigeeConfigurationData.clientName,
            ),
        )
        // A payload without sportXR leaves sportsXRServiceSettings as it was, null on the first
        // call or the value from an earlier call.
        config.sportXR?.let { setSportsXRConfiguration(it) }
        mBarcodeV2Enabled = config.base.barcodeV2Enabled
        mMfaHostEnabled = config.mfaConfiguration?.mfaHostEnabled ?: false
        mMfaArchticsEnabled = config.mfaConfiguration?.mfaArchticsEnabled ?: false
        mMfaMicroflexEnabled = config.mfaConfiguration?.mfaMicroflexEnabled ?: false
        mMfaBarcodeEnabled = config.mfaConfiguration?.mfaBarcodeEnabled ?: false
        mPrefetchEnabled = config.base.prefetchTicketsEnabled
        mIsAnalyticsEnabled = config.analytics.enabled
        proxyAnalyticsApi.setBatchSize(config.analytics.batchSize)
        // A missing or blank Archtics client id under modernAccounts turns account switching off.
        isAccountSwitchEnabled = !config.modernAccounts?.archtics?.clientId.isNullOrBlank()
        // update SNTP host
        config.base.timePool?.let { if (it.isNotEmpty()) TmxConstants.setSNtpHost(it) }

        isResaleTipEnabled = config.fanEducation.resaleTipEnabled
        isForceHostWebTransfer = config.forceHostWebTransfer
        isForceArchticsWebTransfer = config.forceArchticsWebTransfer
        isForceMicroflexWebTransfer = config.forceMicroflexWebTransfer

        config.base.localeString?.let {
            if (it.isNotEmpty()) locale = it
        }

        teamConsumerKey = config.federated?.archtics?.consumerKey

        // A value without a leading hash gets one, so "FF0000" is parsed as "#FF0000". An
        // unparsable value keeps the earlier color.
        config.fanEducation.hexBackgroundColor?.takeIf { it.isNotEmpty() }?.let {
            try {
                addToPhoneBannerBackgroundColor = Color.parseColor(if (!it.startsWith("#")) "#$it" else it)
            } catch (ignored: IllegalArgumentException) {
                // keep the default color when the value can't be parsed
            }
        }

        config.fanEducation.hexTintColor?.takeIf { it.isNotEmpty() }?.let {
            try {
                addToPhoneBannerStrokeColor = Color.parseColor(if (!it.startsWith("#")) "#$it" else it)
            } catch (ignored: IllegalArgumentException) {
                // keep the default color when the value can't be parsed
            }
        }


        isCreateGuestExternalUser = config.createExternalGuestUser ?: false

        shouldUseICCPTicketsFetch = config.shouldUseICCPTicketsFetch ?: false

        isSafetixDeviceBindingEnabled = config.isSafetixDeviceBindingEnabled() ?: false
        isTransferEnabled = config.isTransferEnabled() ?: false
        isSellButtonHidden = config.isSellButtonHidden() ?: false
        venueUnsuppressRuleIdentifier = config.venueUnsuppressRuleIdentifier
        venueSuppressionRule = config.venueSuppressionRule ?: emptyList()
        upsellAddOnsEnabled = config.upsellAddOnsEnabled ?: false
        assignFlowLearnMoreURLs = config.base.assignFlowLearnMoreURLs ?: mapOf()
        gameDayManager.setApigeeGameDay(config.gameday.enabled, config.gameday.redirectURL)
        sellManageListingsOverrideURL = config.sellManageListingsOverrideURL
        forceEventsDesignVersion = config.forceEventsDesignVersion
        // Compared case-insensitively, so "V2" and "v2" both enable the redesign, while null or
        // any other version disables it.
        isEventsRedesignEnabled = forceEventsDesignVersion?.lowercase() == "v2"
        enableCMSModules = config.enableCMSModules
    }

    private fun getApigeeLocale(locale: String?): String? {
        // only en-AU is forced as the app locale
        return if ("en-AU".equals(locale, ignoreCase = true)) locale else null
    }

    /**
     * A non-empty consumer key builds full settings and, when a consumer key came with the
     * payload, replaces the host login configuration with one whose redirect is
     * "<scheme>://login". Otherwise every setting is null, which makes isSportXR return false.
     */
    private fun setSportsXRConfiguration(sportsXRConfiguration: SportXR) {
        if (!sportsXRConfiguration.consumerKey.isNullOrEmpty()) {
            // Only the identity URL uses the id with "tenant:" removed, so "tenant:abc" gives
            // ".../abc" there. The settings still receive the raw tenantId.
            val tenantId = sportsXRConfiguration.tenantId?.replace("tenant:", "")
            sportsXRServiceSettings = SportsXRServiceSettings(
                sportsXRConfiguration.consumerKey,
                sportsXRConfiguration.tenantId,
                sportsXRConfiguration.redirectScheme,
                sportsXRConfiguration.scope,
                "${TmxGlobalConstants.SPORTSXR_IDENTITY_URL}/$tenantId",
                sportsXRConfiguration.cookieName,
                sportsXRConfiguration.cookieDomains,
            )
            requestedConsumerKey?.let {
                mLoginConfigManager.setHostLoginConfiguration(
                    TMLoginConfiguration(
                        it,
                        "",
                        sportsXRConfiguration.redirectScheme + "://login",
                        "",
                        null,
                        null,
                        "",
                        "",
                        "",
                        TMLoginApi.BackendName.HOST,
                    ),
                )
            }
        } else {
            sportsXRServiceSettings =
                SportsXRServiceSettings(
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                )
        }
    }

    /**
     * These accessors lock on this ConfigManager instance and return whatever
     * TmxLoginConfigManager currently holds.
     */
    @Synchronized
    fun getArchticsApiKey(): String? {
        return mLoginConfigManager.archticsApiKey
    }

    @Synchronized
    fun getConsumerApiKey(): String? {
        return mLoginConfigManager.consumerApiKey
    }

    @Synchronized
    fun getLoginConfiguration(backendName: TMLoginApi.BackendName): TMLoginConfiguration? {
        return mLoginConfigManager.loadLoginConfiguration(backendName)
    }

    fun getClientId(backendName: TMLoginApi.BackendName): String? {
        return mLoginConfigManager.getClientId(backendName)
    }

    /**
     * True only after a SportXR block with a non-empty consumer key has been applied.
     */
    fun isSportXR(): Boolean {
        return sportsXRServiceSettings?.consumerKey != null
    }

    fun isUKEnvironment() =
        TicketsSDKSingleton.getHostEnvironment() == TicketsSDKSingleton.HostEnvironment.UK

    fun isAustralia() = locale.equals("en-AU", true)

    fun isNewZealand() = locale.equals("en-NZ", true)

    fun isMx() = locale.equals("es-MX", true)

    fun isSweden() = locale.equals("sv-SE", true)

    /**
     * UK and IE checks need both the UK host environment and the matching locale. The locale alone
     * is not enough.
     */
    fun isUK() = isUKEnvironment() && locale.equals("en-GB", true)

    fun isIE() = isUKEnvironment() && locale.equals("en-IE", true)

    /**
     * The UK host environment counts as outside North America whatever the locale is.
     */
    val isNotNA: Boolean
        get() = isMx() || isAustralia() || isNewZealand() || isUKEnvironment()

    // Locale is in the form "xx-XX". Compare only the country code (if it exists).
    fun isUS(): Boolean {
        // For "en-CA" the split gives ["en", "CA"] and the country part is compared to "US". A
        // locale with no country part, such as "en", returns true.
        val split = locale.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (split.size > 1) Locale.US.country.equals(split[1], ignoreCase = true) else true
    }

    fun isCanada(): Boolean {
        // Same split as isUS. "fr-CA" matches, and a locale with no country part also returns
        // true.
        val split = locale.split("-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        return if (split.size > 1) Locale.CANADA.country.equals(split[1], ignoreCase = true) else true
    }

    /**
     * True when MFA is on for at least one of host, Archtics, Microflex or barcode.
     */
    fun isMfaEnabled(): Boolean {
        return mMfaHostEnabled || mMfaArchticsEnabled || mMfaMicroflexEnabled || mMfaBarcodeEnabled
    }

    /**
     * True whenever TmxLoginConfigManager holds a non-empty Archtics API key, whatever other
     * backends are configured.
     */
    fun isArchticsOnly(): Boolean {
        return !getArchticsApiKey().isNullOrEmpty()
    }

    fun isClippers(): Boolean {
        // Case-insensitive substring check on the client name from the payload. A null name gives
        // false.
        return teamDisplayName?.lowercase(Locale.getDefault())?.contains("clippers") == true
    }

    /**
     * Sources other than host, Archtics and Microflex always report MFA as off. Barcode MFA is
     * only counted in isMfaEnabled.
     */
    fun isMfaEnabledForSource(source: EventSource): Boolean {
        return when (source) {
            EventSource.HOST -> mMfaHostEnabled
            EventSource.ARCHTICS -> mMfaArchticsEnabled
            EventSource.MICROFLEX -> mMfaMicroflexEnabled
            else -> false
        }
    }

    companion object {
        @Deprecated(message = "Hook up host class with Koin and inject in constructor instead. If not possible, use `by inject()`")
        @Synchronized
        fun getInstance(): ConfigManager {
            // Resolves the same @Single instance from the SDK's Koin context, so callers share one
            // ConfigManager.
            return TicketsSdkKoinContext.koin.get()
        }
    }
}
