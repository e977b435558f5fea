/*
 * Drives the settings screen opened from the drawer's settings button. It runs against feeds whose
 * manifest declares two notification channels in the group that the settings component shows, and
 * the component carries one in-screen link. The single test walks the screen in a fixed order: the
 * privacy link, a rejected and then an accepted developer password, and then the channel pane,
 * where turning a switch off is stored through PreferenceUtil. pane reads the most recent
 * fragment, so it is read again after each move between panes.
 */
package com.vallavel.alliance.components

import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreference
import com.vallavel.alliance.components.preference.PreferencesActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The settings screen from the drawer's settings button: channel switches, in-screen links, the developer unlock. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest : ComponentsHarness() {
    /**
     * The position also serves as the channel's id, and the label is given only for en.
     */
    private fun channel(key: String, group: String, label: String, position: Int) =
        """{"id":$position,"provider_key":"$key","group_by_key":"$group","labels":{"en":"$label"},"position":$position}"""

    /**
     * Both channels use group key team, the same value the settings component's
     * user_notification_channel_groups names, so both show up as switches on the channel pane.
     */
    override val extraFeeds = mapOf(
        "/api/apps/texans/manifest.json" to
            """{"releases":{},"notification_channels":[${channel("news", "team", "Team news", 1)},${channel("scores", "team", "Scores", 2)}],"rules":null,"schedules":null}""",
        releaseComponents(
            listOf(),
            component("settings", config("user_notification_channel_groups", "team"), config("bottom_nav_sub_header_text", "About"),
                navigations = """{"type":"primary_in_screen_navigations","menu_items":[{"id":1,"display_name":"Privacy Policy","deep_link":"https://127.0.0.1/privacy"}]}"""),
        ),
    )

    /**
     * The last fragment in the manager is the one added most recently, so after
     * notification_preferences opens, this returns the channel pane rather than the root.
     */
    private fun PreferencesActivity.pane() = supportFragmentManager.fragments.last() as PreferenceFragmentCompat

    private fun submitPassword(screen: PreferenceFragmentCompat, password: String) {
        val version = screen.findPreference<Preference>("preference_version_info")!!
        repeat(12) { version.performClick() } // the code's count of taps
        // The cast fails if the taps opened any dialog other than an AlertDialog.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.dialog_login_password)!!.setText(password)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Lets work posted to the main looper by the button's handler run before the test looks at
        // the preference rows.
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun theSettingsStoreTheChannelChoicesOpenTheirLinksAndUnlockTheDeveloperTools() {
        serve()
        val drawer = launch()
        drawer.findViewById<android.view.View>(R.id.persona_container_settings_button).performClick()
        // Two next steps separate the drawer from the preferences screen.
        val settings = next(next(drawer)) as PreferencesActivity
        val root = settings.pane()

        root.findPreference<Preference>("preference_privacy_policy")!!.performClick()
        // The link goes outside the app: the started intent's data is the https URL configured on
        // the settings component.
        assertEquals("https://127.0.0.1/privacy", nextStarted(settings).dataString)

        // Looks up the row by title inside the application_preferences category, and returns null
        // while it is absent.
        fun developerTools() = root.findPreference<PreferenceCategory>("application_preferences")!!
            .let { rows -> (0 until rows.preferenceCount).map { rows.getPreference(it) } }.firstOrNull { it.title == "Developer Tools" }
        submitPassword(root, "1234")
        // A wrong password adds no row.
        assertNull(developerTools())
        submitPassword(root, "<DEV_INFO_PASSWORD>")
        assertEquals("Developer Tools", developerTools()?.title)

        root.findPreference<Preference>("notification_preferences")!!.performClick()
        // Opening the channel pane goes through the fragment manager, so idling lets it finish
        // before pane() is read.
        ShadowLooper.idleMainLooper()
        val channels = settings.pane()
        // The switch key is preference_notification_channel_ followed by the channel's
        // provider_key.
        val news = channels.findPreference<SwitchPreference>("preference_notification_channel_news")!!
        assertEquals("Team news", news.title)
        assertEquals("Scores", channels.findPreference<SwitchPreference>("preference_notification_channel_scores")!!.title)
        news.performClick()
        // The stored value reads false even though the default passed here is true, so one click
        // turned an on switch off.
        assertFalse(PreferenceUtil.getBoolean("preference_notification_channel_news", true))
    }
}
