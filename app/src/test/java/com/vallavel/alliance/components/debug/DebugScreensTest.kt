package com.vallavel.alliance.components.debug

import android.app.Activity
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.vallavel.alliance.components.ScreenHarness
import com.vallavel.alliance.components.debug.data.AdminFeedDetailActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.user.UserInfo
import com.vallavel.alliance.sys.user.UserProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The debug screens through their internal links, gated on the debug_tools component. */
@RunWith(RobolectricTestRunner::class)
class DebugScreensTest : ScreenHarness() {
    private fun debugRows(activity: Activity): RecyclerView = waitFor("debug rows") {
        activity.findViewById<RecyclerView>(R.id.developer_debug_list)?.takeIf { it.childCount > 1 }
    }

    @Test
    fun debugToolsShowTheTabsTheCachedFeedsAndTheUserLinks() {
        serveScreens(listOf(
            component("generic_message", "message" to "Hello"),
            component("debug_tools", "user_interpolation_webviews" to """{"Profile page":"alliance://open_alliance_webview?link=https://pages.example/u/{user.id}"}"""),
        ))
        launch()
        val debug = open("alliance://debug_tools")
        val tabs = waitFor("debug tabs") { debug.findViewById<TabLayout>(R.id.tabs)?.takeIf { it.tabCount == 5 } }
        assertEquals(listOf("INFO", "SDKS", "UTILS", "ENV", "USER"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertTrue(rows(debugRows(debug)).toString(), rows(debugRows(debug)).contains("Release ID 1"))

        UserProvider.updateUserInfo(UserInfo(id = "fan-7"))
        tabs.getTabAt(4)!!.select()
        val userLinks = waitFor("user links") {
            (debug as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .mapNotNull { it.view?.findViewById<RecyclerView>(R.id.developer_debug_list) }.firstOrNull { rows(it).contains("Profile page") }
        }
        userLinks.getChildAt(rows(userLinks).indexOf("Profile page")).performClick()
        assertTrue(nextStarted(debug).dataString!!.startsWith("alliance://open_alliance_webview"))

        val feeds = open("alliance://admin-feed-view?mode=feeds")
        val list = debugRows(feeds)
        val row = rows(list).indexOfFirst { "Persona Components" in it }
        list.getChildAt(row).performClick()
        val detail = follow(nextStarted(feeds))
        assertTrue(detail is AdminFeedDetailActivity)
        assertTrue(waitFor("feed text") { detail.findViewById<TextView>(R.id.feed_data)?.text?.toString()?.takeIf { it.isNotEmpty() } }.contains("debug_tools"))
    }
}
