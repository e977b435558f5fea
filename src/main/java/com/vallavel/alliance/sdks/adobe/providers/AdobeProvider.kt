/*
 * Wires the Adobe mobile SDK into the app's provider system. One AdobeProvider instance, created
 * by the companion's init or get, configures MobileCore and registers the extension list. When
 * that registration completes, it starts the analytics trackers, sets the Firebase push token,
 * installs a URL transform and sets the in-app presentation delegate. The same instance is
 * registered as an SDK provider, as the deep-link handler for two hosts and as an FCM receiver, so
 * push messages, deep links and debug launches all come back to it. Privacy changes flow through a
 * PrivacySettingObserver into MobileCore, and the status the SDK reports back is cached in
 * mConsentStatus. A process lifecycle observer forwards app resume and pause to MobileCore's
 * lifecycle calls.
 */
package com.vallavel.alliance.sdks.adobe.providers

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.vallavel.alliance.data.models.extras.PushTrackingModel
import com.vallavel.alliance.sdks.adobe.R
import com.vallavel.alliance.sdks.adobe.analytics.AdobeAnalyticsProvider
import com.vallavel.alliance.sdks.adobe.analytics.AdobeMediaAnalyticsProvider
import com.vallavel.alliance.sdks.adobe.ui.AdobeDebugActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.InAppMessageProviderManager
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.UriQueryParamInterceptor
import com.vallavel.alliance.sys.providers.UrlInterceptor
import com.vallavel.alliance.sys.providers.UrlTransformFunc
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.UriParamInterceptor
import com.vallavel.alliance.sys.providers.interfaces.VersionableProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.NotificationChannelManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider
import com.vallavel.alliance.sys.user.helpers.AdobeHelper
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.adobe.marketing.mobile.Assurance
import com.adobe.marketing.mobile.Audience
import com.adobe.marketing.mobile.Campaign
import com.adobe.marketing.mobile.Edge
import com.adobe.marketing.mobile.Extension
import com.adobe.marketing.mobile.Identity
import com.adobe.marketing.mobile.Lifecycle as AdobeLifecycle
import com.adobe.marketing.mobile.LoggingMode
import com.adobe.marketing.mobile.Media
import com.adobe.marketing.mobile.Messaging
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.adobe.marketing.mobile.Places
import com.adobe.marketing.mobile.Signal
import com.adobe.marketing.mobile.UserProfile
import com.adobe.marketing.mobile.AdobeCallbackWithError
import com.adobe.marketing.mobile.AdobeError
import com.adobe.marketing.mobile.edge.bridge.EdgeBridge
import com.adobe.marketing.mobile.edge.consent.Consent
import com.adobe.marketing.mobile.messaging.MessagingService
import com.adobe.marketing.mobile.optimize.Optimize
import com.adobe.marketing.mobile.services.ServiceProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import java.net.URLDecoder
import kotlin.jvm.JvmStatic
import org.apache.commons.lang3.StringUtils
import timber.log.Timber

/**
 * Implements several provider interfaces at once, so a single object can be registered with
 * ProviderManager, FCMProviderManager and InAppMessageProviderManager. Construction has side
 * effects (see the init block at the end), and the companion keeps exactly one instance.
 */
class AdobeProvider(context: Context) : LaunchableSdkProvider, DeepLinkable, VersionableProvider,
    IDebugLauncher, PushProvider {
    /**
     * Holds the application context rather than the one passed in, because the instance lives in a
     * static field. configureAdobe and onResumed both cast this value to Application.
     */
    val mContext: Context = context.applicationContext

    /**
     * Starts as the UNKNOWN status value. It is overwritten only inside the getPrivacyStatus
     * callback in updateSDKConsent, and the observer reports it through
     * getCurrentSDKPrivacyStatus.
     */
    private var mConsentStatus: String = MobilePrivacyStatus.UNKNOWN.value

    override var supportsInboxCount: Boolean = true
    /**
     * Evaluated once, at construction. It is true only when the environment's configured push
     * provider key equals "adobe".
     */
    override var isMainProvider = CoreModule.env.appParameters.pushProvider == "adobe"
    override var notificationChannelManager: NotificationChannelManager =
            AdobeNotificationChannelManager(mContext)
    override var providerKey = "adobe"

    /**
     * The same object is registered with InAppMessageProviderManager in init and later set as the
     * UI presentation delegate, so both paths share one instance.
     */
    private val inAppMessageProvider = AdobeInAppMessageProvider()
    /**
     * Only onPrivacySettingChanged does work here; the other callbacks fall through to the
     * interface defaults. The observer is registered under the "adobe" key only after extension
     * registration finishes, so consent updates reach an SDK that is already configured.
     */
    private val mPrivacySettingObserver: PrivacySettingObserver = object : PrivacySettingObserver {
        /**
         * Called when initial OneTrust privacy value is obtained from the system.
         *
         * @param privacyStatus observed privacy status
         */
        override fun onInitialPrivacySetting(privacyStatus: Int) {
            super.onInitialPrivacySetting(privacyStatus)
        }

        /**
         * Called when the OneTrust privacy value which is set for parent category changes in the
         * system.
         *
         * @param trackInfo Id of the privacy category that was updated
         * @param privacyStatus updated privacy status
         */
        override fun onPrivacyCategorySettingChanged(trackInfo: String, privacyStatus: Int) {
            super.onPrivacyCategorySettingChanged(trackInfo, privacyStatus)
        }

        /**
         * Called when the OneTrust privacy value of a specific GUID is changed by the system.
         *
         * @param guid Id of the privacy category or sub category that was updated
         * @param privacyStatus updated privacy status
         */
        override fun onPrivacyGUIDSettingChanged(guid: String, privacyStatus: Int) {
            super.onPrivacyGUIDSettingChanged(guid, privacyStatus)
        }

        /**
         * Called when the OneTrust privacy value is changed for any category in the system.
         *
         * @param status updated consent of the updated category
         */
        override fun onPrivacySettingChanged(status: Int) {
            // Every category change is routed to updateSDKConsent, which maps the integer onto a
            // MobilePrivacyStatus.
            updateSDKConsent(status)
        }

        /**
         * Returns the last known privacy status of the consuming SDK using the observer
         *
         * @return Last know privacy status
         */
        override fun getCurrentSDKPrivacyStatus(): String {
            // Returns the cached string, which is refreshed asynchronously in updateSDKConsent.
            // Right after a change, it can still hold the previous status.
            return this@AdobeProvider.mConsentStatus
        }
    }

    /**
     * The whole list is passed to MobileCore.registerExtensions. Two classes named Identity
     * appear: the core one and the edge one, told apart by full package name. getSdkInformation
     * reports a version for every entry listed here.
     */
    private val extensions: List<Class<out Extension>> = listOf(
        Assurance.EXTENSION,
        Audience.EXTENSION,
        Campaign.EXTENSION,
        Consent.EXTENSION,
        Identity.EXTENSION,
        com.adobe.marketing.mobile.edge.identity.Identity.EXTENSION,
        Edge.EXTENSION,
        EdgeBridge.EXTENSION,
        AdobeLifecycle.EXTENSION,
        Media.EXTENSION,
        Messaging.EXTENSION,
        Optimize.EXTENSION,
        Places.EXTENSION,
        Signal.EXTENSION,
        UserProfile.EXTENSION
    )

    // ***** PushProvider BEGIN *****

    override fun onTokenRefresh(token: String) {
        // An exception thrown while setting the identifier or logging is caught and logged as a
        // warning, so it does not escape to the FCM dispatch path.
        try {
            MobileCore.setPushIdentifier(token)

            LogStash.v(
                    "Adobe: device token: $token",
                    methodName = "onTokenRefresh",
                    tag = "Adobe_Push_Notification",
                    partnerTag = partnerTag() ?: "adobe",
                    extras = mapOf("token" to token),
                    msg = "Refresh token for Remote Notifications"
            )
        } catch (exception: Exception) {
            Timber.w("Adobe: onTokenRefresh failed to set token with error ${exception.message}")
        }
    }

    /**
     * Whether this provider claims a message depends only on the two data keys checked in
     * isAJONotification.
     */
    override fun canHandleMessage(message: RemoteMessage): Boolean {
        return isAJONotification(message)
    }

    /**
     * Either key is enough. For example, data holding only adb_a_type is accepted even though it
     * has no adb_title.
     */
    private fun isAJONotification(remoteMessage: RemoteMessage): Boolean = remoteMessage.data.containsKey("adb_a_type") || remoteMessage.data.containsKey("adb_title")

    override fun onMessageReceived(message: RemoteMessage) {
        // The Boolean returned by MessagingService.handleRemoteMessage becomes the handled flag of
        // the tracking record.
        val wasTrackingSuccessful = MessagingService.handleRemoteMessage(mContext, message)

        // A message accepted through adb_a_type alone gives name = null and error = "could not
        // find adb_title in payload". A blank adb_title also sets that error, but name then keeps
        // the blank string.
        val pushTrackingModel = PushTrackingModel(
                service = "Adobe",
                name = message.data["adb_title"],
                partner = partnerTag() ?: "adobe",
                handled = wasTrackingSuccessful,
                error = if (message.data["adb_title"].isNullOrBlank()) "could not find adb_title in payload" else null,
                payload = message.data
        )
        trackPush(pushTrackingModel)
    }

    // ***** PushProvider END *****

    private fun configureAdobe() {
        // Called before any other MobileCore call in this method; the cast requires mContext to be
        // an Application.
        MobileCore.setApplication(mContext as Application)

        // Debug logging is enabled only when this preference is true; the default is false.
        if (PreferenceUtil.getBoolean("preference_app_enable_debug", false)) {
            MobileCore.setLogLevel(LoggingMode.DEBUG)
        }

        // Remote configuration by app ID runs only when a launch code is set. Otherwise the local
        // overrides below are the only configuration supplied here.
        if (!CoreModule.env.adobeParameters.launchCode.isNullOrBlank()) {
            MobileCore.configureWithAppID(CoreModule.env.adobeParameters.launchCode)
        }

        // create a mapping of overrides to the main configId and domain
        val overrides = mutableMapOf<String, Any>()

        // Each override is added only when its value is non-blank, so blank environment values
        // never enter the map. For example, a data stream id "abc" with a blank domain gives
        // {edge.configId=abc}.
        if (!CoreModule.env.adobeParameters.dataStreamId.isNullOrBlank()) {
            overrides["edge.configId"] = CoreModule.env.adobeParameters.dataStreamId
        }
        if (!CoreModule.env.adobeParameters.edgeNetworkDomain.isNullOrBlank()) {
            overrides["edge.domain"] = CoreModule.env.adobeParameters.edgeNetworkDomain
        }
        // The sandbox key is added only when the flag is true; false adds no key at all.
        if (CoreModule.env.adobeParameters.adobeUseSandbox) overrides["edge.useSandbox"] = true

        // Applied after configureWithAppID and before extension registration.
        MobileCore.updateConfiguration(overrides)

        // This lambda runs once the extensions have registered. Everything that needs them is
        // deferred into it: the privacy observer, trackers, push identifier, URL transform, ECID
        // lookup and presentation delegate.
        MobileCore.registerExtensions(extensions) {
            MobileCore.setSmallIconResourceID(R.drawable.ic_notification)

            // Registering here means the first privacy update can call MobileCore.setPrivacyStatus
            // only after the SDK's extensions exist.
            AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates("adobe", mPrivacySettingObserver)

            startAdobeTrackers()
            setFirebaseToken()
            addUrlHandler()

            // Base parameters are set first. The Experience Cloud ID then arrives asynchronously
            // and is passed to AdobeHelper.updateEcid.
            AdobeHelper.setBaseAdobeParamsIfNeeded()
            Identity.getExperienceCloudId {
                AdobeHelper.updateEcid(it)
            }

            // Routes Adobe UI message presentation through inAppMessageProvider.
            ServiceProvider.getInstance().uiService.setPresentationDelegate(inAppMessageProvider)
        }
    }

    /**
     * Public, but in this class it is called only from the extension-registration callback. It
     * starts both the analytics and media analytics providers.
     */
    fun startAdobeTrackers() {
        AdobeAnalyticsProvider.start()
        AdobeMediaAnalyticsProvider.start()
    }

    /**
     * Gets the current FCM push token from Firebase and sets it as the Adobe push identifier.
     */
    private fun setFirebaseToken() {
        // The token fetch is asynchronous. A failed task is ignored without logging; a successful
        // one sets the push identifier the same way onTokenRefresh does.
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (!task.isSuccessful) {
                // do nothing
            } else {
                try {
                    MobileCore.setPushIdentifier(task.result)
                    LogStash.v(
                            "Adobe: device token: ${task.result}",
                            methodName = "setFirebaseToken",
                            tag = "Adobe_Push_Notification",
                            partnerTag = partnerTag() ?: "adobe",
                            extras = mapOf("token" to task.result),
                            msg = "Registering for Remote Notifications"
                    )
                } catch (exception: Exception) {
                    Timber.w("Adobe: setFirebaseToken failed to set token with error ${exception.message}")
                }
            }
        }
    }

    /**
     * adobe_checker: deeplink for testing adobe configuration
     * adobe_assurance: deeplink for Adobe Assurance Sessions
     * @param uri Deeplink uri
     * @param args Extra data
     */
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // Hosts other than these two are ignored. For "adobe_checker", a null context makes
        // loadDebugScreen do nothing.
        when (uri.host) {
            "adobe_checker" -> loadDebugScreen(context)
            "adobe_assurance" -> startAssuranceSession(uri)
        }
    }

    private fun addUrlHandler() {
        // Assigns the global UrlInterceptor.transformFunction, replacing any transform set before.
        UrlInterceptor.transformFunction = object : UrlTransformFunc {
            override fun transform(url: String?, callback: (String?) -> Unit) {

                // The callback gets the SDK-updated URL on success and the original URL when the
                // SDK reports an error. A null input calls back with null straight away, without
                // contacting the SDK.
                url?.let { oldUrl ->
                    Identity.appendVisitorInfoForURL(
                            oldUrl,
                            object : AdobeCallbackWithError<String> {
                                override fun call(updatedUrl: String) {
                                    callback.invoke(updatedUrl)
                                }

                                override fun fail(error: AdobeError) {
                                    callback(oldUrl)
                                }
                            }
                    )
                } ?: callback.invoke(null)
            }
        }
    }

    /**
     * Passes the decoded adobe_mc value from the Identity URL variables to the callback.
     */
    fun getAdobeMC(callback: (String) -> Unit) {
        // Keeps everything after the first "adobe_mc=" and URL-decodes it; if decoding throws, the
        // raw substring is passed on. For example, "adobe_mc=MCMID%3D123" yields "MCMID=123".
        Identity.getUrlVariables {
            val s = StringUtils.substringAfter(it, "adobe_mc=")
            var adobeMcId: String
            try {
                adobeMcId = URLDecoder.decode(s)
            } catch (e: Exception) {
                adobeMcId = s
            }
            callback(adobeMcId)
        }
    }

    /**
     * Launching this provider always opens the debug screen; args are not read.
     */
    override fun launch(context: Context?, args: Bundle?) {
        loadDebugScreen(context)
    }

    /**
     * Default method for implementation. Can be an Activity or Fragment.
     */
    override fun loadDebugScreen(context: Context?) {
        // The safe call means a null context starts nothing and raises no error.
        context?.startActivity(
                Intent(
                        context,
                        AdobeDebugActivity::class.java
                )
        )
    }

    /**
     * deeplink: adobe_assurance
     */
    private fun startAssuranceSession(uri: Uri) {
        // The full deep-link URI, including its query, is handed to Assurance as the session URL.
        Assurance.startSession(uri.toString())
    }

    /**
     * Update Adobe privacy settings
     * via updated OneTrust settings and link to state in our privacy settings
     */
    private fun updateSDKConsent(privacyState: Int) {

        // Logs the requested integer state before it is mapped, so the log shows the raw value.
        LogStash.d(
                "Updating Consent Status for adobe to $privacyState",
                "AdobeProvider.kt",
                "updateSDKConsent",
                "OneTrust",
                "Consent Updated",
                "OneTrust"
        )

        // Mapping: 0 gives OPT_OUT, 1 gives OPT_IN, and any other value (for example 2 or -1)
        // gives UNKNOWN.
        when (privacyState) {
            0 -> {
                Timber.d("OneTrust-Adobe onPrivacyStatusChanged $privacyState = OPT OUT")
                MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_OUT)
            }
            1 -> {
                Timber.d("OneTrust-Adobe onPrivacyStatusChanged $privacyState = OPT IN")
                MobileCore.setPrivacyStatus(MobilePrivacyStatus.OPT_IN)
            }
            else -> {
                Timber.d("OneTrust-Adobe onPrivacyStatusChanged $privacyState = UNKNOWN")
                MobileCore.setPrivacyStatus(MobilePrivacyStatus.UNKNOWN)
            }
        }

        // log MobilePrivacyStatus
        MobileCore.getPrivacyStatus {
            // Reads back the status the SDK now holds rather than storing the requested one. For
            // example, state 1 leads, asynchronously, to mConsentStatus holding OPT_IN's value.
            val msg = "Consent Status: Privacy Status retrieved as $it"
            LogStash.v(
                    msg,
                    className = "AdobeProvider.kt",
                    methodName = "updateSDKConsent",
                    tag = "Adobe",
                    msg = "Consent Status",
                    partnerTag = partnerTag() ?: "adobe"
            )
            mConsentStatus = it.value
        }
    }

    /**
     * Builds the list in a fixed order. The first entry carries the debug action and the
     * adobe_checker component deep link that handleDeepLink opens. Next comes a BOM line, then one
     * entry per module.
     */
    override fun getSdkInformation(): List<SdkInformation> {
        val sdkInfo = mutableListOf<SdkInformation>()

        sdkInfo.add(
                SdkInformation(
                        sdkName = "Adobe",
                        version = "3.12.0",
                        infoAction = DebugInfoPressAction.LAUNCH_SDK_DEBUG,
                        infoLink = UriProvider.createComponentDeeplink("adobe_checker").toString()
                )
        )

        // This line and the first entry use a fixed version string. Every entry after it reads the
        // version from its library at runtime.
        sdkInfo.add(SdkInformation("Adobe BOM", "3.12.0"))
        sdkInfo.add(SdkInformation("Adobe Mobile Assurance", Assurance.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile Audience", Audience.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Campaign", Campaign.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile Core", MobileCore.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile Edge Consent", Consent.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile Identity", Identity.extensionVersion()))
        sdkInfo.add(
                SdkInformation(
                        "Adobe Mobile Edge Identity",
                        com.adobe.marketing.mobile.edge.identity.Identity.extensionVersion()
                )
        )
        sdkInfo.add(SdkInformation("Adobe Mobile Edge", Edge.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile Edge Bridge", EdgeBridge.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile Lifecycle", AdobeLifecycle.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile Media", Media.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile Messaging", Messaging.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile Optimize", Optimize.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile Places", Places.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile Signal", Signal.extensionVersion()))
        sdkInfo.add(SdkInformation("Adobe Mobile User Profile", UserProfile.extensionVersion()))

        return sdkInfo
    }

    /**
     * Update Adobe User Profile Attributes
     */
    fun updateUserAttributes(userAttributes: Map<String, Any>) {
        // Sends the attributes before logging, and the whole map is written into the log message.
        UserProfile.updateUserAttributes(userAttributes)
        LogStash.v(
                "Adobe: Update User Profile Attributes: $userAttributes",
                methodName = "updateUserAttributes",
                tag = "AEP_SDK_PROVIDER",
                partnerTag = partnerTag() ?: "adobe",
                msg = "Update User Profile Attributes"
        )
    }

    /**
     * Remove Adobe User Profile Attributes
     */
    fun removeUserAttributes(attributeNames: List<String>) {
        // Removes the named attributes first, then logs the name list.
        UserProfile.removeUserAttributes(attributeNames)
        LogStash.v(
                "Adobe: Removing User Profile Attributes: $attributeNames",
                methodName = "removeUserAttributes",
                tag = "AEP_SDK_PROVIDER",
                partnerTag = partnerTag() ?: "adobe",
                msg = "Removing User Profile Attributes"
        )
    }

    /**
     * get Adobe User Profile Attributes
     */
    fun getUserAttributes(
            attributeNames: List<String>,
            callback: (Map<String, Any>?) -> Unit
    ) {
        // The SDK result, which may be null given the callback type, is logged and then passed to
        // the caller unchanged.
        UserProfile.getUserAttributes(attributeNames) {
            LogStash.v(
                    "Adobe: get User Profile Attributes: $it",
                    methodName = "getUserAttributes",
                    tag = "AEP_SDK_PROVIDER",
                    partnerTag = partnerTag() ?: "adobe",
                    msg = "get User Profile Attributes"
            )
            callback.invoke(it)
        }
    }

    /**
     * Private and called only from onPostDataStartup. It does nothing if the release component or
     * its campaign_url_key entry is missing. For each intercepted URI, that parameter's value is
     * cut to its first 75 characters and passed to AdobeHelper.setUrlCampaign. A 100-character
     * value keeps its first 75 characters, and an absent parameter passes null.
     */
    private fun addQueryParamListener() {
        val config = ComponentProvider.releaseComponent("adobe_marketing_suite_init")

        config?.getStringConfigurationOrNull("campaign_url_key")?.let { campaignUrlKey ->
            UriQueryParamInterceptor.addInterceptor(
                    campaignUrlKey,
                    object : UriParamInterceptor {
                        override fun intercept(uri: Uri) {
                            val urlKey = uri.getQueryParameter(campaignUrlKey)?.take(75)

                            LogStash.v(
                                    "Adobe: Setting Campaign URL Key: $urlKey",
                                    "AdobeProvider",
                                    "QueryParamListener-intercept",
                                    "AEP_SDK_PROVIDER",
                                    "setCampaignURLKey",
                                    partnerTag() ?: "adobe"
                            )
                            AdobeHelper.setUrlCampaign(urlKey)
                        }
                    }
            )
        }
    }

    /**
     * Read from the release component on every call, not cached. Callers substitute "adobe"
     * whenever this returns null.
     */
    internal fun partnerTag(): String? {
        val config = ComponentProvider.releaseComponent("adobe_marketing_suite_init")
        return config?.getStringConfiguration("partner_tag")
    }

    companion object {
        /**
         * The static field holds a provider whose context is the application context taken in the
         * constructor.
         */
        @SuppressLint("StaticFieldLeak")
        private lateinit var adobeProvider: AdobeProvider

        @JvmStatic
        fun init(context: Context) {

            // init Adobe
            if (!Companion::adobeProvider.isInitialized) {
                adobeProvider = AdobeProvider(context.applicationContext)
            }

            // Registers one instance under the "adobe" key, both deep-link hosts and the FCM
            // receiver list, at priority 4.
            ProviderManager.addSdkProvider("adobe", adobeProvider)
            ProviderManager.registerDeepLinkable("adobe_checker", adobeProvider)
            ProviderManager.registerDeepLinkable("adobe_assurance", adobeProvider)
            FCMProviderManager.registerReceiverWithPriority(4, adobeProvider)
        }

        @JvmStatic
        fun get(context: Context = CoreModule.appContext): AdobeProvider {
            return if (::adobeProvider.isInitialized) {
                adobeProvider
            } else {
                init(context)
                adobeProvider
            }
        }

        @JvmStatic
        fun onPostDataStartup(context: Context) {
            get(context).addQueryParamListener()
        }
    }

    /**
     * Kotlin runs property initializers and init blocks in textual order. Because this block comes
     * last, extensions, the privacy observer and inAppMessageProvider already exist when
     * configureAdobe uses them.
     */
    init {
        InAppMessageProviderManager.registerProvider(inAppMessageProvider)

        configureAdobe()

        // The observer is posted to the main looper because Lifecycle.addObserver must run on the
        // main thread. This lets the provider be constructed from any thread.
        Handler(Looper.getMainLooper()).post {
            ProcessLifecycleOwner.get().lifecycle.addObserver(object : LifecycleObserver {
                @Suppress("Unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
                fun onResumed() {
                    // setApplication is repeated on every resume before lifecycleStart, which
                    // receives no additional context data (null).
                    MobileCore.setApplication(mContext as Application)
                    MobileCore.lifecycleStart(null)
                }

                @Suppress("Unused")
                @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
                fun onPaused() {
                    // Each process-level pause is matched to a lifecyclePause, pairing with
                    // lifecycleStart on resume.
                    MobileCore.lifecyclePause()
                }
            })
        }
    }
}
