/*
 * Starts the app with no admin host listening and checks that it ends on the recovery screen. It
 * then serves the feeds and checks that the reload button leads through the splash to the first
 * persona's first screen in the drawer.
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

/** With no configuration, the recovery screen; a class of its own, so that it runs in a process that has loaded none. */
@RunWith(RobolectricTestRunner::class)
class StartRecoveryTest : StartHarness() {
    @Test
    fun noConfigurationShowsRecoveryAndReloadGoesOn() {
        val recovery = launch() // nothing listens on the admin host
        // launch stops at RecoveryActivity because no feed could be fetched.
        assertEquals(RecoveryActivity::class.java, recovery.javaClass)

        // The feeds come up only after recovery is shown, so the reload is the first load that can
        // succeed.
        serve()
        recovery.findViewById<TextView>(R.id.recovery_reload_button).performClick()
        val splash = nextStarted(recovery)
        assertEquals(SplashComposeActivity::class.java.name, splash.component?.className)
        // launch builds the splash from the reload's intent and walks on to the drawer; team_home
        // is the first persona's initial link.
        val drawer = launch(splash) as ComponentDrawerActivity
        assertEquals("team_home", drawer.intent.getStringExtra("component_key"))
    }

}
