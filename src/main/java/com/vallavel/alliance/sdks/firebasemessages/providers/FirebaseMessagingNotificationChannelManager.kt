/*
 * Maps this app's notification-channel settings onto Firebase Cloud Messaging topic subscriptions.
 * A channel name is resolved through the release configuration to a NotificationChannel, and that
 * channel's providerKey is the topic that is subscribed or unsubscribed. The sync pass replays
 * each configured channel's stored preference through the same change path. It then enables the
 * favorite persona's channel when that component is released, refreshes the locale topic and logs
 * the sync.
 */
package com.vallavel.alliance.sdks.firebasemessages.providers

import android.content.Context
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.extensions.getNotificationChannelByPreferenceKey
import com.vallavel.alliance.data.extensions.getNotificationChannelByProviderKey
import com.vallavel.alliance.data.models.configuration.NotificationChannel
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.AdeptNotificationChannelManager
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.util.NotificationUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.google.firebase.messaging.FirebaseMessaging

class FirebaseMessagingNotificationChannelManager(c: Context) : AdeptNotificationChannelManager(c) {


    override fun changeNotificationChannel(channelName: String, enabled: Boolean, displayName: String?) {
        val notificationChannel: NotificationChannel? = when {
            // Names containing the marker text are looked up as preference keys and all others as
            // provider keys; a name that matches no channel gives null, so nothing is subscribed
            // or unsubscribed.
            channelName.contains("preference_notification_channel") -> AppPersonaProvider.appStoreRelease.getNotificationChannelByPreferenceKey(channelName)
            else -> AppPersonaProvider.appStoreRelease.getNotificationChannelByProviderKey(channelName)
        }
        notificationChannel?.let {
            if (enabled) {
                // The topic is always the resolved channel's providerKey, never the name passed
                // in; displayName is passed along but the Firebase overrides below do not use it.
                enableNotificationChannel(it.providerKey, displayName)
            } else {
                disableNotificationChannel(it.providerKey, displayName)
            }
        }
    }

    override fun syncAllNotificationChannelsWithPreferences() {
        AppPersonaProvider.appStoreRelease.notificationChannels?.forEach {
            // A channel whose preference was never written defaults to true, so it is subscribed.
            val enabled = PreferenceUtil.getBoolean(it.preferenceKey, true)
            // The preference key takes the preference-key lookup only if it contains the marker
            // text; otherwise it is looked up as a provider key.
            changeNotificationChannel(it.preferenceKey, enabled, it.displayName)
        }
        // The favorite persona step runs only when the named component is released, which means
        // the call returns non-null.
        ComponentProvider.releaseComponent("favorite_persona_selector")?.let {
            AppPersonaProvider.getFavoritePersona {
                // The favorite persona's channel is always enabled, whatever any stored preference
                // says.
                changeNotificationChannel(it.lookupKey, true, it.displayName)
            }
        }
        NotificationUtil.updateLocaleLanguageCodeTopicIfNeeded()

        LogStash.v("All Firebase Notification Channels Synced",
            "FirebaseMessagingNotificationChannelManager",
            "syncAllNotificationChannelsWithPreferences",
            "Firebase Notification Channel Manager",
            eventCategory = "Firebase Messaging",
            logParams = mapOf("Main Provider" to CoreModule.env.appParameters.pushProvider))
    }

    override fun enableNotificationChannel(channelName: String, displayName: String?) {
        // The returned Task is not awaited, so this returns before the subscription completes.
        FirebaseMessaging.getInstance().subscribeToTopic(channelName)
    }

    override fun disableNotificationChannel(channelName: String, displayName: String?) {
        FirebaseMessaging.getInstance().unsubscribeFromTopic(channelName)
    }
}
