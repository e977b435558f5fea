/*
 * Serves four notification channels and a settings component that names two channel groups, then
 * walks the topic onboarding screen. Only channels of those groups get switches, and one switch is
 * turned off. After the permission grant, the choice is stored, the messaging topics follow it and
 * the persona's first link opens.
 */
package com.vallavel.alliance.components

import android.Manifest
import android.content.pm.PackageManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import com.vallavel.alliance.components.onboarding.NotificationTopicOnboardingActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.views.widgets.NotificationChannelSwitch
import com.google.firebase.messaging.FirebaseMessaging
import com.vallavel.alliance.sys.util.PreferenceUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The onboarding's notification topics: a switch per channel of the configured groups, then the persona's first screen. */
@RunWith(RobolectricTestRunner::class)
class NotificationTopicsTest : ComponentsHarness() {
    /**
     * Builds channel JSON with an English label, using position as its id too.
     */
    private fun channel(key: String, group: String, label: String, position: Int) =
        """{"id":$position,"provider_key":"$key","group_by_key":"$group","labels":{"en":"$label"},"position":$position}"""

    /**
     * The fourth channel's group is not among the settings' groups, so that channel gets no
     * switch.
     */
    override val extraFeeds = mapOf(
        "/api/apps/texans/manifest.json" to """{"releases":{},"notification_channels":[${channel("news", "team", "Team news", 1)},
            ${channel("scores", "team", "Scores", 2)},${channel("draft", "league", "Draft", 3)},${channel("tests", "internal", "Tests", 4)}],"rules":null,"schedules":null}""",
        releaseComponents(
            listOf(config("onboarding_flow", "notification_setup_topic")),
            component("notification_setup_topic", config("message", "Pick your alerts"), config("primary_button_text", "Done")),
            component("settings", config("user_notification_channel_groups", "team|league")),
        ),
    )

    @Test
    fun theTopicScreenShowsASwitchPerChannelOfTheGroupsThenGoesOn() {
        serve()
        // Two hops from the launcher reach the flow's only screen.
        val topics = next(next(splash())) as NotificationTopicOnboardingActivity
        val list = topics.findViewById<LinearLayout>(R.id.notification_channel_list)
        val switches = list.children.filterIsInstance<NotificationChannelSwitch>().toList()
        // Switches follow channel position within the listed groups.
        assertEquals(listOf("Team news", "Scores", "Draft"), switches.map { it.findViewById<TextView>(R.id.notification_channel_name).text.toString() })

        switches[1].findViewById<android.view.View>(R.id.notification_channel_switch).performClick() // scores off
        (topics.findViewById<LinearLayout>(R.id.onboarding_button_container).getChildAt(0)).performClick()
        // The primary button first asks for the notification permission. The result is delivered
        // by hand below, as the system dialog would deliver it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(topics).action)
        topics.onRequestPermissionsResult(2, arrayOf(Manifest.permission.POST_NOTIFICATIONS), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // the choices are stored and the push provider follows them
        assertFalse(PreferenceUtil.getBoolean("preference_notification_channel_scores", true))
        // The preference above is read with a default of true, so only a stored false passes. Only
        // the three channel topics are compared, so other subscriptions do not matter.
        assertEquals(setOf("news", "draft"), FirebaseMessaging.getInstance().topics.filter { it in setOf("news", "scores", "draft") }.toSet())

        // The screen goes on to the persona's first link only after the grant.
        assertEquals("alliance://team_home", nextStarted(topics).dataString)
    }
}
