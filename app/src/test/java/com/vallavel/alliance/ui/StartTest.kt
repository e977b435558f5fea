/*
 * Tests the start against the two-persona feeds of StartHarness. It covers the drawer that opens
 * first, its menu and links, switching to the other persona, and a second start served from the
 * stored configuration after the host is gone.
 */
package com.vallavel.alliance.ui

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.recovery.RecoveryActivity
import com.vallavel.alliance.ui.activities.RoutingActivity
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity
import java.net.InetAddress
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** From the launcher to the persona's first screen, with the configuration from a local admin host. */
@RunWith(RobolectricTestRunner::class)
class StartTest : StartHarness() {
    @Test
    fun startOpensTheFirstPersonasFirstScreenInTheDrawer() {
        serve()
        val drawer = launch() as ComponentDrawerActivity
        assertEquals("team_home", drawer.intent.getStringExtra("component_key"))
        val menu = drawer.findViewById<RecyclerView>(R.id.menu_recycler_view)
        // The titles are menu()'s item names in upper case, in feed order.
        assertEquals(listOf("TEAM_HOME", "TEAM_NEWS"), rowTexts(menu))

        // Row 1 is team_news. Its click starts a VIEW intent on the row's deep link rather than
        // naming a screen.
        menu.getChildAt(1).performClick()
        val opened = nextStarted(drawer)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("alliance://team_news", opened.dataString)
    }

    @Test
    fun choosingTheOtherPersonaShowsItsMenuAndFirstScreen() {
        serve()
        val drawer = launch() as ComponentDrawerActivity
        val rail = drawer.findViewById<RecyclerView>(R.id.persona_container)
        // The rail has one entry for each persona in app_personas_en.json.
        assertEquals(2, rail.adapter!!.itemCount)

        rail.getChildAt(1).performClick()
        val next = nextStarted(drawer)
        assertEquals("alliance://cheer_home", next.dataString)
        // The walk is done by hand here, because launch always starts from the splash.
        // RoutingActivity takes the VIEW intent and starts the drawer for cheer.
        val routed = Robolectric.buildActivity(RoutingActivity::class.java, next).setup().get()
        val cheer = Robolectric.buildActivity(ComponentDrawerActivity::class.java, nextStarted(routed)).setup().get()
        ShadowLooper.idleMainLooper()
        // After routing, AppPersonaProvider holds the chosen persona.
        assertEquals("cheer", AppPersonaProvider.getCurrentPersona().lookupKey)
        assertEquals("cheer_home", cheer.intent.getStringExtra("component_key"))
        assertEquals(listOf("CHEER_HOME", "CHEER_PHOTOS"), rowTexts(cheer.findViewById(R.id.menu_recycler_view)))
    }

    @Test
    fun aSecondStartWithTheServerDownUsesTheCachedConfiguration() {
        serve()
        // The first start fetches the configuration and stores it.
        launch()
        server!!.shutdown()
        server = null
        AppPersonaProvider.reset() // what a new process holds in memory

        // With the server gone and memory cleared, only the stored configuration can lead to the
        // drawer.
        val drawer = launch() as ComponentDrawerActivity
        assertEquals("team_home", drawer.intent.getStringExtra("component_key"))
        assertEquals(listOf("TEAM_HOME", "TEAM_NEWS"), rowTexts(drawer.findViewById(R.id.menu_recycler_view)))
    }
}
