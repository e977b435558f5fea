/*
 * Adapts the Rover SDK to the app's provider interfaces for push, inbox, deep links, debug screens
 * and user attributes. Constructing it initializes Rover, starts Rover analytics and subscribes to
 * Rover's tracked events. The companion init then registers the instance under the key "rover" and
 * as a deep-link and FCM receiver, and onPostStartup later finds it by that key to wire privacy
 * consent and user attributes. Nearly every operation resolves a service from
 * Rover.getFailableShared() and quietly does nothing when Rover or the service is unavailable.
 */
package com.vallavel.alliance.sdks.rover.providers

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.view.View

import com.vallavel.alliance.compose.AllianceComposeView
import com.vallavel.alliance.data.models.extras.InboxMessage
import com.vallavel.alliance.data.models.extras.PushTrackingModel
import com.vallavel.alliance.sdks.judo.providers.JudoProvider
import com.vallavel.alliance.sdks.judo.ui.JudoDebugScreenActivity
import com.vallavel.alliance.sdks.react.RoverBlockViewManager
import com.vallavel.alliance.sdks.rover.ui.NotificationCenterActivity
import com.vallavel.alliance.sdks.rover.util.RoverHelper
import com.vallavel.alliance.sdks.rover.util.toInboxMessages
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.interfaces.PrivacySettingObserver
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.TicketingCredentialManager
import com.vallavel.alliance.sys.providers.interfaces.UserAttributeProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.ITicketingCredentialManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.IUserAttributeManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.NotificationChannelManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider
import com.vallavel.alliance.sys.redux.actions.PartnerScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.redux.state.UserState
import com.vallavel.alliance.sys.user.helpers.UserPropertiesHelper
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.google.firebase.messaging.RemoteMessage

import io.rover.sdk.core.Core
import io.rover.sdk.core.Rover
import io.rover.sdk.core.events.EventQueueServiceInterface
import io.rover.sdk.core.permissions.PermissionsNotifierInterface
import io.rover.sdk.core.privacy.PrivacyService
import io.rover.sdk.core.streams.Operators
import io.rover.sdk.experiences.ExperienceComposable
import io.rover.sdk.notifications.PushReceiverInterface
import io.rover.sdk.notifications.domain.Notification
import io.rover.sdk.notifications.domain.events.asAttributeValue
import io.rover.sdk.notifications.ui.concerns.NotificationStoreInterface

import java.net.URISyntaxException

import kotlin.coroutines.resume

import kotlinx.coroutines.suspendCancellableCoroutine

import timber.log.Timber

/**
 * Provider for Rover logic.
 */
@Suppress("UNUSED_PARAMETER", "UNUSED_ANONYMOUS_PARAMETER")
class RoverProvider @Throws(PackageManager.NameNotFoundException::class) private constructor(c: Context) :
    PushProvider,
    LaunchableSdkProvider,
    DeepLinkable,
    IDebugLauncher,
    ITicketingCredentialManager, IUserAttributeManager {

    /**
     * The application context is what the Rover assemblers and JudoProvider receive, and it is
     * also used for building notification channels.
     */
    private val mContext: Context = c.applicationContext

    /**
     * The consent label reported to the privacy framework; updateSDKConsent only ever sets it to
     * "Default" or "Anonymized".
     */
    private var mConsentStatus = "Default"

    /**
     * Evaluated once at construction and true only when the configured push provider is exactly
     * "rover", with matching case.
     */
    override var isMainProvider: Boolean = (CoreModule.env.appParameters.pushProvider == "rover")

    override var supportsInboxCount: Boolean = true

    override var userAttributeProvider: UserAttributeProvider = RoverUserAttributeProvider()

    override var notificationChannelManager: NotificationChannelManager = RoverNotificationChannelManager(c.applicationContext)

    override var ticketingProvider: TicketingCredentialManager = RoverTicketingProvider()

    override var providerKey: String = "rover"

    /**
     * Connects the privacy framework to this provider. It is registered in onPostStartup, reports
     * mConsentStatus and applies status changes through updateSDKConsent.
     */
    private val mPrivacySettingObserver = object : PrivacySettingObserver {
        override fun getCurrentSDKPrivacyStatus(): String {
            return mConsentStatus
        }

        override fun onPrivacySettingChanged(status: Int) {
            updateSDKConsent(status)
        }

    }

    /**
     * The order matters. Rover must be initialized before registerNotificationListener resolves
     * EventQueueServiceInterface. If the shared Rover instance is still missing at that point, no
     * listener is subscribed and nothing retries later.
     */
    init {

        val roverAdapters = RoverHelper.getAssemblers(mContext)
        Rover.initialize(*roverAdapters)

        // This will start analytics SDK after Rover init
        RoverAnalyticsProvider.start()

        registerNotificationListener()

    }

    /**
     * This is declared after the init block, so it is created only after Rover has been
     * initialized. It is nullable, and every Judo route in handleDeepLink uses a safe call, so a
     * null value turns those routes off.
     */
    var judoProvider: JudoProvider? = JudoProvider(mContext)

    /**
     * Hands the new token to Rover's push receiver, or drops it if Rover is not available.
     */
    override fun onTokenRefresh(token: String) {
        Rover.getFailableShared()?.resolve(PushReceiverInterface::class.java)?.onTokenRefresh(token)
    }

    /**
     * Only the data map is forwarded. canHandleMessage has already decided that this message
     * belongs to Rover.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        Rover.getFailableShared()?.resolve(PushReceiverInterface::class.java)?.onMessageReceivedData(message.data)
    }

    /**
     * Status 0 maps to Anonymized, and any other value, 1 or 2 alike, maps to Default.
     * mConsentStatus is updated even when Rover is unavailable and no tracking mode gets set.
     */
    private fun updateSDKConsent(status: Int) {
        LogStash.d(
            "Updating Consent Status for rover to $status",
            "RoverProvider.kt",
            "updateSDKConsent",
            "OneTrust",
            "Consent Updated",
            "OneTrust"
        )
        if (status == 0) {
            Timber.d("OneTrust-Rover onPrivacyStatusChanged $status = Anonymized")
            Rover.getFailableShared()?.let { Core.setTrackingMode(it, PrivacyService.TrackingMode.Anonymized) }
            mConsentStatus = "Anonymized"
        } else if (status == 1) {
            Timber.d("OneTrust-Rover onPrivacyStatusChanged $status = Default")
            Rover.getFailableShared()?.let { Core.setTrackingMode(it, PrivacyService.TrackingMode.Default) }
            mConsentStatus = "Default"
        } else {
            Timber.d("OneTrust-Rover onPrivacyStatusChanged $status =  Default")
            Rover.getFailableShared()?.let { Core.setTrackingMode(it, PrivacyService.TrackingMode.Default) }
            mConsentStatus = "Default"
        }
    }

    /**
     * The callback runs at most once. If Rover or the notification store is missing, it never
     * runs, so callers must not wait on it.
     */
    override fun getUnreadMessageCount(callback: (Int) -> Unit) {

        var didCallBack = false
        Rover.getFailableShared()?.resolve(NotificationStoreInterface::class.java)?.let {

            it.unreadCount()?.first()?.subscribe { count ->
                if (!didCallBack) {
                    didCallBack = true
                    callback(count)
                }
            }
        }
    }

    /**
     * Suspends until the store's first snapshot arrives and converts it to InboxMessages tagged
     * with containerName. It resumes with an empty list when the store is missing or the stream
     * fails.
     */
    override suspend fun getInboxMessages(containerName: String) : List<InboxMessage> = suspendCancellableCoroutine { continuation ->
        val notificationStore = Rover.getFailableShared()?.resolve(NotificationStoreInterface::class.java)

        // The isActive check keeps a cancelled coroutine from being resumed.
        if (notificationStore == null) {
            if (continuation.isActive) {
                continuation.resume(listOf())
            } else {
                Timber.w("getInboxMessages() - Already resumed and returning null")
            }
        } else {
            notificationStore.notifications().first().doOnError {
                continuation.resume(listOf())
            }.subscribe { roverNotifications ->
                val inboxMessages = roverNotifications.toInboxMessages(containerName)

                if (continuation.isActive) {
                    continuation.resume(inboxMessages)
                } else {
                    Timber.w("getInboxMessages() - Already resumed")
                }
            }
        }
    }

    /**
     * Takes a single snapshot and keeps only the unread notifications. It copies each one with
     * isRead set to true and merges the copies back into the store. When nothing is unread, an
     * empty list is merged.
     */
    override fun markAllMessagesAsRead() {
        val notificationStoreInterface = Rover.getFailableShared()?.resolve(NotificationStoreInterface::class.java)
        notificationStoreInterface?.notifications()
            ?.first()
            ?.map { roverNotifications -> roverNotifications.filter { roverNotification -> roverNotification.isRead.not() } }
            ?.first()
            ?.subscribe { unreadNotifications ->
                val updatedNotifications = unreadNotifications.map { unreadNotification -> unreadNotification.copy(isRead = true) }
                val retrieved = Rover.getFailableShared()?.resolve(NotificationStoreInterface::class.java)
                retrieved?.mergeRetrievedNotifications(updatedNotifications)
            }
    }

    /**
     * Matches the inbox message to a Rover notification by id. When no id matches, nothing is
     * deleted.
     */
    override fun deleteMessage(message: InboxMessage) {

        val notificationStoreInterface = Rover.getFailableShared()?.resolve(NotificationStoreInterface::class.java)
        notificationStoreInterface?.notifications()
            ?.first()
            ?.map { roverNotifications -> roverNotifications.find { roverNotification -> roverNotification.id == message.id } }
            ?.subscribe { notification ->
                if (notification != null) {
                    notificationStoreInterface.delete(notification)
                }
            }
    }


    /**
     * Returns null when no release component exists for the key.
     */
    private fun analyticsDetail(key: String): String? {
        return ComponentProvider.releaseComponent(key)?.analyticsDetail
    }

    /**
     * Reads partner_tag from the "rover_init" component. Every caller falls back to "rover" when
     * this returns null.
     */
    private fun partnerTag(): String? {
        val component = ComponentProvider.releaseComponent("rover_init")

        return component?.getStringConfiguration("partner_tag")
    }

    override fun launch(context: Context?, args: Bundle?) {
        context ?: return
        launchRoverInbox(context, args)
    }

    /**
     * Exact hosts are checked first, then a case-insensitive containment match on the Judo
     * associated domain, and anything else goes to launchJudo with the args. For example, the host
     * "rover_clips", which init registers, takes that last path unless it contains the domain.
     */
    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        if(context == null) {
            return
        }

        if (uri.host == "rover-judo-debug") {
            loadDebugScreen(context)
        } else if (uri.host == "rover_inbox") {
            launchRoverInbox(context, args)
        } else if (uri.host == "rover_modal") {
            judoProvider?.launchJudoWithModal(context, args)
        } else if (uri.host?.contains(CoreModule.env.roverParameters.judoAssociatedDomain, true) == true) {
            judoProvider?.launchJudoWithUri(context, uri)
        } else {
            judoProvider?.launchJudo(context, args)
        }
    }

    /**
     * Records an Inbox screen-view analytics event before the inbox activity opens. The args
     * supply only the container name.
     */
    private fun launchRoverInbox(context: Context, args: Bundle?) {
        dispatchMainThread(
            CoreModule.mainStore,
            PartnerScreenViewedAnalyticsAction(
                campaignTitle = "Inbox",
                analyticsLabel1 = "Inbox",
                screenName = "",
                analyticsDetail = analyticsDetail("rover_inbox"),
                containerName = args?.getString("parent_component_tracking_name"),
                partner = partnerTag() ?: "rover"
            )
        )

        context.startActivity(Intent(context, NotificationCenterActivity::class.java))
    }

    /**
     * Each permission is reported to Rover separately. With Rover unavailable, the loop does
     * nothing.
     */
    override fun onPermissionsGranted(permissions: ArrayList<String>) {
        for (permission in permissions) {
            Rover.getFailableShared()?.resolve(PermissionsNotifierInterface::class.java)
                ?.permissionGranted(permission)
        }
    }

    /**
     * Returns one entry. Its press action opens the "rover-judo-debug" component deep link, which
     * handleDeepLink routes to loadDebugScreen.
     */
    override fun getSdkInformation(): List<SdkInformation> {
        val sdkInfoList = mutableListOf<SdkInformation>()
        sdkInfoList.add(
            SdkInformation(
                "Rover Core SDK",
                "4.10.2",
                "io.rover.core",
                DebugInfoPressAction.LAUNCH_SDK_DEBUG,
                UriProvider.createComponentDeeplink("rover-judo-debug").toString()
            )
        )

        return sdkInfoList;
    }

    /**
     * A message belongs to Rover only when its data payload contains the key "rover". The FCM
     * manager consults this check for the receiver registered with priority 1.
     */
    override fun canHandleMessage(message: RemoteMessage): Boolean =
            message.data.containsKey("rover")

    override fun loadDebugScreen(context: Context?) {
        context ?: return
        context.startActivity(Intent(context, JudoDebugScreenActivity::class.java))
    }

    /**
     * For each "Notification Opened" event, takes the id from the nested "notification" attribute
     * map. It looks that id up in the store's first snapshot and tracks the match. A missing id
     * becomes null, and then nothing is tracked unless a stored notification's id is also null.
     */
    private fun registerNotificationListener() {
        val eventQueueService = Rover.getFailableShared()
                ?.resolve(EventQueueServiceInterface::class.java)

        eventQueueService?.trackedEvents?.subscribe { event ->

            if (event.name == "Notification Opened") {
                // get the notification from the store and match the id

                val id = (event.attributes["notification"] as? Map<*, *>)?.get("id")

                Rover.getFailableShared()
                        ?.resolve(NotificationStoreInterface::class.java)
                        ?.notifications()
                        ?.first()?.subscribe {
                            val notification = it.find { it.id == id }
                            trackNotification(notification)
                        }
            }
        }
    }

    /**
     * Null or empty deep links are ignored. Any other link is opened through
     * PackageUtils.safeLaunchUrl.
     */
    override fun handleInboxMessageClicked(context: Context, message: InboxMessage) {
        if(message.deeplink.isNullOrEmpty().not()) {
            PackageUtils.safeLaunchUrl(context, message.deeplink)
        }
    }

    /**
     * Returns early for an unmatched notification, so the code below always has a non-null
     * notification.
     */
    private fun trackNotification(notification: Notification?) {
        if (notification == null) {
            return
        }
        val conversionTags = notification?.conversionTags
        // The model carries the source "Rover", the title, the conversion tags as a string, the
        // partner tag (falling back to "rover"), a null field, an error text when the title is
        // null or blank, and the notification's attribute value.
        val pushModel = PushTrackingModel(
                "Rover",
                notification?.title,
                conversionTags?.toString(),
                partnerTag() ?: "rover",
                null,
                if (notification?.title.isNullOrBlank()) "could not find title in payload" else null,
                notification!!.asAttributeValue()
        )

        trackPush(pushModel)
    }

    /**
     * Returns a compose view that hosts a Rover experience for the URL. It returns null only when
     * a URISyntaxException is caught. If setting the content throws IllegalStateException, the
     * error is logged and the view is still returned, just without content.
     */
    @Suppress("JoinDeclarationAndAssignment")
    fun getExperienceViewForUrl(context: Context, url:String) : View? {
        var view : View?
        try {
            val uri = Uri.parse(url)
            view = AllianceComposeView(context)
            try {
                view.setViewContent {
                    ExperienceComposable(uri)
                }
            } catch (e : IllegalStateException) {
                Timber.e("Caught IllegalStateException trying to load Rover block - This likely means the fragment was destroyed before the view was added to the screen")
            }

        } catch (e : URISyntaxException) {
            Timber.w("Failed to parse rover uri")
            view = null
        }
        return view
    }

    companion object {

        /**
         * The only way to build an instance, because the constructor is private. Construction has
         * side effects: it initializes Rover and subscribes listeners.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun create(context: Context) : RoverProvider{
            return RoverProvider(context)
        }

        /**
         * Registers the instance under the key "rover", which onPostStartup and other lookups
         * depend on. It also registers every deep-link host that handleDeepLink may receive and
         * adds the instance as an FCM receiver with priority 1. Calling it twice would initialize
         * Rover again and register a second instance.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun init(context: Context) {
            val roverProvider = create(context)
            ProviderManager.addSdkProvider("rover", roverProvider)
            ProviderManager.registerDeepLinkable("rover_inbox", roverProvider)
            ProviderManager.registerDeepLinkable("rover_clips", roverProvider)
            ProviderManager.registerDeepLinkable("rover_deeplink_launcher", roverProvider)
            ProviderManager.registerDeepLinkable("rover_modal", roverProvider)
            ProviderManager.registerDeepLinkable(CoreModule.env.roverParameters.judoAssociatedDomain, roverProvider)
            ProviderManager.registerDeepLinkable("rover-judo-debug", roverProvider)
            FCMProviderManager.registerReceiverWithPriority(1, roverProvider)
        }

        /**
         * Must run after init, because it looks up the provider by the "rover" key and does
         * nothing if none is found or if the one found is not a RoverProvider. It registers the
         * React view manager regardless.
         */
        @JvmStatic
        fun onPostStartup(context: Context) {
            CoreModule.rnViewProvider?.registerViewManager(RoverBlockViewManager())
            val roverSdk = ProviderManager.getSdkProvider("rover") as? RoverProvider
            roverSdk?.run {
                // The push id is updated only when the attribute provider returns a non-null UUID.
                val uuid = userAttributeProvider.getUUID()
                if(uuid != null) {
                    UserPropertiesHelper.updatePushId(uuid)
                }
                AlliancePrivacyUtil.registerObserverForPrivacyGUIDUpdates(
                    "rover", mPrivacySettingObserver
                )
                // Without a user state in the main store, an empty UserState is sent instead, so
                // provider attributes are always refreshed.
                userAttributeProvider.updateProviderAttributes(CoreModule.mainStore.state?.userState ?: UserState())
            }
        }
    }

}
