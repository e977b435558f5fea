/*
 * Builds a debug preference screen for HiveMind that shows the tags HiveMind returns, the tags
 * UserProvider holds, and an in-venue answer for a coordinate pair. The coordinates live in
 * mLatitude and mLongitude, which are filled from coarse location when permission is granted or
 * typed in through dialogs, and every in-venue request reads them at the moment it is made.
 * reloadDynamicPreferences runs a full refresh, while tapping a row repeats only that row's lookup
 * or edit, and results are written back as preference summaries.
 */
package com.vallavel.alliance.sys.debug.hivemind

import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.hivemind.HiveMind
import com.vallavel.alliance.sys.hivemind.HiveMindTagResponse
import com.vallavel.alliance.sys.hivemind.InVenueResponse
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.util.DebugUtil
import com.vallavel.alliance.sys.util.GeocodeUtil
import com.vallavel.alliance.sys.util.android.ContextUtils
import com.vallavel.alliance.sys.util.android.PermissionUtil
import com.vallavel.alliance.ui.fragments.base.BaseDebugScreenFragment

class HivemindDebugFragment : BaseDebugScreenFragment() {

    companion object {
        @JvmStatic
        fun create(args: Bundle = Bundle()): HivemindDebugFragment {
            return HivemindDebugFragment().apply {
                arguments = args
            }
        }

        /* Shows the user tags returned by HiveMind */
        const val HIVEMIND_TAGS = "preference_hivemind_user_tags"

        /* Shows the user tags stored in UserProvider */
        const val SAVED_USER_TAGS = "preference_hivemind_saved_user_tags"

        /* Used to return true or false for HiveMind Venue or not.
        *  Uses geolocation coarse location to send Hivemind the user's location and returns if they're in the venue or not.
        */
        const val HIVEMIND_IN_VENUE = "preference_hivemind_in_venue"

        /* Tapping this will copy the debug information from the In Venue call to the clipboard. */
        const val HIVEMIND_IN_VENUE_DEBUG = "preference_hivemind_in_venue_debug"

        /* Simply lists the latitude currently being sent to HiveMind.
        *  Is initially updated with the user's current geolocation found by geolocation coarse location. */
        const val HIVEMIND_LAT = "preference_hivemind_latitude"

        /* Simply lists the longitude currently being sent to HiveMind.
        *  Is initially updated with the user's current geolocation found by geolocation coarse location.  */
        const val HIVEMIND_LONG = "preference_hivemind_longitude"

        const val HIVEMIND_CONFIG_LAST_UPDATED_STRING =
            "preference_hivemind_config_last_updated_string"
        const val HIVEMIND_CONFIG_LAST_UPDATED =
            "preference_hivemind_config_last_updated"
    }

    /**
     * Coordinates sent to HiveMind; both stay 0.0 until a location fix or a dialog entry replaces
     * them, and a missing fix or unparsable entry also resets them to 0.0.
     */
    private var mLatitude: Double = 0.0
    private var mLongitude: Double = 0.0

    override fun getPreferenceXmlResId(): Int {
        return R.xml.hivemind_preferences
    }

    /**
     * Called by the base screen to refresh dynamic rows; here that means the location lookup
     * followed by the in-venue and tag requests.
     */
    override fun reloadDynamicPreferences() {
        loadLocationIntoPreferences()
    }

    override fun setupClickablePreferences() {
        super.setupClickablePreferences()

        findPreference<Preference>(HIVEMIND_IN_VENUE)?.also { pref ->
            pref.setOnPreferenceClickListener {
                getHiveMindInVenue(pref)
                true
            }
        }

        findPreference<Preference>(HIVEMIND_LAT)?.also { pref ->
            pref.setOnPreferenceClickListener {
                showLatitudeDialog(pref)
                true
            }
        }

        findPreference<Preference>(HIVEMIND_LONG)?.also { pref ->
            pref.setOnPreferenceClickListener {
                showLongitudeDialog(pref)
                true
            }
        }

        findPreference<Preference>(HIVEMIND_TAGS)?.also { pref ->
            pref.setOnPreferenceClickListener {
                loadHiveMindUserTags(pref)
                true
            }
        }

        findPreference<Preference>(SAVED_USER_TAGS)?.also { pref ->
            pref.setOnPreferenceClickListener {
                loadStoredUserTags(pref)
                true
            }
        }

        // Copies whatever summary the debug row shows at that moment, which holds in-venue debug
        // text only after a request made while DebugUtil.isDebug was true; a null summary copies
        // an empty string.
        findPreference<Preference>(HIVEMIND_IN_VENUE_DEBUG)?.also { preference ->
            preference.setOnPreferenceClickListener { clicked ->
                ContextUtils.copyTextToClipboard(
                    context,
                    "In Venue Debug",
                    clicked.summary ?: "",
                    showToast = true
                )
                true
            }
        }
    }

    private fun loadLocationIntoPreferences() {

        // Without coarse location permission the coordinates keep their current values, but the
        // in-venue and tag requests below still run.
        if (PermissionUtil.checkPermission(CoreModule.appContext, "android.permission.ACCESS_COARSE_LOCATION")) {
            GeocodeUtil.getLocation(CoreModule.appContext) { location ->

                findPreference<Preference>(HIVEMIND_LAT)?.also { pref ->
                    mLatitude = location?.latitude ?: 0.0
                    updatePreferenceSummaryMainThread(pref, mLatitude.toString())
                }

                findPreference<Preference>(HIVEMIND_LONG)?.also { pref ->
                    mLongitude = location?.longitude ?: 0.0
                    updatePreferenceSummaryMainThread(pref, mLongitude.toString())
                }
            }
        }

        // This request reads mLatitude and mLongitude at call time and is not chained to the
        // location callback above, so on first load it sends 0.0 unless that callback has already
        // run.
        findPreference<Preference>(HIVEMIND_IN_VENUE)?.also { pref ->
            getHiveMindInVenue(pref)
        }

        findPreference<Preference>(HIVEMIND_TAGS)?.also { pref ->
            loadHiveMindUserTags(pref)
        }

        findPreference<Preference>(SAVED_USER_TAGS)?.also { pref ->
            loadStoredUserTags(pref)
        }
    }

    private fun loadStoredUserTags(pref: Preference) {
        var userTags = ""

        // Each tag is prefixed with ", " and the leading separator is removed afterwards: tags a
        // and b build ", a, b" and show "a, b", while no tags show an empty summary.
        UserProvider.getTags().forEach { tag ->
            userTags += ", $tag"
        }

        updatePreferenceSummaryMainThread(pref, userTags.removePrefix(", "))
    }

    private fun loadHiveMindUserTags(pref: Preference) {
        // If the result is not a HiveMindTagResponse or has no tags, the summary is cleared to an
        // empty string rather than left unchanged.
        HiveMind.getHivemindTags {
            var userTags = ""
            (it.result as? HiveMindTagResponse)?.tags?.forEach { tag ->
                userTags += ", $tag"
            }

            updatePreferenceSummaryMainThread(pref, userTags.removePrefix(", "))
        }
    }

    private fun getHiveMindInVenue(pref: Preference) {
        HiveMind.getHivemindInVenue(mLatitude, mLongitude) {
            val response = (it.result as? InVenueResponse)
            // inVenue is null when the result is not an InVenueResponse or lacks user properties,
            // which gives the summary "In Venue? null. ".
            val inVenue = response?.userProperties?.in_venue
            updatePreferenceSummaryMainThread(pref, "In Venue? $inVenue. ")
            // The debug text goes to the separate debug row only when DebugUtil.isDebug is true;
            // the findPreference result is passed through as is, even when null.
            if (DebugUtil.isDebug) {
                updatePreferenceSummaryMainThread(
                    findPreference(HIVEMIND_IN_VENUE_DEBUG),
                    response?.debug
                )
            }
        }
    }

    private fun showLatitudeDialog(pref: Preference) {

        context?.also {
            // The field starts with the current value, so pressing Set without editing keeps it;
            // the dialog has no cancel button, and dismissing it leaves the coordinate untouched.
            val input = EditText(it).apply {
                setText(mLatitude.toString())
            }

            // Setting a value only updates the field and its summary, so the in-venue row must be
            // tapped again to query HiveMind with it; text that does not parse, such as "40,7",
            // stores 0.0.
            AlertDialog.Builder(it)
                .setView(input)
                .setTitle("Set Latitude")
                .setPositiveButton("Set") { _, _ ->
                    mLatitude = input.text.toString().toDoubleOrNull() ?: 0.0
                    updatePreferenceSummaryMainThread(pref, mLatitude.toString())
                }.show()
        }
    }

    private fun showLongitudeDialog(pref: Preference) {

        context?.also {
            val input = EditText(it).apply {
                setText(mLongitude.toString())
            }

            AlertDialog.Builder(it)
                .setView(input)
                .setTitle("Set Longitude")
                .setPositiveButton("Set") { _, _ ->
                    mLongitude = input.text.toString().toDoubleOrNull() ?: 0.0
                    updatePreferenceSummaryMainThread(pref, mLongitude.toString())
                }.show()
        }
    }
}
