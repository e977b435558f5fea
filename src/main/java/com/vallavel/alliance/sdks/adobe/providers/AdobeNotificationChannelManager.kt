package com.vallavel.alliance.sdks.adobe.providers

import android.content.Context
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.AdeptNotificationChannelManager
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.util.NotificationUtil

/**
 * Mirrors notification channel state into Adobe user attributes. Each channel key maps to "value"
 * (1 enabled, 0 disabled) and "topic" (its display name).
 */
class AdobeNotificationChannelManager(context: Context) : AdeptNotificationChannelManager(
    context
) {

    /**
     * Null when no "adobe" provider is registered or it is not an AdobeProvider; attribute updates
     * are then silently skipped.
     */
    private fun adobeProvider() = ProviderManager.getSdkProvider("adobe") as? AdobeProvider

    /**
     * Change notification channel. This method is the same as enabling or disabling a channel.
     * @param channelName
     * @param enabled
     * @param displayName
     */
    override fun changeNotificationChannel(
        channelName: String,
        enabled: Boolean,
        displayName: String?,
    ) {
        if (enabled) {
            enableNotificationChannel(channelName, displayName)
        } else {
            disableNotificationChannel(channelName, displayName)
        }
    }

    /**
     * Syncs the notification channels from the preferences and adobe, this will set adobe to match preferences.
     * This method uses "topic" attributes to store the displayName of each channel.
     */
    override fun syncAllNotificationChannelsWithPreferences() {

        // All channels are collected first so they go to Adobe in one update call.
        val attributes = mutableMapOf<String, Map<String, Any?>>()

        val channels = AppPersonaProvider.getAppStoreRelease()?.notificationChannels ?: listOf()

        for (channel in channels) {
            // Enabled state is read by preference key but written under the provider key, so the
            // two keys may differ.
            if (isChannelEnabled(channel.preferenceKey)) {
                attributes[channel.providerKey] = mapOf("value" to 1, "topic" to channel.displayName)
            } else {
                attributes[channel.providerKey] = mapOf("value" to 0, "topic" to channel.displayName)
            }
        }

        // With no configured channels, no update is sent at all.
        if (attributes.isNotEmpty()) {
            adobeProvider()?.updateUserAttributes(attributes)
        }

        LogStash.v("Adobe: sync notifications", method = "syncAllNotificationChannelsWithPreferences", tag = partnerTag() ?: "adobe", category = "Adobe_Notification", operation = "Adobe Sync Notifications")

        // Make sure we have the favoritePersona set to adobe
        ComponentProvider.releaseComponent("favorite_persona_selector")?.let {

            AppPersonaProvider.getFavoritePersona { theFavPersona ->
                changeNotificationChannel(
                    channelName = theFavPersona.getLookupKey(),
                    enabled = true,
                    displayName = theFavPersona.displayName
                )
            }
        }

        // Check for locale changes
        NotificationUtil.updateLocaleLanguageCodeTopicIfNeeded()
    }

    /**
     * This is same as subscribing to a channel
     * @param channelName
     * @param displayName
     */
    override fun enableNotificationChannel(channelName: String, displayName: String?) {
        // An empty channel name writes nothing and logs nothing.
        if (channelName.length == 0) return

        val attribute = mutableMapOf<String, Map<String, Any?>>()
        attribute[channelName] = mapOf("value" to 1, "topic" to displayName)
        adobeProvider()?.updateUserAttributes(attribute)

        LogStash.v(
            "Adobe: adding attribute: $channelName $displayName",
            method = "enableNotificationChannel",
            category = "Adobe_Notification",
            operation = "Adobe Adding Notification Channel",
            tag = partnerTag() ?: "adobe"
        )
    }

    /**
     * This is the same as unsubscribing to a channel
     * @param channelName
     * @param displayName
     */
    override fun disableNotificationChannel(channelName: String, displayName: String?) {
        // An empty channel name writes nothing and logs nothing.
        if (channelName.length == 0) return

        val attribute = mutableMapOf<String, Map<String, Any?>>()
        attribute[channelName] = mapOf("value" to 0, "topic" to displayName)
        adobeProvider()?.updateUserAttributes(attribute)

        LogStash.v(
            "Adobe: disabling attribute: $channelName $displayName",
            method = "disableNotificationChannel",
            category = "Adobe_Notification",
            operation = "Adobe Disable Notification Channel",
            tag = partnerTag() ?: "adobe"
        )
    }

    private fun partnerTag(): String? {
        return ComponentProvider.releaseComponent("adobe_marketing_suite_init")?.getStringConfiguration("partner_tag") // This is the partner_tag so we can show underlying partner tag vs the default adobe tag
    }
}
