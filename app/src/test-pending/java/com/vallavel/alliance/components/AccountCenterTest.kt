package com.vallavel.alliance.components

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.R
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The drawer's account center (the persona menu's marketing cards from the local content service) and
 * the persona picker it opens.
 */
@RunWith(RobolectricTestRunner::class)
class AccountCenterTest {
    private lateinit var server: MockWebServer
    private val contentRequests = mutableListOf<String>()

    private fun configuration(name: String, value: String) =
        """{"id":1,"system_name":"$name","value":${com.google.gson.JsonPrimitive(value)},"position":0,"cast_value_as":null,"rules":null,"schedules":null}"""

    private fun component(key: String, vararg configurations: String) =
        """{"id":1,"name":"$key","lookup_key":"$key","group_uuid":null,"tracking_name":"$key","deep_link":null,"web_link":null,
           "analytics_labels":null,"analytics_detail":null,"configurations":[${configurations.joinToString(",")}],"navigations":[]}"""

    private fun persona(key: String, position: Int, league: String?) =
        """{"id":$position,"lookup_key":"$key","app_id":1,"display_name":"${key.uppercase()}","menu_label":null,"logo_url":null,
           "logo_background_color":null,"initial_deep_link":"alliance://${key}_home","team_code":null,"team_source_id":null,
           "team_primary_color":null,"team_main_logo_url":null,"league_code":${league?.let { "\"$it\"" }},"position":$position,"is_shown_in_menu":true,
           "media_league_code":null,"media_team_code":null,"time_zone":null,"media_available_languages":"en","media_default_language":"en"}"""

    private val picker = component(
        "favorite_persona_selector",
        configuration("message", "Pick your team"),
        configuration("persona_grouping_json", """[{"persona_section_name":"nfl","persona_filter_property":"leagueCode","persona_filter_value":"NFL"}]""")
    )

    private val feeds = mapOf(
        "/api/apps/texans/manifest.json" to """{"releases":{},"notification_channels":[],"rules":null,"schedules":null}""",
        "app_components_en.json" to "[${component("app_config")},$picker]",
        "app_personas_en.json" to "[${persona("texans", 1, "NFL")},${persona("houston", 2, "NFL")},${persona("cheer", 3, null)}]",
        "personas/texans/persona_info_en.json" to persona("texans", 1, "NFL"),
        "personas/texans/persona_components_en.json" to "[${component("texans_home")},${component("persona_menu")}]",
        "personas/texans/persona_menu_en.json" to """{"id":9,"menu_items":[{"id":1,"display_name":"HOME","deep_link":"alliance://texans_home"}]}""",
        "personas/houston/persona_info_en.json" to persona("houston", 2, "NFL"),
        "personas/houston/persona_components_en.json" to "[${component("houston_home")}]",
        "personas/houston/persona_menu_en.json" to """{"id":9,"menu_items":[{"id":1,"display_name":"HOME","deep_link":"alliance://houston_home"}]}""",
        "/graphql" to """{"data":{"listMarketingCardGroups":{"items":[{"id":"g1","analyticsId":"g1","title":"Offers","orderBy":0,
           "cards":[{"id":"c1","analyticsId":"c1","title":"Season tickets","url":"https://127.0.0.1/tickets","orderBy":0}]}]}}}""",
    )

    private fun serve() {
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val path = request.requestUrl!!.encodedPath
                    if (path == "/graphql") contentRequests += request.body.readUtf8()
                    val body = feeds.entries.firstOrNull { path.endsWith(it.key) }?.value
                        ?: return MockResponse().setResponseCode(404)
                    return MockResponse().setBody(body).setHeader("Content-Type", "application/json")
                }
            }
            start(InetAddress.getByName("127.0.0.1"), 8089) // ALLIANCE_ADMIN_REST_API_HOST, ALLIANCE_CONTENT_GRAPH_URL
        }
    }

    @After
    fun stop() {
        server.shutdown()
    }

    private fun nextStarted(activity: Activity): Intent {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("${activity.javaClass.simpleName} started nothing")
    }

    private fun launchDrawer(): ComponentDrawerActivity {
        var activity: Activity = Robolectric.buildActivity(SplashComposeActivity::class.java).setup().get()
        while (activity !is ComponentDrawerActivity && activity !is RecoveryActivity) {
            val next = nextStarted(activity)
            val target = next.component?.className ?: RoutingActivity::class.java.name
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(target) as Class<Activity>, next).setup().get()
        }
        return activity as ComponentDrawerActivity
    }

    @Test
    fun theAccountCenterShowsThePersonaMenusMarketingCardAndATapOpensIt() {
        serve()
        val drawer = launchDrawer()
        val miniMenu = drawer.findViewById<RecyclerView>(R.id.account_center_menu)
        repeat(100) {
            if (miniMenu.childCount > 0) return@repeat
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        ShadowLooper.idleMainLooper()

        assertTrue(contentRequests.first().contains("\"componentLookupKey\":\"persona_menu\""))
        assertTrue(contentRequests.first().contains("\"personaLookupKey\":\"texans\""))
        val card = miniMenu.getChildAt(0) as TextView
        assertEquals("Season tickets", card.text.toString())

        card.performClick()
        val opened = nextStarted(drawer)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://127.0.0.1/tickets", opened.dataString)
    }

    @Test
    fun thePersonaPickerListsTheGroupsTeamsAndOpensTheChosenOne() {
        serve()
        val drawer = launchDrawer()
        val picker = Robolectric.buildActivity(
            PersonaPickerActivity::class.java, Intent(drawer, PersonaPickerActivity::class.java) // the rail's "chooser"
        ).setup().get()
        ShadowLooper.idleMainLooper()

        assertEquals("Pick your team", picker.findViewById<TextView>(R.id.info_text).text.toString())
        assertEquals("NFL", picker.mTabs.getTabAt(0)!!.text.toString())
        var list: RecyclerView? = null
        repeat(100) {
            list = picker.mViewPager.findViewById(R.id.alliance_listview)
            if ((list?.childCount ?: 0) > 0) return@repeat
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        val rows = (0 until list!!.childCount).map { list!!.getChildAt(it) }
        // by position; a persona without a league gets no row
        assertEquals(listOf("TEXANS", "HOUSTON"), rows.map { it.findViewById<TextView>(R.id.persona_list_name).text.toString() })

        rows[1].performClick()
        val opened = nextStarted(picker)
        assertEquals("alliance://houston_home", opened.dataString)
    }
}
