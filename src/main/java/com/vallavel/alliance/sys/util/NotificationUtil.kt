/*
 * Keeps push notification state consistent across app preferences, push providers and the Android
 * system. The global enabled flag and per-channel switches are read from PreferenceUtil and
 * applied through each provider's NotificationChannelManager: the main provider first, then the
 * Firebase provider as well whenever the configured push provider is not "firebase". Every
 * tracking path ends in a NotificationSwitchAction dispatched to the main store. Persona and
 * language topics are swapped by disabling the old topic before enabling the new one, and the
 * default Android channel is created with an importance taken from the global flag.
 */
package com.vallavel.alliance.sys.util

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import androidx.core.app.NotificationManagerCompat
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.extensions.getNotificationChannelByPreferenceKey
import com.vallavel.alliance.data.models.configuration.NotificationChannel
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.extras.NotificationChannelStatus
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.providers.interfaces.messaging.NotificationChannelManager
import com.vallavel.alliance.sys.redux.actions.NotificationSwitchAction
import com.vallavel.alliance.sys.user.helpers.AppPropertiesHelper
import com.vallavel.alliance.sys.util.android.DialogUtils
import com.google.firebase.messaging.RemoteMessage
import java.util.Locale
import timber.log.Timber

object NotificationUtil {
    /**
     * Once the global key exists it is returned as stored. On the first read it is derived from
     * the legacy per-channel preferences and written back, so the migration runs only once. For
     * example, with no global key and one legacy channel set to true, the getter stores true and
     * returns true.
     */
    val notificationsStatus: Boolean
        get() {
            return if (PreferenceUtil.contains("preference_notifications_enabled")) {
                PreferenceUtil.getBoolean("preference_notifications_enabled")
            } else {
                val legacyStatus = notificationsStatusLegacy
                PreferenceUtil.put(
                    "preference_notifications_enabled",
                    legacyStatus
                )
                legacyStatus
            }
        }

    fun notificationsEnabled(context: Context?): Boolean {
        var context = context
        // A null context falls back to the application context only when CoreModule is
        // initialized. With no usable context the result is false rather than an exception.
        if (context == null) {
            context = if (CoreModule.isInitialized()) CoreModule.appContext else null
        }

        return context?.let {
            // This asks the system whether the app may post notifications at all; it does not look
            // at individual channels.
            NotificationManagerCompat.from(it).areNotificationsEnabled()
        } ?: false
    }

    fun trackAllNotificationChannels(enabled: Boolean) {
        // Every configured channel gets the same enabled value. A null channel list does nothing,
        // and a failure on one channel is logged while the loop moves on to the rest.
        AppPersonaProvider.getAppStoreRelease().notificationChannels?.forEach {
            try {
                trackNotification(it, enabled)
            } catch (e: Exception) {
                Timber.w("There was a problem tracking notification channel")
            }
        }
    }

    fun trackEnabledNotificationChannels(topicList: List<NotificationChannelStatus>) {
        topicList.forEach {
            try {
                // Entries without a channel are skipped. Each remaining entry is tracked with its
                // own enabled flag, looked up by preferenceKey through the public overload.
                it.channel?.let { channel ->
                    trackNotification(it.enabled, channel.preferenceKey)
                }
            } catch (e: Exception) {
                Timber.w("There was a problem tracking notification channel")
            }
        }
    }

    fun trackNotification(enabled: Boolean, preferenceKey: String) {
        val notificationChannel =
            AppPersonaProvider.getAppStoreRelease().notificationChannels?.firstOrNull {
                it.preferenceKey == preferenceKey
            }

        if (notificationChannel != null) {
            trackNotification(notificationChannel, enabled)
        } else {
            Timber.w("There was a problem tracking notification channel")
        }
    }

    private fun trackNotification(
        notificationChannel: NotificationChannel,
        isEnabled: Boolean,
    ) {
        // Every tracking path in this object ends here. The action carries the channel's
        // providerKey and displayName together with the new state.
        CoreModule.mainStore.dispatchMainThread(
            NotificationSwitchAction(
                notificationChannel.providerKey,
                notificationChannel.displayName,
                isEnabled,
            ),
        )
    }

    private val notificationsStatusLegacy: Boolean
        // If at least one notification channel preference is set to true, the user is assumed to still be opted in.
        get() {
            var result = false

            // Only preferences found by this prefix filter are considered. Non-Boolean values are
            // ignored, and an empty result yields false.
            val notificationPreferences =
                PreferenceUtil.filterPreferences("preference_notification_channel")

            for ((_, value) in notificationPreferences) {
                if (value is Boolean && value) {
                    result = true
                }
            }

            return result
        }

    fun updateAndTrackNotificationChannelState(key: String) {
        // An unset channel preference reads as false here.
        val isEnabled = PreferenceUtil.getBoolean(key, false)

        val notificationChannel =
            AppPersonaProvider.getAppStoreRelease().getNotificationChannelByPreferenceKey(key)

        notificationChannel?.let {
            // A channel with a null or empty providerKey is still tracked below but is never sent
            // to any provider. If no channel matches the key, nothing happens at all.
            if (!it.providerKey.isNullOrEmpty()) {
                ProviderManager.getMainNotificationProvider()?.notificationChannelManager?.changeNotificationChannel(
                    it.providerKey,
                    isEnabled,
                    it.displayName,
                )

                // Keep the topic state in sync on the Firebase provider too when it isn't the main one.
                if (CoreModule.env.appParameters.pushProvider != "firebase") {
                    val firebaseProvider =
                        ProviderManager.getNotificationProvider("firebase")

                    firebaseProvider?.notificationChannelManager?.changeNotificationChannel(
                        it.providerKey,
                        isEnabled,
                        it.displayName,
                    )
                }
            }

            trackNotification(notificationChannel, isEnabled)
        }
    }

    fun logNotificationFromRemoteMessage(message: RemoteMessage) {
        // Null notification fields are kept in the map and log as "null". The sent time is stored
        // as its numeric string.
        val extras = mutableMapOf<String, String?>()
        extras["title"] = message.notification?.title
        extras["body"] = message.notification?.body
        extras["deeplink"] = message.data["deeplink"]
        extras["google.message_id"] = message.messageId
        extras["collapse_key"] = message.collapseKey
        extras["google.sent_time"] = message.sentTime.toString()
        logNotificationData(extras)
    }

    fun logNotificationFromBundle(bundle: Bundle) {
        val extras = mutableMapOf<String, String?>()
        // Only these three keys are read from the bundle; any key that is absent logs as null.
        extras["deeplink"] = bundle.getString("deeplink")
        extras["google.message_id"] = bundle.getString("google.message_id")
        extras["google.sent_time"] = bundle.getString("google.sent_time")
        logNotificationData(extras)
    }

    private fun logNotificationData(extras: Map<String, String?>) {
        for (key in extras.keys) {
            // Each entry is logged at verbose level on its own line as "key - value".
            Timber.v("$key - ${extras[key]}")
        }
    }

    fun checkIfShouldResyncNotificationChannels() {
        // The preference defaults to false, so nothing is resynced until the intro has been
        // recorded as seen.
        if (!PreferenceUtil.getBoolean("has_user_seen_appintro", false)) {
            return
        }

        // The providers are synced before the channel list is published below, so the published
        // statuses are computed after both syncs.
        ProviderManager.getMainNotificationProvider()?.notificationChannelManager?.syncAllNotificationChannelsWithPreferences()

        if (CoreModule.env.appParameters.pushProvider != "firebase") {
            val firebaseProvider = ProviderManager.getNotificationProvider("firebase")
            firebaseProvider?.notificationChannelManager?.syncAllNotificationChannelsWithPreferences()
        }
        updateFirestoreWithChannelStatuses()
    }

    fun updateFirestoreWithChannelStatuses() {
        // The early return happens only for a present but empty list. A null list continues, skips
        // the loop and publishes an empty list.
        if (AppPersonaProvider.getAppStoreRelease().notificationChannels?.isEmpty() == true) {
            return
        }

        val enabledNotificationChannels = mutableListOf<String>()
        AppPersonaProvider.getAppStoreRelease().notificationChannels?.forEach {
            // An unset channel preference counts as enabled here, because the default is true.
            if (PreferenceUtil.getBoolean(it.preferenceKey, true)) {
                enabledNotificationChannels.add(it.providerKey)
            }
        }

        // Sorting makes the published list independent of configuration order; for example,
        // ["news", "alerts"] is sent as ["alerts", "news"].
        enabledNotificationChannels.sort()

        AppPropertiesHelper.updateSubscribedNotificationChannels(enabledNotificationChannels)
    }

    fun updateFavoritePersonaTopicIfNeeded(newPersona: Persona) {
        // Check if the app is configured to use favorite persona in the first place.
        if (AppPersonaProvider.getAppStoreRelease().component("favorite_persona_selector") != null) {
            // All topic work happens inside this callback. Nothing changes when the new persona
            // has the same lookupKey as the stored favorite.
            AppPersonaProvider.getFavoritePersona { favoritePersona ->
                // If the favorite persona differs, update notification topics accordingly.
                if (newPersona.lookupKey != favoritePersona.lookupKey) {
                    updateFavoritePersonaTopic(
                        ProviderManager.getMainNotificationProvider()?.notificationChannelManager,
                        newPersona,
                        favoritePersona,
                    )

                    // Keep the topics in sync on the Firebase provider too when it isn't the main one.
                    if (CoreModule.env.appParameters.pushProvider != "firebase") {
                        val firebaseProvider =
                            ProviderManager.getNotificationProvider("firebase")

                        updateFavoritePersonaTopic(
                            firebaseProvider?.notificationChannelManager,
                            newPersona,
                            favoritePersona,
                        )
                    }
                }
            }
        }
    }

    /**
     * Topics are identified by combinedTeamAndLeagueCode, with displayName as the label. A null
     * manager turns both calls into no-ops. Disabling comes first so the old topic is not left
     * subscribed next to the new one.
     */
    private fun updateFavoritePersonaTopic(
        notificationChannelManager: NotificationChannelManager?,
        newPersona: Persona,
        favoritePersona: Persona,
    ) {
        // Disable notifications for the previous topic.
        notificationChannelManager?.disableNotificationChannel(
            favoritePersona.combinedTeamAndLeagueCode,
            favoritePersona.displayName,
        )

        // Enable notifications for the new topic.
        notificationChannelManager?.enableNotificationChannel(
            newPersona.combinedTeamAndLeagueCode,
            newPersona.displayName,
        )
    }

    /**
     * Here we grab the current locale and check if there are changes. If there are changes, update/reset the
     * locale topic. Once complete, we save the locale so next time we don't do this again.
     */
    fun updateLocaleLanguageCodeTopicIfNeeded() {
        val locale = Locale.getDefault().language
        // The language is compared in lowercase with root rules, so case never counts as a change.
        val newLocaleLanguageCode = locale.lowercase(Locale.ROOT)

        // Null means no language topic has been stored yet.
        val pushLanguageCode = PreferenceUtil.getString("preference_app_push_provider_language", null)

        // Providers that rely on the main push provider get the language topic updated there.
        if (CoreModule.env.appParameters.pushProvider == "sfmc" ||
            CoreModule.env.appParameters.pushProvider == "adobe"
        ) {
            // Only the "sfmc" and "adobe" providers get the language topic on the main provider.
            // The Firebase provider below is updated for every configured push provider.
            updateLocaleLanguageCodeTopicIfNeeded(
                ProviderManager.getMainNotificationProvider()?.notificationChannelManager,
                pushLanguageCode,
                newLocaleLanguageCode,
            )
        }

        // Firebase is kept in sync as the fallback provider.
        val firebaseProvider = ProviderManager.getNotificationProvider("firebase")
        // Both calls use the saved code that was read before either update, so the order between
        // them does not affect which topics change.
        updateLocaleLanguageCodeTopicIfNeeded(
            firebaseProvider?.notificationChannelManager,
            pushLanguageCode,
            newLocaleLanguageCode,
        )

        if (pushLanguageCode != newLocaleLanguageCode) {
            // Storing the new code makes later calls a no-op until the device language changes. It
            // is written even when neither manager was available, so a skipped topic update is not
            // retried.
            PreferenceUtil.put("preference_app_push_provider_language", newLocaleLanguageCode)
        }
    }

    private fun updateLocaleLanguageCodeTopicIfNeeded(
        notificationChannelManager: NotificationChannelManager?,
        pushLanguageCode: String?,
        newLocaleLanguageCode: String,
    ) {
        // A missing manager means this provider has nothing to update.
        if (notificationChannelManager == null) return

        // On the first run there is no saved code, so nothing is disabled and only the new topic
        // is enabled. For example, saved "en" and new "fr" disables "lang-en" and enables
        // "lang-fr", while equal codes change nothing.
        if (pushLanguageCode != null && pushLanguageCode != newLocaleLanguageCode) {
            // Disable notifications for the previous topic.
            notificationChannelManager.disableNotificationChannel(
                "lang-$pushLanguageCode",
                pushLanguageCode,
            )
        }

        if (pushLanguageCode != newLocaleLanguageCode) {
            // Enable notifications for the new topic.
            notificationChannelManager.enableNotificationChannel(
                "lang-$newLocaleLanguageCode",
                newLocaleLanguageCode,
            )
        }
    }

    fun handleNotificationsEnabledClick(context: Context?): Boolean {
        // Each of the four named providers shows the dialog. "firebase", "sfmc" and "adobe" return
        // false, "rover" returns true, and any other provider returns true without showing a
        // dialog.
        return when (CoreModule.env.appParameters.pushProvider) {
            "firebase" -> {
                DialogUtils.showNotificationDialog(context)
                false
            }

            "sfmc" -> {
                DialogUtils.showNotificationDialog(context)
                false
            }

            "adobe" -> {
                DialogUtils.showNotificationDialog(context)
                false
            }

            "rover" -> {
                DialogUtils.showNotificationDialog(context)
                true
            }

            else -> {
                true
            }
        }
    }

    /**
     * Creates the default notification channel if it doesn't exist yet.
     */
    fun verifyMainChannelSetup(context: Context = CoreModule.appContext) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val channelId = context.getString(R.string.default_notification_channel_id)

        // The channel is created only when the system has no channel with this id. An existing
        // channel is left as it is.
        if (notificationManager.getNotificationChannel(channelId) == null) {
            createMainNotificationChannel(context)
        }
    }

    fun createMainNotificationChannel(context: Context) {
        // An unset global flag counts as enabled, which gives high importance. Only an explicit
        // false creates the channel with IMPORTANCE_NONE.
        if (
            PreferenceUtil.getBoolean("preference_notifications_enabled", true)
        ) {
            updateMainNotificationChannelWithPriority(context, NotificationManager.IMPORTANCE_HIGH)
        } else {
            updateMainNotificationChannelWithPriority(context, NotificationManager.IMPORTANCE_NONE)
        }
    }

    private fun updateMainNotificationChannelWithPriority(context: Context, priority: Int) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The description string is passed as the channel's user-visible name, and the id is
        // shared with the lookup in verifyMainChannelSetup.
        notificationManager.createNotificationChannel(
            android.app.NotificationChannel(
                context.getString(R.string.default_notification_channel_id),
                context.getString(R.string.default_notification_channel_description),
                priority,
            ),
        )
    }

    fun isMainNotificationChannelEnabled(context: Context = CoreModule.appContext): Boolean {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        return when (CoreModule.env.appParameters.pushProvider) {
            "firebase" -> {
                // For Firebase, both app-level notifications and the default channel must be on. A
                // missing channel gives a null importance, which differs from IMPORTANCE_NONE, so
                // only the app-level check decides in that case.
                if (NotificationManagerCompat.from(context).areNotificationsEnabled() &&
                    notificationManager.getNotificationChannel(
                        ResourceProvider.getString(R.string.default_notification_channel_id),
                    )
                        ?.importance != NotificationManager.IMPORTANCE_NONE
                ) {
                    true
                } else {
                    false
                }
            }

            "sfmc" -> {
                // The other named providers rely on the global preference alone, with true when it
                // is unset; unknown providers report false.
                PreferenceUtil.getBoolean("preference_notifications_enabled", true)
            }

            "adobe" -> {
                PreferenceUtil.getBoolean("preference_notifications_enabled", true)
            }

            "rover" -> {
                PreferenceUtil.getBoolean("preference_notifications_enabled", true)
            }

            else -> {
                false
            }
        }
    }

    fun cleanupNotificationChannelsIfNeeded(context: Context = CoreModule.appContext) {
        try {
            // The provider comes from a string resource rather than from CoreModule's environment.
            // When it is not "rover", any channel with the id "rover" is deleted, and every
            // exception is swallowed after a verbose log.
            if (ResourceProvider.getString(R.string.PUSH_PROVIDER) != "rover") {
                val notificationManager =
                    context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                if (notificationManager.getNotificationChannel("rover") != null) {
                    notificationManager.deleteNotificationChannel("rover")
                }
            }
        } catch (e: Exception) {
            Timber.v("Failed to delete rover notification channel due to an error ${e.message}")
        }
    }
}
