/*
 * Checks that the marketing SDK receives screen views and clicks as the outbound_analytics_mapping
 * of the app's adobe_marketing_suite_init component names them. A menu tap on a link that carries
 * click_tracking parameters is sent as an action, and the generic_message screen it opens is sent
 * as a state. The app's own parameter names are renamed on the way, as the mapping lists them.
 */
package com.vallavel.alliance.sdks

import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.TrackedHit
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.StartHarness
import com.vallavel.alliance.ui.activities.RoutingActivity
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The marketing SDK gets the app's screen views and clicks as the adobe component's mapping names them. */
@RunWith(RobolectricTestRunner::class)
class AnalyticsModuleTest : StartHarness() {
    /**
     * screen_view goes to trackState and fr_click to trackAction, and each params map renames an
     * app parameter, such as screen_name, to the SDK's key, such as page.
     */
    private val mapping = """{"ignore_event_names":[],"events":{
        "screen_view":{"method":"trackState","params":{"page":"screen_name","team":"adobe_team_code"}},
        "fr_click":{"method":"trackAction","params":{"link":"name","labels":"analytics_label1"}}}}"""

    @Test
    fun screenViewsAndClicksReachTheMarketingSdkAsMapped() {
        serve(mapOf(
            "app_components_en.json" to "[${component("app_config")},${component("adobe_marketing_suite_init",
                "outbound_analytics_mapping" to mapping, "partner_tag" to "adobe")}]",
            "personas/texans/persona_components_en.json" to "[${component("team_home")},${component("generic_message", "title" to "Welcome")}]",
            "personas/texans/persona_menu_en.json" to """{"id":9,"menu_items":[{"id":1,"display_name":"HOME","deep_link":"alliance://team_home"},
                {"id":2,"display_name":"NEWS","deep_link":"alliance://generic_message?click_tracking_name=News&click_tracking_labels=menu"}]}"""
        ))
        // Casting checks that the first screen opens in the drawer activity whose menu is tapped
        // below.
        val drawer = launch() as ComponentDrawerActivity
        // the first screen (team_home: an empty screen of no component type) tracks nothing
        drawer.findViewById<RecyclerView>(R.id.menu_recycler_view).getChildAt(1).performClick()
        // The tapped link is routed by hand, and the routed screen is then built so that it
        // records its screen view.
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, nextStarted(drawer)).setup().get()
        Robolectric.buildActivity(ComponentDrawerActivity::class.java, nextStarted(routing)).setup()
        // Lets tracking work posted to the main looper finish before the recorded hits are read.
        ShadowLooper.idleMainLooper()
        // The click comes first, with its name and labels taken from the link's
        // click_tracking_name and click_tracking_labels, and then the state for the screen that
        // opened, where the mapped team value arrives as an empty string.
        assertEquals(listOf(
            TrackedHit("action", "fr_click", mapOf("link" to "News", "labels" to "menu")),
            TrackedHit("state", "screen_view", mapOf("page" to "generic_message", "team" to ""))
        ), MobileCore.hits)
    }
}
