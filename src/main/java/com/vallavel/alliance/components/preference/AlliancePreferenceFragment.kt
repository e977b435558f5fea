/*
 * Builds the settings screen from the alliance_preferences XML, then fills it from the "settings"
 * component: notification-channel switches grouped by the component's channel-group list, top and
 * bottom navigation categories built from its menus, and click handlers for licences, app info and
 * version. A developer category is added when developer mode is stored as on. Between onResume and
 * onPause the fragment listens to the default shared preferences, passing channel toggles to
 * NotificationUtil and logging toggles to CoreModule's Timber tree. Tapping the version row twelve
 * times opens a password dialog. A matching entry stores developer flags, clears the screen and
 * runs the whole load again so the new category appears.
 */
package com.vallavel.alliance.components.preference

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.util.NotificationUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import org.apache.commons.lang3.StringUtils

/**
 * Preference screen for user settings: component-driven navigation preferences, notification
 * channels, app extras and the hidden developer settings.
 */
class AlliancePreferenceFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener {

    /* Developer Settings */
    private var versionCount = 0
    /**
     * Taps needed on the version row before the password dialog opens; the countdown toast appears
     * only for the last three taps before that.
     */
    private val TARGET_VERSION_COUNT = 12
    private val NO_IDENTIFIER = "No Identifier"
    /**
     * One toast is reused across taps, so each tap changes its text instead of stacking new
     * toasts; it is cancelled and cleared when the target is reached or the fragment detaches.
     */
    private var mAdvancedSettingsToast: Toast? = null
    /**
     * Read once when the fragment is constructed; loadNotificationChannels adds channel
     * preferences only for the provider names it matches, and any other value leaves the
     * notification screen without them.
     */
    private val pushProvider = CoreModule.env.appParameters.pushProvider
    private var mRootKey: String? = null

    companion object {

        /**
         * Creates a new Instance of this fragment, with optional arguments
         *
         * @param args Bundle of arguments
         * @return AlliancePreferenceFragment
         */
        @JvmStatic
        fun create(args: Bundle = Bundle()): AlliancePreferenceFragment {
            // Arguments are always set, to an empty Bundle by default, so instances made here
            // never have null arguments.
            return AlliancePreferenceFragment().apply {
                this.arguments = args
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering here and unregistering in onPause means change callbacks arrive only while
        // the screen is resumed; if activity is null, nothing is registered.
        activity?.let {
            PreferenceManager.getDefaultSharedPreferences(it)
                    .registerOnSharedPreferenceChangeListener(this)
        }
        // Runs on every resume, so returning from the system notification settings refreshes both
        // the summary and the stored flag.
        updateNotificationsEnabledStatusIfNeeded()
    }

    override fun onPause() {
        super.onPause()
        activity?.let {
            PreferenceManager.getDefaultSharedPreferences(it)
                    .unregisterOnSharedPreferenceChangeListener(this)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        mRootKey = rootKey
        // Inflation must come first, because loadPreferences looks up categories by key from this
        // XML and adds preferences to them.
        setPreferencesFromResource(R.xml.alliance_preferences, rootKey)
        loadPreferences()
    }

    /**
     * Loads the component-driven preferences and the extras, and adds the developer
     * preference when developer mode is on.
     */
    private fun loadPreferences() {
        loadComponent()
        loadExtras()
        // Developer mode is a stored boolean, false by default and set by the password dialog. The
        // developer preference is added only if both the application_preferences category and the
        // generated preference exist.
        if (PreferenceUtil.getBoolean("preference_development_mode", false)) {
            PreferenceHelper.generateDeveloperPreference(context)?.let { devPref ->
                findPreference<PreferenceCategory>("application_preferences")
                    ?.addPreference(devPref)
            }
        }
    }

    /**
     * Loads the settings component: tracks the screen view, then adds the notification channels
     * and the in-screen navigation preferences it configures.
     */
    private fun loadComponent() {
        // The work below runs inside the callback given to getAppAndPersona, using the release it
        // supplies; the second argument is ignored. If no settings component is returned, nothing
        // is tracked or added.
        AppPersonaProvider.getAppAndPersona { appStoreRelease, _ ->
            ComponentProvider.releaseComponent("settings")?.let { preferences ->
                CoreModule.mainStore.dispatchMainThread(
                    ScreenViewedAnalyticsAction(screenName = preferences.trackingName, analyticsDetail = preferences.analyticsDetail, component = preferences)
                )
                // The value is a pipe-separated list of channel group names; "news|offers", for
                // example, gives two groups. Without this configuration no notification channels
                // are loaded.
                preferences.getStringConfiguration("user_notification_channel_groups")?.let {
                    loadNotificationChannels(it, appStoreRelease)
                }
                // Navigation categories are handled only while a context is available; without one
                // they stay as inflated from XML, neither filled nor removed.
                context?.let { ctx ->
                    loadTopPreferences(ctx, preferences)
                    loadBottomPreferences(ctx, preferences)
                }
            }
        }
    }

    private fun loadTopPreferences(ctx: Context, preferences: Component) {
        // A missing navigation, a null menu or an empty menu all give false. In that case the
        // category is removed from the screen instead of being left as an empty header.
        val hasNav = preferences.navigation("secondary_in_screen_navigations")?.menu?.isNotEmpty() == true
        findPreference<PreferenceCategory>("top_preferences")?.let {
            if (hasNav) {
                it.title = preferences.getStringConfigurationNonNull("top_nav_sub_header_text")
                PreferenceHelper.generatePreferenceListFromMenu(ctx, preferences.navigation("secondary_in_screen_navigations")?.menu)?.forEach { item ->
                    it.addPreference(item)
                }
            } else {
                preferenceScreen.removePreference(it)
            }
        }
    }

    /**
     * Works like loadTopPreferences, but uses the primary navigation, the bottom_preferences
     * category and its own header text.
     */
    private fun loadBottomPreferences(ctx: Context, preferences: Component) {
        val hasNav = preferences.navigation("primary_in_screen_navigations")?.menu?.isNotEmpty() == true
        findPreference<PreferenceCategory>("bottom_preferences")?.let {
            if (hasNav) {
                it.title = preferences.getStringConfigurationNonNull("bottom_nav_sub_header_text")
                PreferenceHelper.generatePreferenceListFromMenu(ctx, preferences.navigation("primary_in_screen_navigations")?.menu)?.forEach { item ->
                    it.addPreference(item)
                }
            } else {
                preferenceScreen.removePreference(it)
            }
        }
    }

    /**
     * Runs only when notification_preferences is a nested PreferenceScreen. The switches added
     * here change keys that onSharedPreferenceChanged reacts to.
     */
    private fun loadNotificationChannels(channelGroups: String, release: AppStoreRelease) {
        (preferenceScreen.findPreference<Preference>("notification_preferences") as? PreferenceScreen)?.let { preferenceScreen ->
            context?.let { ctx ->
                when (pushProvider) {
                    "firebase" -> {
                        // For firebase the enable row keeps whatever click handling the helper
                        // gives it; no extra listener is set here.
                        PreferenceHelper.generateNotificationsEnabledClickPreference(ctx)?.let { notificationsEnabledPreference ->
                            preferenceScreen.addPreference(notificationsEnabledPreference)
                        }
                        // Groups are added in list order after the enable row, so they appear
                        // below it.
                        channelGroups.split("|").forEach { channelGroupName ->
                            addNotificationChannelGroup(release, preferenceScreen, channelGroupName)
                        }
                    }
                    "sfmc",
                    "adobe",
                    "rover" -> {
                        // For these providers, a click on the enable row first runs the shared
                        // handling and then resyncs channels with both the main provider and the
                        // firebase provider; returning true marks the click as consumed. Here the
                        // channel groups are added only if the enable row was generated.
                        PreferenceHelper.generateNotificationsEnabledClickPreference(ctx)?.let { notificationsEnabledPreference ->
                            notificationsEnabledPreference.setOnPreferenceClickListener {
                                NotificationUtil.handleNotificationsEnabledClick(context)
                                ProviderManager.getMainNotificationProvider()?.notificationChannelManager?.syncAllNotificationChannelsWithPreferences()
                                ProviderManager.getNotificationProvider("firebase")?.notificationChannelManager?.syncAllNotificationChannelsWithPreferences()
                                true
                            }
                            preferenceScreen.addPreference(notificationsEnabledPreference)
                            channelGroups.split("|").forEach { channelGroupName ->
                                addNotificationChannelGroup(release, preferenceScreen, channelGroupName)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun addNotificationChannelGroup(
        release: AppStoreRelease,
        preferenceScreen: PreferenceScreen,
        channelGroupName: String
    ) {
        // A group whose channel list is null or empty gets no category at all.
        val notificationChannels = release.getNotificationChannelsByGroup(channelGroupName)
        context?.let { context ->
            if (!notificationChannels.isNullOrEmpty()) {
                PreferenceHelper.generatePreferenceCategory(context, channelGroupName, true)?.let { preferenceCategory ->
                    preferenceScreen.addPreference(preferenceCategory)
                    notificationChannels.forEach { channel ->
                        PreferenceHelper.generateSwitchPreference(context, channel)?.let { switch ->
                            preferenceCategory.addPreference(switch)
                        }
                    }
                }
            }
        }
    }

    private fun loadExtras() {
        // Returning false from these listeners leaves the click unconsumed, so the preference's
        // own click handling still runs after the activity is started.
        findPreference<Preference>("preference_open_source")?.setOnPreferenceClickListener {
            startActivity(Intent(context, OssLicensesMenuActivity::class.java))
            false
        }
        findPreference<Preference>("preference_application_info")?.setOnPreferenceClickListener {
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also {
                // The package URI points the system app-details screen at this app.
                val uri = Uri.fromParts("package", context?.packageName, null)
                it.data = uri
                startActivity(it)
            }
            false
        }
        findPreference<Preference>("preference_version_info")?.let { versionDisplay ->
            versionDisplay.summary = PackageUtils.getVersionInformation(context)
            versionDisplay.setOnPreferenceClickListener {
                incrementAdvancedSettingsCount()
                false
            }
        }
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        when {
            // The key is matched with contains, not startsWith, so any key that embeds the channel
            // prefix counts. Each change updates and tracks that channel, then pushes all channel
            // statuses to Firestore.
            key?.contains("preference_notification_channel_") == true -> {
                NotificationUtil.updateAndTrackNotificationChannelState(key)
                NotificationUtil.updateFirestoreWithChannelStatuses()
            }
            // equals with ignoreCase true matches in any case; on a null key it returns false, so
            // a null key falls through both branches.
            key.equals("preference_logging_enabled", true) -> {
                // The new value is read back from the shared preferences and either plants or
                // uproots the Timber tree.
                sharedPreferences.getBoolean("preference_logging_enabled", false).let {
                    if (it) CoreModule.plantTimberLoggingTree()
                    else CoreModule.uprootTimberLoggingTree()
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // setPadding takes raw pixels, so the inner list gets 10 pixels on every side whatever the
        // screen density.
        view?.findViewById<View>(android.R.id.list)?.setPadding(10, 10, 10, 10)
    }

    override fun onDetach() {
        // Cancelling here stops a countdown toast from outliving the fragment.
        if (mAdvancedSettingsToast != null) {
            mAdvancedSettingsToast?.cancel()
        }
        mAdvancedSettingsToast = null
        super.onDetach()
    }

    /**
     * Counts taps on the version preference; the last few taps show a countdown toast and
     * reaching TARGET_VERSION_COUNT opens the password dialog.
     */
    private fun incrementAdvancedSettingsCount() {
        // With a target of 12, taps 1 to 8 show nothing. Taps 9, 10 and 11 show 3, 2 and 1 steps
        // away, and tap 12 resets the count to 0 and opens the dialog.
        versionCount++
        if (versionCount == TARGET_VERSION_COUNT) {
            versionCount = 0
            if (mAdvancedSettingsToast != null) {
                mAdvancedSettingsToast?.cancel()
            }
            mAdvancedSettingsToast = null
            showAdvancedSettingsPasswordDialog()
        } else {
            if (TARGET_VERSION_COUNT - versionCount < 4) {
                // The toast is created once and its text is replaced on later taps, so repeated
                // taps update a single toast.
                if (mAdvancedSettingsToast == null) {
                    mAdvancedSettingsToast = Toast.makeText(
                        context,
                        "You are " + (TARGET_VERSION_COUNT - versionCount) + " steps away from unlocking advanced settings.",
                        Toast.LENGTH_SHORT
                    )
                }
                mAdvancedSettingsToast?.setText("You are " + (TARGET_VERSION_COUNT - versionCount) + " steps away from unlocking advanced settings.")
                mAdvancedSettingsToast?.show()
            }
        }
    }

    private fun showAdvancedSettingsPasswordDialog() {
        val inflater = LayoutInflater.from(context)
        // The view is inflated with a null parent because the dialog takes it via setView. The
        // EditText lookup uses a safe cast, so if the field is missing, pin is null and neither
        // comparison matches.
        val dialog = inflater.inflate(R.layout.dialog_password, null)
        val alertBuilder = AlertDialog.Builder(requireContext())
        val pin = dialog.findViewById<View>(R.id.dialog_login_password) as? EditText
        // StringUtils.equals accepts a null text. The first fixed value turns on developer mode
        // only; the second also turns on advanced developer mode.
        alertBuilder.setView(dialog)
            .setTitle("Enter Password")
            .setMessage("Please enter a password for advanced settings")
            .setPositiveButton("Submit") { _, _ ->
                if (StringUtils.equals(pin?.text?.toString(), "<DEV_INFO_PASSWORD>")) {
                    Toast.makeText(context, "Developer Information Unlocked.", Toast.LENGTH_LONG)
                        .show()
                    PreferenceUtil.put("preference_development_mode", true)
                    // The screen is cleared before the XML is added again, so reloading does not
                    // duplicate preferences. loadPreferences then also adds the developer
                    // category, because the flag was just stored.
                    preferenceScreen = null
                    addPreferencesFromResource(R.xml.alliance_preferences)
                    loadPreferences()
                } else if (StringUtils.equals(pin?.text?.toString(), "<ADVANCED_SETTINGS_PASSWORD>")) {
                    Toast.makeText(
                        context,
                        "Advanced Developer Settings Unlocked.",
                        Toast.LENGTH_LONG
                    ).show()
                    // Any other entry closes the dialog with no change and no message.
                    PreferenceUtil.put("preference_development_mode", true)
                    PreferenceUtil.put("preference_advanced_development_mode", true)
                    preferenceScreen = null
                    addPreferencesFromResource(R.xml.alliance_preferences)
                    loadPreferences()
                }
            }
        alertBuilder.show()
    }

    /**
     * Shows whether notifications are enabled and stores that status in the preferences.
     */
    private fun updateNotificationsEnabledStatusIfNeeded() {
        // Acts only if the XML defines this row. The result is stored under the same key as the
        // row, so the stored value follows the system setting each time this runs.
        val summary = findPreference<Preference>("preference_notifications_enabled")
        if (summary != null) {
            val notificationsEnabled = NotificationUtil.notificationsEnabled(context)
            summary.summary = ResourceProvider.getString(if (notificationsEnabled) R.string.notifications_enabled else R.string.notifications_disabled)
            PreferenceUtil.put("preference_notifications_enabled", notificationsEnabled)
        }
    }
}
