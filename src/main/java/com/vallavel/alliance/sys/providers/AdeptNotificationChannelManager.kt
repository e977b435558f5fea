/*
 * Keeps notification channel on/off state in the app's default shared preferences and sends each
 * change to changeNotificationChannel, which does nothing here and is left for subclasses to apply
 * to real channels. The bulk operations get the current app release from
 * AppPersonaProvider.getAppAndPersona, loop over its declared channels, write each channel's
 * preferenceKey and pass on its providerKey and displayName. Exceptions in those bulk paths are
 * caught and only logged as warnings. isChannelEnabled reads a stored flag under the name it is
 * given, and an unset flag counts as enabled.
 */
package com.vallavel.alliance.sys.providers

import android.content.Context

import androidx.preference.PreferenceManager

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.extras.NotificationChannelStatus
import com.vallavel.alliance.sys.providers.interfaces.messaging.NotificationChannelManager
import com.vallavel.alliance.sys.util.PreferenceUtil

import timber.log.Timber

open class AdeptNotificationChannelManager(c: Context) :
    NotificationChannelManager {
    /**
     * Holds the application context so that a long-lived manager keeps no reference to a
     * short-lived Activity.
     */
    protected val mContext: Context = c.applicationContext

    override fun enableNotificationChannel(channelName: String, displayName: String?) {
        // An empty channel name is ignored, and nothing is passed to changeNotificationChannel.
        if (channelName.isNotEmpty()) {
            changeNotificationChannel(channelName, true, displayName)
        }
    }

    override fun disableNotificationChannel(channelName: String, displayName: String?) {
        if (channelName.isNotEmpty()) {
            changeNotificationChannel(channelName, false, displayName)
        }
    }

    override fun isChannelEnabled(channelName: String): Boolean {
        // A key that was never written counts as enabled, because the default is true.
        return PreferenceUtil.getBoolean(channelName, true)
    }

    /**
     * The base implementation has no effect. Every enable, disable, sync and status path ends
     * here, so a subclass must override it for any channel to change.
     */
    override fun changeNotificationChannel(channelName: String,
                                           enabled: Boolean,
                                           displayName: String?) {
    }

    override fun syncAllNotificationChannelsWithPreferences() {
        try {
            // Sync writes no preferences. It re-applies each channel's stored flag, which defaults
            // to true, and does nothing when the release lists no channels.
            AppPersonaProvider.getAppAndPersona { app: AppStoreRelease, _: Persona ->
                val notificationChannels = app.notificationChannels
                if (notificationChannels != null) {
                    for (c in notificationChannels) {
                        changeNotificationChannel(
                            c.providerKey,
                            PreferenceUtil.getBoolean(c.preferenceKey, true),
                            c.displayName
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // The caught exception is not logged, only this fixed message.
            Timber.w("There was a problem syncing all notification channels")
        }
    }

    override fun disableAllNotificationChannels() {
        updateAllNotificationChannels(false)
    }

    override fun enableAllNotificationChannels() {
        updateAllNotificationChannels(true)
    }

    private fun updateAllNotificationChannels(enabled: Boolean) {
        try {
            AppPersonaProvider.getAppAndPersona { app: AppStoreRelease, _: Persona ->
                val editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                val notificationChannels = app.notificationChannels
                if (notificationChannels != null) {
                    for (c in notificationChannels) {
                        editor.putBoolean(c.preferenceKey, enabled)
                        changeNotificationChannel(
                            c.providerKey,
                            enabled,
                            c.displayName
                        )
                    }
                }
                // apply commits asynchronously. It still runs when the channel list is null, and
                // then it commits an empty edit.
                editor.apply()
            }
        } catch (e: Exception) {
            Timber.w("There was a problem update all notification channels. enabled: $enabled")
        }
    }

    override fun updateNotificationChannelStatuses(statusList: List<NotificationChannelStatus>) {
        try {
            // Only the supplied statusList is used here; the app and persona passed to the
            // callback are ignored.
            AppPersonaProvider.getAppAndPersona { _: AppStoreRelease, _: Persona ->
                val editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit()
                for (status in statusList) {
                    // An entry with a null channel is skipped, and its enabled value is dropped.
                    if (status.channel != null) {
                        editor.putBoolean(status.channel!!.preferenceKey, status.enabled)
                        changeNotificationChannel(
                            status.channel!!.providerKey,
                            status.enabled,
                            status.channel!!.displayName
                        )
                    }
                }
                editor.apply()
            }
        } catch (e: Exception) {
            Timber.w("There was a problem updating notification channels")
        }
    }
}
