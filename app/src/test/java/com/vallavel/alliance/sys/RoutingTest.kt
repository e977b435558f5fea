/*
 * Routes internal deep links through RoutingActivity against a configuration served by a
 * MockWebServer. loadConfiguration installs a dispatcher that answers each admin JSON file by path
 * suffix and returns 404 for everything else. It then purges the admin cache, reloads app and
 * persona, and waits until the core reports the app loaded. Only after that does route() build
 * RoutingActivity for a link and return the next activity it started. The tests check the target
 * activity and extras for each link shape, and that a host registered as DeepLinkable receives its
 * link.
 */
package com.vallavel.alliance.sys

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.components.ComponentToolbarActivity
import com.vallavel.alliance.components.audioplayer3.ui.AudioPlayerActivity
import com.vallavel.alliance.components.videoplayer.ui.VideoActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.DeepLinkable
import com.vallavel.alliance.ui.activities.RoutingActivity
import java.net.InetAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** An internal deep link goes to its screen, or to the module registered for its host. */
@RunWith(RobolectricTestRunner::class)
class RoutingTest {
    private val server = MockWebServer()

    /**
     * Name, lookup key and tracking name all equal the key. Only news gets a group_uuid of g-b;
     * every other key interpolates a bare JSON null, which the group link below depends on.
     */
    private fun component(key: String) =
        """{"id":1,"name":"$key","lookup_key":"$key","group_uuid":${if (key == "news") "\"g-b\"" else null},"tracking_name":"$key screen","deep_link":null,
           "web_link":null,"analytics_labels":null,"analytics_detail":null,"configurations":[],"navigations":[]}"""

    private val persona = """{"id":3,"lookup_key":"texans","app_id":1,"display_name":"Texans","menu_label":null,"logo_url":null,
        "logo_background_color":"#03202F","initial_deep_link":"alliance://roster","team_code":"HOU","team_source_id":"34",
        "team_primary_color":null,"team_main_logo_url":null,"league_code":"NFL","position":1,"is_shown_in_menu":true,
        "media_league_code":null,"media_team_code":null,"time_zone":null,"media_available_languages":"en","media_default_language":"en"}"""

    /** The admin host (a local server here) serves the configuration the links are routed by. */
    private fun loadConfiguration() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val path = request.requestUrl!!.encodedPath
                val body = when {
                    path.endsWith("/manifest.json") -> """{"releases":{},"notification_channels":[],"rules":null,"schedules":null}"""
                    path.endsWith("/app_components_en.json") -> "[]"
                    // Both persona paths share one branch: the list file gets the persona wrapped
                    // in an array, the info file gets it bare.
                    path.endsWith("/app_personas_en.json") || path.endsWith("/persona_info_en.json") ->
                        if (path.endsWith("/app_personas_en.json")) "[$persona]" else persona
                    // joinToString with a prefix and suffix builds a JSON array of the four
                    // components, one per routed host.
                    path.endsWith("/persona_components_en.json") ->
                        listOf("roster", "news", "video_detail", "audio_detail").joinToString(",", "[", "]") { component(it) }
                    path.endsWith("/persona_menu_en.json") ->
                        """{"id":9,"menu_items":[{"id":1,"display_name":"Roster","deep_link":"alliance://roster"}]}"""
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setBody(body)
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 8089)
        val done = CountDownLatch(1)
        // The purge and forceReload make the load below fetch from this dispatcher before the app
        // is checked as loaded.
        AdminDataProvider.forceCachePurge()
        AppPersonaProvider.getAppAndPersona(forceReload = true) { _, _ -> done.countDown() }
        // The callback counts the latch down; await returns false, failing the test, if it has not
        // fired within 20 seconds.
        assertTrue(done.await(20, TimeUnit.SECONDS))
        // Main-thread work posted by the load runs here, before hasAppLoaded is read.
        ShadowLooper.idleMainLooper()
        assertTrue(CoreModule.hasAppLoaded())
    }

    @After
    fun stop() = server.shutdown()

    // a link opens RoutingActivity (VIEW on the internal scheme), which hands it to RoutingProvider
    private fun route(link: String): Intent? {
        // setup() drives the activity through create, start and resume; nextStartedActivity then
        // gives the intent it launched, or null if it launched none.
        val screen = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        ShadowLooper.idleMainLooper()
        return shadowOf(screen).nextStartedActivity
    }

    @Test
    fun linksOpenTheirScreens() {
        loadConfiguration()

        // Query parameters travel on as string extras: video_id=42 becomes the extra video_id
        // holding "42".
        val video = route("alliance://video_detail?video_id=42")
        assertEquals(VideoActivity::class.java.name, video?.component?.className)
        assertEquals("42", video?.getStringExtra("video_id"))

        assertEquals(AudioPlayerActivity::class.java.name, route("alliance://audio_detail?audio_id=7")?.component?.className)

        val top = route("alliance://roster")
        assertEquals(ComponentDrawerActivity::class.java.name, top?.component?.className)
        assertEquals("roster", top?.getStringExtra("component_key"))
        // Opening a top-level component also records its link as the store's current main deep
        // link.
        assertEquals(Uri.parse("alliance://roster"), CoreModule.mainStore.state.viewState.currentMainDeeplink)

        // a link with a group opens the component of that group
        assertEquals("news", route("alliance://news?group_uuid=g-b")?.getStringExtra("component_key"))

        // is_detail=true sends the same news component to the toolbar activity instead of the
        // drawer one.
        val detail = route("alliance://news?is_detail=true")
        assertEquals(ComponentToolbarActivity::class.java.name, detail?.component?.className)
        assertEquals("news", detail?.getStringExtra("component_key"))

        // The link parameter arrives percent-encoded and is decoded once, so the extra holds the
        // plain URL.
        val web = route("alliance://open_webview?link=https%3A%2F%2F127.0.0.1%2Fpage")
        assertEquals(ComponentToolbarActivity::class.java.name, web?.component?.className)
        assertEquals("https://127.0.0.1/page", web?.getStringExtra("link"))

        var handled: Uri? = null
        // A host with no component is handed to the DeepLinkable registered under that host name,
        // together with the full uri and its query.
        ProviderManager.registerDeepLinkable("partner", object : DeepLinkable {
            override fun handleDeepLink(context: Context?, uri: Uri, args: Bundle) { handled = uri }
        })
        route("alliance://partner?x=1")
        assertEquals(Uri.parse("alliance://partner?x=1"), handled)
    }

    @Test
    fun aWebLinkOpensItsAddressWithTheEscapesItHolds() {
        loadConfiguration()

        // Uri.encode turns the inner %26 into %2526; after a single decode the extra must still
        // read %26, so an ampersand inside the target's own query is not split off.
        val web = route("alliance://open_webview?link=" + Uri.encode("https://127.0.0.1/search?q=fish%26chips"))
        assertEquals("https://127.0.0.1/search?q=fish%26chips", web?.getStringExtra("link"))
    }
}
