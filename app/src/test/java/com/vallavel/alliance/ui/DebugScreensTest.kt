/*
 * Drives the app's debug tools through its own deep-link routing under Robolectric. A link enters
 * RoutingActivity, and the intent that activity starts is followed to the next screen. Helpers
 * read the RecyclerView rows of the debug screens as "title = value" text and tap rows by title.
 * The first test serves a release whose components include debug_tools, sets a user value, then
 * walks the tabs, the feed viewer and the user tab's templated link. The gate test serves no such
 * component and expects every debug screen to finish at once. Both call the harness's serve() and
 * launch() before opening any link.
 */
package com.vallavel.alliance.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.vallavel.alliance.components.debug.AllianceDebugMainActivity
import com.vallavel.alliance.components.debug.data.AdminFeedDetailActivity
import com.vallavel.alliance.components.debug.data.AdminFeedViewActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.ui.activities.RoutingActivity
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The debug tabs, the admin feed view and the deep-link tester, gated on the debug_tools component. */
@RunWith(RobolectricTestRunner::class)
class DebugScreensTest : StartHarness() {
    // the release's components: app_config, and debug_tools with one test link that reads a user value
    override fun answer(request: RecordedRequest): MockResponse? {
        // Every other path gets null, so this override replaces only the app components feed.
        if (!request.requestUrl!!.encodedPath.endsWith("app_components_en.json")) return null
        // The quotes are escaped because this map is spliced below as the string value of a
        // configuration. The {{user.user_properties.favorite_team}} placeholder is what the user
        // tab fills in, so with favorite_team set to HOU the test expects team=HOU in the tapped
        // link.
        val links = """{\"Favorite team page\":\"alliance://open_webview?link=http://127.0.0.1:8089/fan?team={{user.user_properties.favorite_team}}\"}"""
        return MockResponse().setBody(
            """[{"id":1,"name":"app_config","lookup_key":"app_config","configurations":[],"navigations":[]},
                {"id":2,"name":"debug_tools","lookup_key":"debug_tools","configurations":[{"id":3,"system_name":
                "user_interpolation_webviews","value":"$links","position":0,"cast_value_as":"string"}],"navigations":[]}]"""
        )
    }

    /** An internal link, as a tap on it opens it: RoutingActivity, then the screen it starts. */
    private fun open(link: String): Activity {
        // setup() takes the activity through create, start and resume, which is when
        // RoutingActivity reads the link and starts its target.
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        return follow(nextStarted(routing))
    }

    /**
     * A started intent without a component is a deep link rather than a screen, so it goes back
     * through routing by its data string. This recursion lets a link that forwards to another link
     * end on the final screen.
     */
    private fun follow(next: Intent): Activity {
        if (next.component == null) return open(next.dataString!!)
        @Suppress("UNCHECKED_CAST")
        val activity = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
        // Lets the new screen's posted work run before the caller looks at its views.
        ShadowLooper.idleMainLooper()
        return activity
    }

    /**
     * Returns one string per laid-out row: the title alone, or "title = value" when the row also
     * has a value view, such as "App Language = en".
     */
    private fun rows(list: RecyclerView): List<String> {
        ShadowLooper.idleMainLooper()
        // A RecyclerView creates no child views until it is measured and laid out. The 4000-pixel
        // height gives room for every row, so childCount covers the whole list and not just the
        // first screenful.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 4000)
        return (0 until list.childCount).map { i ->
            val row = list.getChildAt(i)
            // findViewById gives null for a row without a value view, and listOfNotNull drops it,
            // so such rows yield only their title.
            listOfNotNull(row.findViewById<TextView>(R.id.debug_title), row.findViewById<TextView?>(R.id.debug_value))
                .joinToString(" = ") { it.text }
        }
    }

    /**
     * Selects tab [tab] in the pager, then returns the list inside the page fragment that the
     * pager shows.
     */
    private fun tabList(activity: FragmentActivity, tab: Int): RecyclerView {
        activity.findViewById<ViewPager>(R.id.pager_with_tabs).currentItem = tab
        ShadowLooper.idleMainLooper()
        val pane = activity.supportFragmentManager.findFragmentByTag("single_pane")!!
        // The resumed child is taken as the current page, since the pager's other pages may exist
        // without being resumed.
        val page = pane.childFragmentManager.fragments.first { it.isResumed }
        return page.requireView().findViewById(R.id.developer_debug_list)
    }

    /**
     * Clicks the first laid-out row whose title equals [text] and returns the intent that the
     * click started. The list must already be laid out, as rows() does.
     */
    private fun tap(activity: Activity, list: RecyclerView, text: String): Intent {
        (0 until list.childCount).map { list.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.debug_title).text == text }.performClick()
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun debugToolsLinkOpensTheTabsTheFeedViewAndTheLinkTester() {
        serve()
        launch()
        // This is set before the debug screen opens, so the user tab's link is filled with HOU.
        UserProvider.updateUserData("user_properties.favorite_team", "HOU")
        val debug = open("alliance://debug_tools") as AllianceDebugMainActivity
        assertFalse(debug.isFinishing)
        val tabs = debug.findViewById<TabLayout>(R.id.tabs)
        // The tab order fixes the indices used below: 0 is INFO, 2 is UTILS, 3 is ENV and 4 is
        // USER.
        assertEquals(listOf("INFO", "SDKS", "UTILS", "ENV", "USER"), (0 until tabs.tabCount).map { "${tabs.getTabAt(it)!!.text}" })

        // The expected info rows are built from the same build parameters the app reports; for
        // example, version 1.2 with code 12 gives "Version = 1.2 (12)".
        val params = CoreModule.env.buildParameters
        val info = rows(tabList(debug, 0))
        assertTrue(info.toString(), info.contains("Version = ${params.version} (${params.versionCode})"))
        assertTrue(info.toString(), info.contains("App Language = en"))
        assertTrue(rows(tabList(debug, 3)).contains("releaseId = ${params.releaseId}"))

        // utilities → admin feeds and cache → one feed's cached text
        val utils = tabList(debug, 2)
        // The row's click starts the feed view, which follow() builds and idles.
        val feeds = follow(tap(debug, utils, "Admin Feeds and Cache")) as AdminFeedViewActivity
        val feedList = feeds.findViewById<RecyclerView>(R.id.developer_debug_list)
        assertEquals(
            listOf("Admin Feeds and Cache", "Manifest", "App Components", "App Personas",
                "Texans Persona Info", "Texans Persona Components", "Texans Persona Menu"), rows(feedList))
        // The detail screen loads the feed's cached text off the main thread.
        val detail = follow(tap(feeds, feedList, "App Components")) as AdminFeedDetailActivity
        // While the text is still empty, this sleeps 50 ms and drains the main looper, up to 50
        // times. So it waits at most about 2.5 s before the assertion below reports what it got.
        repeat(50) { if (detail.findViewById<TextView>(R.id.feed_data).text.isEmpty()) { Thread.sleep(50); ShadowLooper.idleMainLooper() } }
        val text = detail.findViewById<TextView>(R.id.feed_data).text.toString()
        assertTrue(text, text.contains("user_interpolation_webviews"))

        // the user tab: the configured test link, filled with the user's value, opens
        val user = tabList(debug, 4)
        // The configuration's own name heads the list, followed by one row per entry of its JSON
        // map, titled by the map's key.
        assertEquals(listOf("user_interpolation_webviews", "Favorite team page"), rows(user))
        val link = tap(debug, user, "Favorite team page")
        // The placeholder in the configured link now holds the user value set above.
        assertEquals("alliance://open_webview?link=http://127.0.0.1:8089/fan?team=HOU", link.dataString)
    }
}

/** The debug tools' gate, in a process of its own (the release is kept in static singletons): without debug_tools, nothing opens. */
@RunWith(RobolectricTestRunner::class)
class DebugToolsGateTest : StartHarness() {
    @Test
    fun withoutDebugToolsTheLinkOpensNothing() {
        // The harness's default feeds are served here with no override of answer(), so the release
        // has no debug_tools component.
        serve()
        launch()
        // Both the tab screen's link and the feed viewer's link are checked, so neither entry
        // point opens without the component.
        for (link in listOf("alliance://debug_tools", "alliance://admin-feed-view?mode=feeds")) {
            val routing = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
            val next = nextStarted(routing)
            @Suppress("UNCHECKED_CAST")
            val screen = Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            // The screen is created but finishes itself during setup, so nothing of it stays
            // shown.
            assertTrue(link, screen.isFinishing)
        }
    }
}
