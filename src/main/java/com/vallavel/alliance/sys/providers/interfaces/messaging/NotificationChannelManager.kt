/*
 * Declares the calls a push provider uses to manage notification channels by name: toggling one or
 * all, applying a list of statuses, querying whether one is enabled, and syncing every channel
 * with preferences.
 */
package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.vallavel.alliance.data.models.extras.NotificationChannelStatus

interface NotificationChannelManager {

    fun changeNotificationChannel(channelName: String, enabled: Boolean, displayName: String? = null)

    fun disableNotificationChannel(channelName: String, displayName: String?)

    fun enableNotificationChannel(channelName: String, displayName: String? = null)

    fun disableAllNotificationChannels()

    fun enableAllNotificationChannels()

    fun updateNotificationChannelStatuses(statusList: List<NotificationChannelStatus>)

    fun isChannelEnabled(channelName: String): Boolean

    fun syncAllNotificationChannelsWithPreferences()
}
