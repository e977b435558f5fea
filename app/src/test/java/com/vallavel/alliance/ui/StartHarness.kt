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
import com.squareup.picasso.PicassoProvider
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper


/** The start tests' local admin host (two personas) and their steps from the launcher to the drawer or recovery screen. */
abstract class StartHarness {
    protected var server: MockWebServer? = null

    /** The image loader's provider, which the system creates at the app's start (Robolectric creates none). */
    @Before
    fun imageLoader() {
        Robolectric.setupContentProvider(PicassoProvider::class.java, "com.belravel.nfl.texans.com.squareup.picasso")
    }

    /** A component of the admin feeds, with its configurations (system name -> value). */
    protected fun component(key: String, vararg configurations: Pair<String, String>) =
        """{"id":1,"name":"$key","lookup_key":"$key","group_uuid":null,"tracking_name":"$key","deep_link":null,"web_link":null,
           "analytics_labels":null,"analytics_detail":null,"configurations":[${configurations.mapIndexed { i, (name, value) ->
            """{"id":${i + 1},"system_name":"$name","value":${com.google.gson.Gson().toJson(value)},"position":$i,"cast_value_as":"string","rules":null,"schedules":null}"""
        }.joinToString(",")}],"navigations":[]}"""

    private fun persona(key: String, position: Int, first: String) =
        """{"id":$position,"lookup_key":"$key","app_id":1,"display_name":"${key.uppercase()}","menu_label":null,"logo_url":null,
           "logo_background_color":null,"initial_deep_link":"alliance://$first","team_code":null,"team_source_id":null,
           "team_primary_color":null,"team_main_logo_url":null,"league_code":null,"position":$position,"is_shown_in_menu":true,
           "media_league_code":null,"media_team_code":null,"time_zone":null,"media_available_languages":"en","media_default_language":"en"}"""

    private fun menu(vararg items: String) =
        """{"id":9,"menu_items":[${items.mapIndexed { i, it -> """{"id":${i + 1},"display_name":"${it.uppercase()}","deep_link":"alliance://$it"}""" }.joinToString(",")}]}"""

    /** Release components beside app_config (e.g. an SDK's init component). */
    protected open val releaseComponents = emptyList<String>()

    // two personas: texans (team_home, team_news) and cheer (cheer_home, cheer_photos)
    private val feeds by lazy { mapOf(
        "/api/apps/texans/manifest.json" to """{"releases":{},"notification_channels":[],"rules":null,"schedules":null}""",
        "app_components_en.json" to (listOf("app_config") + releaseComponents).joinToString(",", "[", "]") { component(it) },
        "app_personas_en.json" to "[${persona("texans", 1, "team_home")},${persona("cheer", 2, "cheer_home")}]",
        "personas/texans/persona_info_en.json" to persona("texans", 1, "team_home"),
        "personas/texans/persona_components_en.json" to "[${component("team_home")},${component("team_news")}]",
        "personas/texans/persona_menu_en.json" to menu("team_home", "team_news"),
        "personas/cheer/persona_info_en.json" to persona("cheer", 2, "cheer_home"),
        "personas/cheer/persona_components_en.json" to "[${component("cheer_home")},${component("cheer_photos")}]",
        "personas/cheer/persona_menu_en.json" to menu("cheer_home", "cheer_photos"),
    ) }

    /** Feeds of a test's own configuration, served before the two-persona release's (the first path that matches wins). */
    protected open val extraFeeds: Map<String, String> = emptyMap()

    /** A test's own answers (other feeds, media files), asked before the admin feeds; null: not its path. */
    protected open fun answer(request: RecordedRequest): MockResponse? = null

    /** Serves the feeds; [overrides] replace the feeds whose path ends as their key. */
    protected fun serve(overrides: Map<String, String> = emptyMap()) {
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    answer(request)?.let { return it }
                    val path = request.requestUrl!!.encodedPath
                    val body = (overrides.entries + extraFeeds.entries + feeds.filterKeys { it !in overrides }.entries).firstOrNull { path.endsWith(it.key) }?.value
                        ?: return MockResponse().setResponseCode(404)
                    return MockResponse().setBody(body).setHeader("Content-Type", "application/json")
                }
            }
            start(InetAddress.getByName("127.0.0.1"), 8089) // ALLIANCE_ADMIN_REST_API_HOST
        }
    }

    @After
    fun stop() {
        server?.shutdown()
    }

    /** Runs the main looper until [activity] starts another screen (the feeds load on IO threads). */
    protected fun nextStarted(activity: Activity): Intent {
        repeat(200) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) // the splash waits 200 ms before loading
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("${activity.javaClass.simpleName} started nothing")
    }

    /** The launcher, then each screen it hands on to, up to the drawer container. */
    protected fun launch(intent: Intent? = null): Activity {
        var activity: Activity = Robolectric.buildActivity(SplashComposeActivity::class.java, intent).setup().get()
        while (activity !is ComponentDrawerActivity && activity !is RecoveryActivity) {
            val next = nextStarted(activity)
            val target = next.component?.className
                ?: RoutingActivity::class.java.name // a VIEW intent on an internal link goes to RoutingActivity
            @Suppress("UNCHECKED_CAST")
            activity = Robolectric.buildActivity(Class.forName(target) as Class<Activity>, next).setup().get()
        }
        ShadowLooper.idleMainLooper()
        return activity
    }

    protected fun rowTexts(list: RecyclerView) =
        (0 until list.childCount).map { (list.getChildAt(it).findViewById<TextView>(R.id.menu_item_title)).text.toString() }
}
