/*
 * Keeps the "tags" entry of Rover user info in step with the app's notification preferences. A
 * sync reads the app release. If the master preference is on, it collects the provider key of each
 * channel whose own preference key is enabled, and writes that list as tags. A change to any
 * single channel triggers a full sync, and the method's arguments are not used.
 */
package com.vallavel.alliance.sdks.rover.providers

import android.content.Context
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.providers.AdeptNotificationChannelManager
import io.rover.sdk.core.Rover
import io.rover.sdk.core.events.UserInfoInterface
import timber.log.Timber

class RoverNotificationChannelManager(c: Context) : AdeptNotificationChannelManager(c) {

    override fun syncAllNotificationChannelsWithPreferences() {
        try {
            AppPersonaProvider.getAppAndPersona { appRelease, _ ->

                val activeChannels = mutableListOf<String>()
                // With the master preference off, no channels are checked and an empty list is
                // still written to tags.
                val channelsEnabled = isChannelEnabled("preference_notifications_enabled")
                if (channelsEnabled) {
                    appRelease.notificationChannels?.forEach { channel ->
                        // check preference keys to determine if we send the provider key to the provider
                        if (isChannelEnabled(channel.preferenceKey)) {
                            activeChannels.add(channel.providerKey)
                        }
                    }
                }

                // If the shared Rover instance is absent, the safe calls skip the update and the
                // computed list is discarded.
                val roverUserInfo = Rover.failableShared?.resolveSingletonOrFail(UserInfoInterface::class.java)
                roverUserInfo?.update {
                    it["tags"] = activeChannels
                }
            }
        } catch (e: Exception) {
            // Exceptions reaching this catch are logged as a warning and not rethrown, so a failed
            // sync leaves the tags as they were.
            Timber.w("Something likely went wrong and we lost app context")
        }
    }

    override fun changeNotificationChannel(channelName: String, enabled: Boolean, displayName: String?) {
        this.syncAllNotificationChannelsWithPreferences()
    }
}
