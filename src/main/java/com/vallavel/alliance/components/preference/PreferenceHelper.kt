/*
 * Builds androidx Preference objects for settings screens from menu items, key/value maps,
 * notification channels and group names, plus fixed notification and developer entries. Most
 * builders derive a key by lowercasing a display string and swapping spaces for underscores, and
 * clear the icon. Click listeners either copy a value to the clipboard or open a deep link through
 * PackageUtils. Callers add the returned preferences to a screen themselves.
 */
package com.vallavel.alliance.components.preference

import android.content.Context
import android.content.Intent
import androidx.core.net.toUri
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.SwitchPreference
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.MenuTreeItem
import com.vallavel.alliance.data.models.configuration.NotificationChannel
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.NotificationUtil
import com.vallavel.alliance.sys.util.android.ContextUtils
import com.vallavel.alliance.sys.util.android.PackageUtils
import java.util.LinkedList

object PreferenceHelper {

    /**
     * A null menu yields an empty list. Orders start one above startOrder: with the default of
     * 100, the first item gets 101 and the third gets 103.
     */
    fun generatePreferenceListFromMenu(context: Context, menu: List<MenuTreeItem>?, startOrder: Int = 100): List<Preference> {
        return menu?.mapIndexed {index, item ->
            generateLinkPreferenceItem(context, item, startOrder + index + 1)
        } ?: LinkedList()
    }

    /**
     * Each map entry becomes one row, with the key as title and the value's toString() as summary.
     */
    fun generatePreferenceDataListFromMap(context: Context, map: Map<String, Any>): List<Preference> {
        val list = mutableListOf<Preference>()

        map.keys.forEach { key ->
            val preference = Preference(context)
            preference.title = key
            // For example, "Last Sync" gives the key "preference_last_sync".
            preference.key = "preference_${key.lowercase().replace(' ', '_')}"
            preference.icon = null
            preference.summary = map[key].toString()
            // Tapping copies the summary to the clipboard under a fixed label. Returning true
            // marks the click as handled.
            preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(context, "Firebase Store Data", preference.summary ?: "", true)
                true
            }
            list.add(preference)
        }

        return list
    }

    /**
     * The key comes from the display name. Items whose names become the same after lowercasing and
     * replacing spaces get the same key.
     */
    fun generateLinkPreferenceItem(context: Context, item: MenuTreeItem, order: Int = Int.MAX_VALUE): Preference {
        val preference = Preference(context)
        preference.title = item.displayName
        preference.key = "preference_${item.displayName.lowercase().replace(' ', '_')}"
        preference.icon = null
        preference.order = order
        preference.onPreferenceClickListener = Preference.OnPreferenceClickListener {
            // Special handling for OneTrust Preferences
            if (item.deepLink.contains("onetrust_preferences")) {
                launchOneTrustSettings(context)
            } else {
                val preferencesIntent = Intent(Intent.ACTION_VIEW, item.deepLink.toUri())
                PackageUtils.safeLaunchIntent(context, preferencesIntent)
            }
            // Returning false does not mark the click as handled, so androidx Preference goes on
            // with its own fragment or intent handling after this listener.
            return@OnPreferenceClickListener false
        }
        return preference
    }

    /**
     * This does nothing unless the context resolves to a FragmentActivity.
     */
    private fun launchOneTrustSettings(context: Context) {
        (ContextUtils.getActivity(context) as? FragmentActivity)?.let {
            AlliancePrivacyUtil.showPrivacyPreferences(it)
        }
    }

    /**
     * Returns null when there is no context. A listener passed in by the caller replaces the
     * default one.
     */
    fun generateNotificationsEnabledClickPreference(context: Context?, preferenceClickListener: Preference.OnPreferenceClickListener? = null): Preference? {
        if (context == null) {
            return null
        }

        val preference = Preference(context)
        preference.title = ResourceProvider.getString("toggle_notifications", "Enable/Disable Notifications")
        preference.key = "preference_notifications_enabled"
        preference.icon = null

        // The summary reflects the notification state only when the preference is built. Nothing
        // here refreshes it afterwards.
        if (NotificationUtil.notificationsEnabled(context)) {
            preference.summary = ResourceProvider.getString(R.string.notifications_enabled)
        } else {
            preference.summary = ResourceProvider.getString(R.string.notifications_disabled)
        }

        if (preferenceClickListener != null) {
            preference.onPreferenceClickListener = preferenceClickListener
        } else {
            preference.onPreferenceClickListener = Preference.OnPreferenceClickListener { NotificationUtil.handleNotificationsEnabledClick(context) }
        }

        return preference
    }

    fun generateSwitchPreference(context: Context, channel: NotificationChannel): SwitchPreference {
        val switchPreference = SwitchPreference(context)
        switchPreference.title = channel.displayName
        switchPreference.key = channel.preferenceKey
        switchPreference.icon = null
        // With no stored value, the switch shows as on.
        switchPreference.setDefaultValue(true)
        return switchPreference
    }

    fun generatePreferenceCategory(context: Context, group: String, shouldUppercaseTitle: Boolean = false): PreferenceCategory {
        val category = PreferenceCategory(context)
        // The group string is passed to LanguageProvider as the lookup for the title, and is also
        // used to build the key below.
        category.title = LanguageProvider.getString(group, shouldUppercaseTitle)
        category.key = "preference_category_${group.lowercase().replace(' ', '_')}"
        category.icon = null
        return category
    }

    fun generateDeveloperPreference(context: Context?): Preference? {
        context ?: return null

        val preference = Preference(context).apply {
            title = "Developer Tools"
            // A fixed order of 3 places this entry relative to the other preferences on its
            // screen.
            order = 3
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The URI is built on each click from the app's internal scheme resource plus
                // "://advanced-settings".
                val uri = "${context.getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME)}://advanced-settings".toUri()
                val intent = Intent(Intent.ACTION_VIEW, uri)
                PackageUtils.safeLaunchIntent(context, intent)

                return@OnPreferenceClickListener false
            }
        }

        return preference
    }

}
