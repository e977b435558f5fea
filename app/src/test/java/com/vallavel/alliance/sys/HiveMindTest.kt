/*
 * Runs the in-venue check against a MockWebServer bound to a fixed local port. Coarse-location
 * permission is granted, and a last-known network-provider location is set through Robolectric's
 * LocationManager shadow. After HiveMind.fetchAndUpdateInVenue, the test picks out the request
 * carrying those coordinates and checks its path ends with the persona's lookup key. It then polls
 * the merged user data until the answer's in_venue flag shows up.
 */
package com.vallavel.alliance.sys

import android.Manifest
import android.app.Application
import android.content.Context
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.sys.hivemind.HiveMind
import com.vallavel.alliance.sys.user.UserProvider
import java.net.InetAddress
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The in-venue check sends the location it just read, and stores the answer on the user. */
@RunWith(RobolectricTestRunner::class)
class HiveMindTest {
    private val server = MockWebServer()

    @After
    fun stop() = server.shutdown()

    @Test
    fun inVenueSendsTheLocation() {
        val answer = """{"userProperties":{"in_venue":true,"country":"US","state":"TX","city":"Houston"}}"""
        // Five identical answers are queued because other start-up calls may reach this server
        // first, and each MockResponse serves one request.
        repeat(5) { server.enqueue(MockResponse().setBody(answer)) }
        server.start(InetAddress.getByName("127.0.0.1"), 8089)
        val app = ApplicationProvider.getApplicationContext<Application>()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        val locations = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        locations.setLastKnownLocation(LocationManager.NETWORK_PROVIDER, Location(LocationManager.NETWORK_PROVIDER).apply {
            latitude = 29.6847; longitude = -95.4107; time = 1
        })
        // The persona's lookupKey is the last path segment the in-venue request must end with.
        AppPersonaProvider.currentPersona = Persona().apply { id = "3"; lookupKey = "texans" }

        HiveMind.fetchAndUpdateInVenue()

        // the request this call makes (requests of earlier starts may reach the server too)
        val sent = generateSequence { server.takeRequest(10, TimeUnit.SECONDS) }.take(5)
            .firstOrNull { it.body.readUtf8().let { body -> body.contains("\"latitude\":29.6847") && body.contains("\"longitude\":-95.4107") } }
        // takeRequest returns null after ten seconds with nothing recorded, which ends the
        // sequence; at most five requests are read, and sent is null if none held both
        // coordinates.
        assertTrue(sent!!.path!!.endsWith("/isInVenue/texans"))
        val inVenue = { (UserProvider.getMergedUserData()["user_properties"] as? Map<*, *>)?.get("in_venue") }
        // The answer may be stored asynchronously, so each try idles the main looper and sleeps
        // 100 ms, giving up after 50 tries (about five seconds).
        for (i in 0 until 50) {
            ShadowLooper.idleMainLooper()
            if (inVenue() == true) break
            Thread.sleep(100)
        }
        assertEquals(true, inVenue())
    }
}
