/*
 * Connects the app to Firebase Cloud Messaging as a push provider, a deep-link target, a payload
 * launcher and a debug-screen source. The companion's init builds one instance, registers it under
 * several keys and as an FCM receiver, and maps "fcm_testing" to the debug screen; onPostStartup
 * fetches the installation id and the registration token and stores them in user properties. Every
 * incoming message is shown as a notification, and its tap intent opens the message's "deeplink"
 * data or else the splash screen, carrying all data entries as extras. Bundle payloads with a
 * "deeplink" entry are opened through PackageUtils.safeLaunchUrl.
 */
package com.vallavel.alliance.sdks.firebasemessages.providers

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Bundle
import androidx.core.app.NotificationCompat
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sdks.firebasemessages.ui.debug.FirebaseDebugScreenActivity
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.debug.base.data.DebugInfoPressAction
import com.vallavel.alliance.sys.debug.base.data.SdkInformation
import com.vallavel.alliance.sys.providers.FCMProviderManager
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.UriProvider
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.sys.providers.interfaces.IPayloadLauncher
import com.vallavel.alliance.sys.providers.interfaces.LaunchableSdkProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.NotificationChannelManager
import com.vallavel.alliance.sys.providers.interfaces.messaging.PushProvider
import com.vallavel.alliance.sys.user.helpers.UserPropertiesHelper
import com.vallavel.alliance.sys.util.NotificationUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity
import com.google.firebase.installations.FirebaseInstallations
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import java.net.URISyntaxException
import java.util.ArrayList
import kotlin.jvm.JvmStatic
import timber.log.Timber

/**
 * Manages Firebase specific interactions.
 */
class FirebaseMessagingProvider private constructor(c: Context) : PushProvider, DeepLinkable, LaunchableSdkProvider, IDebugLauncher, IPayloadLauncher {

    /**
     * Only the application context is kept, so this long-lived provider does not hold on to an
     * activity.
     */
    private val mContext: Context = c.applicationContext
    override var notificationChannelManager: NotificationChannelManager = FirebaseMessagingNotificationChannelManager(c.applicationContext)
    /**
     * This is the main provider only when the configured push provider is exactly "firebase".
     */
    override var isMainProvider: Boolean = CoreModule.env.appParameters.pushProvider == "firebase"
    override var providerKey: String = "firebase"
    override var supportsInboxCount: Boolean = false

    init {
        // Checks the main notification channel setup once at construction; sendNotification
        // repeats the check before each post.
        NotificationUtil.verifyMainChannelSetup(mContext)
    }

    override fun canHandleMessage(message: RemoteMessage): Boolean {
        // Accepts every message, whatever its content.
        return true
    }

    override fun onTokenRefresh(token: String) {
        UserPropertiesHelper.updateFCMToken(token)
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Timber.v("onMessageReceived")
        // The notification is posted before the message is logged.
        sendNotification(message)
        NotificationUtil.logNotificationFromRemoteMessage(message)
    }

    override fun onPermissionsGranted(permissions: ArrayList<String>) {
        Timber.v("Not yet implemented - not sure if needed")
    }

    override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
        // The URI is not used; only args reach launch.
        launch(context, args)
    }

    override fun launch(context: Context?, args: Bundle?) {
        Timber.v("Todo: Write Firebase Message Activity")
    }

    override fun getSdkInformation(): List<SdkInformation> {
        // The info link is the "fcm_testing" component deep link, which init maps to
        // loadDebugScreen.
        return mutableListOf(SdkInformation("Firebase Messaging SDK", "24.1.1", infoAction = DebugInfoPressAction.LAUNCH_SDK_DEBUG, infoLink = UriProvider.createComponentDeeplink("fcm_testing").toString()))
    }

    override fun loadDebugScreen(context: Context?) {
        // A null context does nothing.
        context?.let {
            context.startActivity(Intent(context, FirebaseDebugScreenActivity::class.java))
        }
    }

    override fun canHandlePayload(payload: Bundle?): Boolean {
        // A payload qualifies only if it is non-null and has a "deeplink" key.
        return payload != null && payload.containsKey("deeplink")
    }

    override fun launchSDKActivityWithPayload(context: Context, payload: Bundle?) {
        // Nothing is logged or launched when the payload is null or its "deeplink" value is
        // missing or not a string.
        payload?.getString("deeplink")?.let {
            NotificationUtil.logNotificationFromBundle(payload)
            PackageUtils.safeLaunchUrl(context, it, true)
        }
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param message FCM message received.
     */
    private fun sendNotification(message: RemoteMessage) {
        val intent = getMessageIntent(message)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        // Request code 0 is shared by every message, so FLAG_UPDATE_CURRENT swaps the previous
        // pending intent's extras for this message's; FLAG_ONE_SHOT lets the intent fire only
        // once.
        val pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
        val channelId = ResourceProvider.getString(R.string.default_notification_channel_id)
        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(mContext, channelId)
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(message.notification?.title ?: "FCM Message")
                .setContentText(message.notification?.body ?: "")
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent).apply {
                    setPriority(NotificationCompat.PRIORITY_DEFAULT)
                }
        val notificationManager = mContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        NotificationUtil.verifyMainChannelSetup(mContext)
        // Fixed id 0: each new message replaces the one already shown instead of stacking.
        notificationManager.notify(0, notificationBuilder.build())
    }

    private fun getMessageIntent(message: RemoteMessage): Intent {
        val intent: Intent = try {
            // A "deeplink" data value becomes an ACTION_VIEW intent for that URI; without one the
            // splash activity is opened.
            message.data["deeplink"]?.let {
                Intent(Intent.ACTION_VIEW, Uri.parse(it))
            } ?: Intent(mContext, SplashComposeActivity::class.java)
        }catch (e: URISyntaxException) {
            Intent(mContext, SplashComposeActivity::class.java)
        }

        // Every data entry, including "deeplink", is copied as a string extra so the opened screen
        // sees the raw payload.
        for (key in message.data.keys) {
            intent.putExtra(key, message.data[key])
        }
        return intent
    }

    companion object {
        @JvmStatic
        fun create(context: Context): FirebaseMessagingProvider = FirebaseMessagingProvider(context)

        @JvmStatic
        fun init(context: Context) {
            // Each init call builds a new instance, separate from any made by create.
            val provider = FirebaseMessagingProvider(context)
            ProviderManager.addProviderWithKey("firebase_messaging", provider)
            ProviderManager.registerDeepLinkable("messaging_inbox", provider)
            // Registers this instance as an FCM message receiver at priority 500.
            FCMProviderManager.registerReceiverWithPriority(500, provider)
            // The anonymous handler ignores the URI and args and only opens the debug screen.
            ProviderManager.registerDeepLinkable("fcm_testing", object : DeepLinkable {
                override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) {
                    provider.loadDebugScreen(context)
                }
            })
        }

        @JvmStatic
        fun onPostStartup(context: Context) {
            // The installation id arrives asynchronously; on failure it is only logged and no
            // property is updated.
            FirebaseInstallations.getInstance().id.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val installationId = task.result
                    UserPropertiesHelper.updateInstallationId(installationId)
                    Timber.v("FCM Id: $installationId")
                } else {
                    Timber.v("Unable to get firebase installation id")
                }
            }

            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    // A failed token fetch returns quietly, leaving the stored token unchanged.
                    return@addOnCompleteListener
                }

                // Get new FCM registration token
                val token: String = task.result
                // Stores the token the same way onTokenRefresh does, so startup and refresh keep
                // one value in sync.
                UserPropertiesHelper.updateFCMToken(token)
                Timber.v("FCM Token: $token")
            }
        }

    }
}
