/*
 * Checks that a screen with an ad slot, in a persona whose ad_config sets an ad unit path, asks
 * the ad SDK for a banner. The unit id it asks for joins that path and the slot name, and when no
 * ad fills, the banner's space stays hidden. The menu's second item is routed by hand, through
 * RoutingActivity and then into a ComponentDrawerActivity.
 */
package com.vallavel.alliance.sdks

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.BaseAdView
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.StartHarness
import com.vallavel.alliance.ui.activities.RoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A screen with an ad slot, in a persona that configures an ad unit, asks the ad SDK for that banner. */
@RunWith(RobolectricTestRunner::class)
class AdsModuleTest : StartHarness() {
    @Test
    fun aScreenAsksForTheBannerOfThePersonasAdUnitAndStaysEmptyOnNoFill() {
        // Only the persona's components and menu are overridden here; the other feeds come from
        // StartHarness.
        serve(mapOf(
            "personas/texans/persona_components_en.json" to "[${component("team_home")},${component("ad_config", "ad_unit_path" to "/1234/texans")}," +
                "${component("stats_web", "available_ad_slots" to "floating-banner")}]",
            "personas/texans/persona_menu_en.json" to """{"id":9,"menu_items":[{"id":1,"display_name":"HOME","deep_link":"alliance://team_home"},
                {"id":2,"display_name":"STATS","deep_link":"alliance://open_alliance_webview?component_lookup_key=stats_web"}]}"""
        ))
        val drawer = launch() as ComponentDrawerActivity
        // The second menu item is STATS, which opens the webview screen of the stats_web
        // component, the one with the floating-banner slot.
        drawer.findViewById<RecyclerView>(R.id.menu_recycler_view).getChildAt(1).performClick()
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, nextStarted(drawer)).setup().get()
        // Builds the screen the routing started, and this is the screen whose ad container is
        // checked.
        val screen = Robolectric.buildActivity(ComponentDrawerActivity::class.java, nextStarted(routing)).setup().get()
        // Lets the ad request posted to the main looper run before the recorded loads are read.
        ShadowLooper.idleMainLooper()

        // The unit id joins the ad unit path and the slot with a slash: /1234/texans and
        // floating-banner give /1234/texans/floating-banner.
        assertEquals(listOf("/1234/texans/floating-banner"), BaseAdView.loads.map { it.unitId })
        val banner = screen.findViewById<ViewGroup>(R.id.adept_ad_container).getChildAt(0)
        assertEquals(View.GONE, banner.visibility) // no fill: the banner's space stays empty
    }
}
