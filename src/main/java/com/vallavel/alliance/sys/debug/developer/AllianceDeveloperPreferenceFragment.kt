/*
 * Builds a developer settings screen from an XML preference resource and fills its entries with
 * live values from UserProvider, the default locale, LanguageProvider and the package version.
 * onCreatePreferences inflates the resource and then calls loadPreferences. That calls
 * loadDeveloperPreferences, which first wires the tool entries in loadDeveloperTools and then sets
 * summaries and clipboard-copy click handlers. Summaries are read once at creation, while click
 * handlers read their values again at click time, so a copied value can differ from the one shown.
 * Between onResume and onPause the fragment listens to the default shared preferences and plants
 * or uproots a Timber logging tree when the logging toggle changes.
 */
package com.vallavel.alliance.sys.debug.developer

import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen

import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.ConfigOutputUtil
import com.vallavel.alliance.sys.util.android.ContextUtils
import com.vallavel.alliance.sys.util.android.PackageUtils

import java.util.Locale

import timber.log.Timber

/**
 * Serves both as the preference screen and as its own shared-preference listener, so the same
 * instance is registered in onResume and removed in onPause.
 */
class AllianceDeveloperPreferenceFragment : PreferenceFragmentCompat(),
    SharedPreferences.OnSharedPreferenceChangeListener {

    private var mRootKey: String? = null
    /**
     * Placeholder summary for a null identifier; the copy handlers fall back to EMPTY instead, so
     * this placeholder text never reaches the clipboard.
     */
    private val NO_IDENTIFIER = "No Identifier"
    private val EMPTY = ""

    override fun onResume() {
        super.onResume()
        activity?.apply {
            // Runs only while an activity is attached; the qualified this makes the fragment, not
            // the activity, the registered listener.
            PreferenceManager.getDefaultSharedPreferences(this).registerOnSharedPreferenceChangeListener(this@AllianceDeveloperPreferenceFragment)
        }
    }

    override fun onPause() {
        super.onPause()
        activity?.apply {
            // Mirrors the registration in onResume, so toggles changed while the screen is paused
            // reach no handler here.
            PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this@AllianceDeveloperPreferenceFragment)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        mRootKey = rootKey
        // Inflation must come before loadPreferences, because findPreference only finds entries
        // that exist in the inflated hierarchy; keys missing from the resource give null and the
        // ?. blocks below are skipped.
        setPreferencesFromResource(R.xml.advanced_preferences, rootKey)

        loadPreferences()
    }

    private fun loadPreferences() {
        loadDeveloperPreferences()

        val versionInfo = findPreference<Preference>("preference_version_info")
        // Set after the developer entries are wired, from whatever PackageUtils builds for the
        // current context.
        versionInfo?.summary = PackageUtils.getVersionInformation(context)
    }

    private fun loadDeveloperPreferences() {

        loadDeveloperTools()

        val pushSettings = findPreference<Preference>("preference_push_settings")
        pushSettings?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {

                // Case-sensitive exact match: only "rover" opens "<rover
                // scheme>://presentSettings"; any other provider value opens the internal scheme's
                // "testing" route.
                if (CoreModule.env.appParameters.pushProvider == "rover") {
                    val roverScheme = ResourceProvider.getString("ROVER_URL_SCHEME")
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$roverScheme://presentSettings")))
                } else {
                    val allianceScheme = ResourceProvider.getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME)
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("$allianceScheme://testing")))
                }

                // Returning false tells AndroidX the click is not consumed, so the preference
                // still performs its own default action after the activity is started.
                false
            }
        }

        val fcmToken = findPreference<Preference>("preference_fcm_token")
        fcmToken?.apply {
            // Captured once when the screen is built; a token that arrives later shows only after
            // the screen is recreated.
            summary = UserProvider.fcmToken ?: NO_IDENTIFIER

            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Reads the token again at click time, and a null value copies an empty string
                // rather than the placeholder.
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "FCM Token", UserProvider.fcmToken ?: EMPTY, true)
                // Returning true marks the click as handled, so no default preference action
                // follows the copy.
                true
            }
        }

        val fcmId = findPreference<Preference>("preference_fcm_id")
        fcmId?.apply {
            summary = UserProvider.installationId ?: NO_IDENTIFIER

            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "FCM ID", UserProvider.installationId ?: EMPTY, true)
                true
            }
        }

        val currentLocale = findPreference<Preference>("preference_current_locale")
        currentLocale?.apply {
            summary = Locale.getDefault().toString()

            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "Device Locale", Locale.getDefault().toString(), true)
                true
            }
        }

        val currentLanguage = findPreference<Preference>("preference_current_language")
        currentLanguage?.apply {
            // Display only: this entry has no click handler, unlike the identifier entries around
            // it.
            summary = LanguageProvider.currentLanguage
        }

        val subscriberId = findPreference<Preference>("preference_subscriber_id")
        subscriberId?.apply {
            summary = UserProvider.subscriberId ?: NO_IDENTIFIER

            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "Subscriber ID", UserProvider.subscriberId ?: EMPTY, true)
                true
            }
        }

        val tmMemberId = findPreference<Preference>("preference_ticketing_id")
        tmMemberId?.apply {
            summary = UserProvider.ticketingId ?: NO_IDENTIFIER

            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "TM Member Id", UserProvider.ticketingId ?: EMPTY, true)
                true
            }
        }

        val analyticsId = findPreference<Preference>("preference_analytics_id")
        analyticsId?.apply {
            summary = UserProvider.analyticsId ?: NO_IDENTIFIER

            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "Analytics", UserProvider.analyticsId ?: EMPTY, true)
                true
            }
        }

        val tmUserToken = findPreference<Preference>("preference_user_token")
        tmUserToken?.apply {
            summary = UserProvider.userToken ?: NO_IDENTIFIER

            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "TM User Token", UserProvider.userToken ?: EMPTY, true)
                true
            }
        }

        val userId = findPreference<Preference>("preference_user_id")
        userId?.apply {
            summary = UserProvider.userId ?: NO_IDENTIFIER

            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "Alliance User Id", UserProvider.userId ?: EMPTY, true)
                true
            }
        }

        val tags = findPreference<Preference>("preference_user_tags")
        tags?.apply {
            // Joined with commas and no spaces; an empty collection gives a blank summary rather
            // than NO_IDENTIFIER, because only nullable values use the placeholder.
            summary = UserProvider.tags.joinToString(",")

            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "User Tags", UserProvider.tags.joinToString(","), true)
                true
            }
        }

        val audiences = findPreference<Preference>("preference_user_audiences")
        audiences?.apply {
            summary = UserProvider.audiences.joinToString(",")

            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "User Audiences", UserProvider.audiences.joinToString(","), true)
                true
            }
        }

        val urlSafeAudiences = findPreference<Preference>("preference_user_url_safe_audiences")
        urlSafeAudiences?.apply {
            // Unlike tags and audiences, this is a single nullable value, so it takes the
            // placeholder and EMPTY fallbacks.
            summary = UserProvider.urlSafeAudiences ?: NO_IDENTIFIER
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "User Url Safe Audiences", UserProvider.urlSafeAudiences ?: EMPTY, true)
                true
            }
        }

        val user = findPreference<Preference>("preference_user_data")
        user?.apply {
            // Uses the user object's toString, so what appears here is whatever that class prints.
            summary = UserProvider.user.toString()
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "User Info", UserProvider.user.toString(), true)
                true
            }
        }

        val userData = findPreference<Preference>("preference_user_data_map")
        userData?.apply {
            summary = UserProvider.user.userData.toString()
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                ContextUtils.copyTextToClipboard(this@AllianceDeveloperPreferenceFragment.context, "User Provider Info", UserProvider.user.userData.toString(), true)
                true
            }
        }

    }

    private fun loadDeveloperTools() {
        // Looked up through preferenceScreen and cast with as?, so if the key names a plain
        // Preference rather than a PreferenceScreen, the cast yields null and no handler is
        // attached.
        val sdk = preferenceScreen.findPreference<Preference>("sdk_version_preferences") as? PreferenceScreen
        sdk?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("${getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME)}://sdkInfo")))
                false
            }
        }

        val userDataMaps = findPreference<Preference>("preference_user_data_maps")
        userDataMaps?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("${getString(R.string.ALLIANCE_INTERNAL_URL_SCHEME)}://userDataMapsDebug")))
                false
            }
        }

        val release = findPreference<Preference>("preference_output_apprelease")
        release?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // The callback may run after the click returns; its output goes only to Timber at
                // verbose level, which Timber discards unless some tree is planted.
                AppPersonaProvider.getAppAndPersona { rel, _ ->
                    Timber.v("Release Data Output\n\n ${ConfigOutputUtil.outputRelease(rel)}")
                }
                false
            }
        }
        val persona = findPreference<Preference>("preference_output_persona")
        persona?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Uses only the persona half of the callback pair and ignores the release.
                AppPersonaProvider.getAppAndPersona { _, persona ->
                    Timber.v("Release Data Output\n\n ${ConfigOutputUtil.outputPersona(persona)}")
                }
                false
            }
        }

        val email = findPreference<Preference>("preference_output_email")
        email?.apply {
            onPreferenceClickListener = Preference.OnPreferenceClickListener {
                // Combines device data, release and persona into one plain-text ACTION_SEND
                // intent. It is started from inside the callback, so the chooser opens whenever
                // the data is delivered. If the fragment has no context by then, the subject's
                // template prints "null" for the package name.
                AppPersonaProvider.getAppAndPersona { release, persona ->
                    val fragmentContext = this@AllianceDeveloperPreferenceFragment.context
                    val emailIntent = Intent(Intent.ACTION_SEND)
                    emailIntent.type = "text/plain"
                    emailIntent.putExtra(Intent.EXTRA_SUBJECT, "App Data Dump - ${fragmentContext?.packageName}")
                    emailIntent.putExtra(
                        Intent.EXTRA_TEXT, "Data Dump \n\n\n\n"
                                + "${ConfigOutputUtil.getDeviceData(this@AllianceDeveloperPreferenceFragment.context)}\n\n\n"
                                + "${ConfigOutputUtil.outputRelease(release)}\n\n"
                                + "${ConfigOutputUtil.outputPersona(persona)}"
                    )
                    startActivity(emailIntent)
                }
                false
            }
        }
    }

    /**
     * key is nullable; Kotlin's String?.equals returns false for a null key here, so a
     * notification for cleared preferences leaves the logging tree unchanged.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences, key: String?) {
        if (key.equals("preference_logging_enabled", ignoreCase = true)) {
            // Reads the stored value rather than assuming a flip, with false as the default when
            // the key is absent, which uproots the tree.
            if (sharedPreferences.getBoolean("preference_logging_enabled", false)) {
                CoreModule.plantTimberLoggingTree()
            } else {
                CoreModule.uprootTimberLoggingTree()
            }
        }
    }

    /**
     * Pads the standard android.R.id.list view if the fragment's view exists; a missing view or
     * list leaves padding untouched.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        this.view?.findViewById<View>(android.R.id.list)?.apply {
            // setPadding takes raw pixels, so the 10 used here is 10 px on every screen, not a
            // density-independent size.
            setPadding(
                HORIZONTAL_PADDING,
                VERTICAL_PADDING,
                HORIZONTAL_PADDING,
                VERTICAL_PADDING
            )
        }
    }

    companion object {
        private const val VERTICAL_PADDING = 10
        private const val HORIZONTAL_PADDING = 10
        @JvmStatic
        fun create(args: Bundle? = Bundle()): AllianceDeveloperPreferenceFragment =
            AllianceDeveloperPreferenceFragment().apply {
                this.arguments = args
            }
    }
}
