/*
 * Loads the admin release and persona from a local server and checks what the providers expose.
 * The dispatcher answers each feed by the suffix of its path and returns 404 for anything else.
 * Each test purges the admin cache, forces a reload and then waits on a latch that the load's
 * callback counts down.
 */
package com.vallavel.alliance.data

import androidx.test.core.app.ApplicationProvider
import com.vallavel.alliance.data.admin.AdminDataProvider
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
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The admin configuration pipeline: manifest, release and persona from the configured host (here a local server). */
@RunWith(RobolectricTestRunner::class)
class AdminPipelineTest {
    /**
     * Started in serve and shut down in stop. Because the port 8089 is fixed, a server left
     * running would keep the next test's server from binding.
     */
    private val server = MockWebServer()
    /**
     * Holds every requested path as it was sent, before the language rewrite, so a test can see
     * which language's files were fetched.
     */
    private val paths = mutableListOf<String>()

    /**
     * Builds a component with one string configuration, title, whose value the release test reads
     * back.
     */
    private fun component(key: String) =
        """{"id":1,"name":"$key","lookup_key":"$key","group_uuid":null,"tracking_name":"$key","deep_link":null,"web_link":null,
           "analytics_labels":null,"analytics_detail":null,"configurations":[{"id":1,"system_name":"title","value":"Hello","position":0,
           "cast_value_as":"string","rules":null,"schedules":null}],"navigations":[]}"""

    private val persona = """{"id":3,"lookup_key":"texans","app_id":1,"display_name":"Texans","menu_label":null,"logo_url":null,
        "logo_background_color":"#03202F","initial_deep_link":"alliance://roster","team_code":"HOU","team_source_id":"34",
        "team_primary_color":null,"team_main_logo_url":null,"league_code":"NFL","position":1,"is_shown_in_menu":true,
        "media_league_code":null,"media_team_code":null,"time_zone":null,"media_available_languages":"en","media_default_language":"en"}"""

    @Before
    fun serve() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                // Spanish file names are rewritten to English ones, so the same bodies answer
                // either language.
                val path = request.requestUrl!!.encodedPath.also { paths.add(it) }.replace("_es.json", "_en.json")
                val body = when {
                    path.endsWith("/api/apps/texans/manifest.json") -> """{"releases":{},"notification_channels":[],"rules":null,"schedules":null}"""
                    path.endsWith("/app_components_en.json") -> "[${component("app_config")}]"
                    path.endsWith("/app_personas_en.json") -> "[$persona]"
                    path.endsWith("/personas/texans/persona_info_en.json") -> persona
                    path.endsWith("/personas/texans/persona_components_en.json") -> "[${component("roster")}]"
                    path.endsWith("/personas/texans/persona_menu_en.json") ->
                        """{"id":9,"menu_items":[{"id":1,"display_name":"Roster","deep_link":"alliance://roster"}]}"""
                    else -> return MockResponse().setResponseCode(404)
                }
                return MockResponse().setBody(body).setHeader("Content-Type", "application/json")
            }
        }
        server.start(InetAddress.getByName("127.0.0.1"), 8089)
    }

    @After
    fun stop() = server.shutdown()

    @Test
    fun releaseAndPersonaLoad() {
        ApplicationProvider.getApplicationContext<android.app.Application>()
        val done = CountDownLatch(1)
        // Without the purge, a cached release could answer instead of this server.
        AdminDataProvider.forceCachePurge()
        // The latch opens when the load calls back. await gives it 20 seconds and returns false on
        // timeout, which fails the test.
        AppPersonaProvider.getAppAndPersona(forceReload = true) { _, _ -> done.countDown() }
        assertTrue(done.await(20, TimeUnit.SECONDS))
        val persona = AppPersonaProvider.getCurrentPersona()
        assertEquals("texans", persona.lookupKey)
        assertEquals("Hello", persona.component("roster")?.getStringConfiguration("title"))
        assertEquals(listOf("roster"), persona.menuComponentLookupKeys)
        assertTrue(AppPersonaProvider.getAppStoreRelease().isValid())
        // Six feeds are served, so there are at least six requests; repeats are allowed.
        assertTrue(server.requestCount >= 6)
    }

    @Test
    fun theLanguageSetOnTheProviderIsTheOneFetched() {
        ApplicationProvider.getApplicationContext<android.app.Application>()
        val done = CountDownLatch(1)
        AdminDataProvider.forceCachePurge()
        // Set before the load so that the fetched file names end in _es.json. The finally block
        // restores English for later tests.
        AdminDataProvider.setLanguage("es")
        try {
            AppPersonaProvider.getAppAndPersona(forceReload = true) { _, _ -> done.countDown() }
            assertTrue(done.await(20, TimeUnit.SECONDS))
            // The list of paths is the failure message.
            assertTrue(paths.toString(), paths.any { it.endsWith("/app_personas_es.json") })
        } finally {
            AdminDataProvider.setLanguage("en")
        }
    }
}
