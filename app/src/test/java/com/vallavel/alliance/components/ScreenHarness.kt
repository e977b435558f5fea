package com.vallavel.alliance.components

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.R
import com.vallavel.alliance.ui.StartHarness
import com.vallavel.alliance.ui.activities.RoutingActivity
import contentservice.ContentService
import java.io.File
import java.net.InetAddress
import java.time.Duration
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * The component screen tests' local hosts on 127.0.0.1:8089: an admin release with one persona (team HOU,
 * league NFL) whose components the test gives (the first is its first screen, each top-level one a menu
 * item), and the content service stand-in on the data in src/test/resources/content-local.
 */
abstract class ScreenHarness : StartHarness() {
    protected var contentUp = true
    /** When set, the content service fails the marketing card field (a GraphQL field error). */
    protected var cardsFail = false
    protected val requested = mutableListOf<String>()
    /** The files served under /files/ (the media that content items name). */
    protected val files = mutableMapOf<String, ByteArray>()
    private val content = ContentService(File("src/test/resources/content-local"))

    protected fun component(key: String, vararg config: Pair<String, String>, navigations: String = "", webLink: String? = null) =
        """{"id":1,"name":"$key","lookup_key":"$key","group_uuid":null,"tracking_name":"$key","deep_link":null,
           "web_link":${webLink?.let { "\"$it\"" }},"analytics_labels":null,"analytics_detail":null,"navigations":[$navigations],"configurations":[${
            config.mapIndexed { i, (k, v) -> """{"id":$i,"system_name":"$k","value":"${v.replace("\"", "\\\"")}","position":$i,"cast_value_as":"string","rules":null,"schedules":null}""" }
                .joinToString(",")}]}"""

    protected fun links(type: String, vararg items: Pair<String, String>) =
        """{"type":"$type","menu_items":[${items.mapIndexed { i, (name, link) -> """{"id":${i + 1},"lookup_key":"${Uri.parse(link).host}","display_name":"$name","deep_link":"$link"}""" }.joinToString(",")}]}"""

    /** Serves the release with [menu] components (the first opens first) and the [details] that links open. */
    protected fun serveScreens(menu: List<String>, details: List<String> = emptyList()) {
        val keys = menu.map { Regex("\"lookup_key\":\"([^\"]+)\"").find(it)!!.groupValues[1] }
        val persona = """{"id":1,"lookup_key":"texans","app_id":1,"display_name":"Texans","menu_label":null,"logo_url":null,
           "logo_background_color":null,"initial_deep_link":"alliance://${keys[0]}","team_code":"HOU","team_source_id":null,
           "team_primary_color":null,"team_main_logo_url":null,"league_code":"NFL","position":1,"is_shown_in_menu":true,
           "media_league_code":null,"media_team_code":null,"time_zone":null,"media_available_languages":"en","media_default_language":"en"}"""
        val feeds = mapOf(
            "/api/apps/texans/manifest.json" to """{"releases":{},"notification_channels":[],"rules":null,"schedules":null}""",
            "app_components_en.json" to """[{"id":1,"name":"app_config","lookup_key":"app_config","group_uuid":null,"tracking_name":null,
               "deep_link":null,"web_link":null,"analytics_labels":null,"analytics_detail":null,"configurations":[],"navigations":[]}]""",
            "app_personas_en.json" to "[$persona]",
            "personas/texans/persona_info_en.json" to persona,
            "personas/texans/persona_components_en.json" to (menu + details).joinToString(",", "[", "]"),
            "personas/texans/persona_menu_en.json" to
                """{"id":9,"menu_items":[${keys.mapIndexed { i, k -> """{"id":${i + 1},"display_name":"$k","deep_link":"alliance://$k"}""" }.joinToString(",")}]}""",
        )
        server = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                override fun dispatch(request: RecordedRequest): MockResponse {
                    val path = request.requestUrl!!.encodedPath
                    requested.add(path)
                    files[path.removePrefix("/files/")]?.let { return MockResponse().setBody(okio.Buffer().write(it)) }
                    val query = request.body.readUtf8()
                    val body = if (path == "/graphql") (if (cardsFail && "listMarketingCardGroups" in query)
                        """{"data":{"listMarketingCardGroups":null},"errors":[{"message":"Internal error"}]}""" else content.answer(query)).takeIf { contentUp }
                    else feeds.entries.firstOrNull { path.endsWith(it.key) }?.value
                    return body?.let { MockResponse().setBody(it).setHeader("Content-Type", "application/json") }
                        ?: MockResponse().setResponseCode(if (path == "/graphql") 503 else 404)
                }
            }
            start(InetAddress.getByName("127.0.0.1"), 8089)
        }
    }

    /** Opens an internal link as the app does (a VIEW intent to RoutingActivity) and returns the screen it starts. */
    protected fun open(link: String): Activity = follow(Intent(Intent.ACTION_VIEW, Uri.parse(link)))

    /** Builds the screen that [intent] names (RoutingActivity for an internal link) and, for a link, the one it routes to. */
    protected fun follow(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val target = Class.forName(intent.component?.className ?: RoutingActivity::class.java.name) as Class<Activity>
        val activity = Robolectric.buildActivity(target, intent).setup().get()
        return if (activity is RoutingActivity) follow(nextStarted(activity)) else activity
    }

    /** Runs the main looper until [check] holds (content loads on IO threads). */
    protected fun <T> waitFor(what: String, check: () -> T?): T {
        repeat(100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            check()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("no $what")
    }

    /** The screen's list once it shows rows. */
    protected fun list(activity: Activity): RecyclerView = waitFor("list rows") {
        activity.findViewById<RecyclerView>(R.id.alliance_listview)?.takeIf { it.childCount > 0 }
    }

    /** The texts that each row of [list] shows. */
    protected fun rows(list: RecyclerView) = (0 until list.childCount).map { texts(list.getChildAt(it)).joinToString(" ") }

    protected fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
