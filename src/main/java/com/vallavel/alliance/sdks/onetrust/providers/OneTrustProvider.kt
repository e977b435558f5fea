/*
 * Adapts the headless consent SDK to the app's privacy and debug-launcher interfaces. init creates
 * the single instance, which starts the SDK. It then registers the instance with ProviderManager
 * and hands it to AlliancePrivacyUtil. SDK modules register GUIDs through
 * registerReceiverWithGUID. A GUID's category prefix then decides its status, the group it is
 * listed under and which consent changes are forwarded to it.
 */
package com.vallavel.alliance.sdks.onetrust.providers

import android.app.Application
import android.content.Context
import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.onetrust.OTPublishersHeadlessSDK
import com.vallavel.alliance.sdks.onetrust.debug.OneTrustDebugActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.privacy.data.PrivacyCategory
import com.vallavel.alliance.sys.privacy.data.PrivacySdk
import com.vallavel.alliance.sys.privacy.interfaces.IPrivacyProvider
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher

/**
 * The consent module (the consent SDK) as the app's privacy provider. An SDK's consent id (the GUID of
 * onetrust_guid_mapping.json) is "<category>.<sdk>", so it follows its category's consent.
 */
class OneTrustProvider private constructor(context: Context) : IPrivacyProvider, IDebugLauncher {
    /**
     * Built on the application context, so this long-lived instance holds no activity.
     */
    private val sdk = OTPublishersHeadlessSDK(context.applicationContext)
    /**
     * linkedSetOf drops duplicate GUIDs and keeps registration order, so listings and per-GUID
     * notifications follow the order SDKs registered in.
     */
    private val registeredGuids = linkedSetOf<String>()

    init {
        val params = CoreModule.env.oneTrustParameters
        // Runs once per process, because init returns early once an instance exists. The language
        // argument is always "en".
        sdk.startSDK(params.storageLocation, params.domainIdentifier, "en")
    }

    /**
     * Everything before the first dot, e.g. "ads.tracker" gives "ads". A GUID with no dot is its
     * own category: "ads" gives "ads".
     */
    private fun categoryOf(guid: String) = guid.substringBefore('.')

    override fun getConsentStatus(category: String): Int = sdk.getConsentStatusForGroupId(category)

    override fun setPrivacyListener(listener: PrivacySettingObserver) {
        sdk.addConsentListener { category, status ->
            listener.onPrivacyCategorySettingChanged(category, status)
            // The category is reported first, then every GUID registered so far in that category
            // gets the same status, in registration order.
            registeredGuids.filter { categoryOf(it) == category }.forEach { listener.onPrivacyGUIDSettingChanged(it, status) }
        }
    }

    override fun registerReceiverWithGUID(guid: String) {
        registeredGuids.add(guid)
    }

    /**
     * An SDK has no consent of its own, so "ads.tracker" reads the status of group "ads".
     */
    override fun getSDKConsentStatus(guid: String): Int = sdk.getConsentStatusForGroupId(categoryOf(guid))

    override fun getPrivacyString(): String = sdk.getIABTCFString()

    override fun getUSPrivacyString(): String = sdk.getUSPrivacyString()

    override fun showPrivacyModalIfRequired(activity: FragmentActivity, force: Boolean) {
        // force shows the banner even when the SDK says it is not needed.
        if (force || sdk.shouldShowBanner()) sdk.showBannerUI(activity)
    }

    override fun shouldShowPrivacyModal(): Boolean = sdk.shouldShowBanner()

    override fun showPrivacyPreferenceScreen(activity: FragmentActivity) = sdk.showPreferenceCenterUI(activity)

    /**
     * Each group's status is read at call time, so the list is a snapshot.
     */
    override fun getSupportedGroups(): List<PrivacyCategory> =
        sdk.getDomainGroups().map { PrivacyCategory(it.id, it.name, sdk.getConsentStatusForGroupId(it.id)) }

    override fun getSupportedSdksForGroup(cid: String): List<PrivacySdk> =
        registeredGuids.filter { categoryOf(it) == cid }.map { PrivacySdk(it, it.substringAfter('.'), getSDKConsentStatus(it)) }

    /**
     * Returns the set itself rather than a copy, so callers see later registrations.
     */
    override fun getSupportedSDKs(): Collection<String> = registeredGuids

    override fun loadDebugScreen(context: Context?) {
        // A null context does nothing.
        context?.startActivity(Intent(context, OneTrustDebugActivity::class.java))
    }

    companion object {
        private var instance: OneTrustProvider? = null

        /** Started by AllianceApp.initializeOneTrustIfRequired when the build includes the consent SDK. */
        @JvmStatic
        fun init(application: Application) {
            // Repeated calls return here, so the SDK is started and registered only once.
            if (instance != null) return
            val provider = OneTrustProvider(application)
            instance = provider
            ProviderManager.addSdkProvider("onetrust", provider)
            AlliancePrivacyUtil.initializeForPrivacyProvider(provider)
        }
    }
}
