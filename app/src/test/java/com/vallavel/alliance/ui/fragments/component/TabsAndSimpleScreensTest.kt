/*
 * Walks from the launcher into screens built from configured components. These are a tabs screen
 * whose links become two media listings, a generic message, a Compose simple screen, and a Compose
 * liquid test whose button renders a Liquid template. composeNodes finds the Compose host under
 * root_container and reads its semantics tree, and composeTexts turns those nodes into plain
 * strings for the assertions. serveTheRelease puts all these components into one release, and both
 * tests use it.
 */
package com.vallavel.alliance.ui.fragments.component

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.vallavel.alliance.components.ScreenHarness
import com.vallavel.alliance.components.media.MediaListingFragment
import com.vallavel.alliance.core.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Tabs of a component and the configured simple screens, from the launcher. */
@RunWith(RobolectricTestRunner::class)
class TabsAndSimpleScreensTest : ScreenHarness() {
    private fun composeNodes(activity: Activity): List<SemanticsNode> = waitFor("compose content") {
        // Searches the view tree depth first and returns the first view that is a Compose test
        // root, or null when there is none.
        fun find(v: View): ViewRootForTest? = v as? ViewRootForTest ?: (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // Reads the unmerged tree so that each text keeps its own node. A missing host and an
        // empty tree both give null, so the content counts as not there yet.
        find(activity.findViewById(R.id.root_container))?.semanticsOwner?.getAllSemanticsNodes(false)?.takeIf { it.isNotEmpty() }
    }

    /**
     * Each node gives its Text values and, for a text field, its EditableText, so editable content
     * is checked the same way as labels.
     */
    private fun composeTexts(activity: Activity) = composeNodes(activity).flatMap { node ->
        node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
            listOfNotNull(node.config.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text)
    }

    /** A tabs screen, a generic message, a simple screen and a liquid test, with the two tab lists. */
    private fun serveTheRelease() =
        serveScreens(
            listOf(
                component("team_media", navigations = links("tabs", "News" to "alliance://article_listing", "Videos" to "alliance://video_listing")),
                component("generic_message", "message" to "Gates open at noon"),
                component("simple_screen", "heading" to "Season tickets", "sub_heading" to "On sale now", "message" to "Pick your **seats**",
                    "button_one_label" to "Buy", "button_one_link" to "alliance://team_media"),
                component("liquid_test", "json_test" to "Go {{ 'texans' | upcase }}!"),
            ),
            listOf(component("article_listing", "media_tag" to "news"), component("video_listing", "media_tag" to "news")),
        )

    @Test
    fun tabsShowOneScreenPerLinkAndSimpleScreensShowTheirTexts() {
        serveTheRelease()
        val drawer = launch() as FragmentActivity
        // Waits until the TabLayout has tabs, one for each link of the tabs navigation: News, then
        // Videos.
        val tabs = waitFor("tabs") { drawer.findViewById<TabLayout>(R.id.tabs)?.takeIf { it.tabCount > 0 } }
        assertEquals(listOf("News", "Videos"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Selected so that the Videos page is shown as well as the first.
        tabs.getTabAt(1)!!.select()
        val paging = drawer.supportFragmentManager.fragments.filterIsInstance<ComponentPagingFragment>().single()
        // Waits until both MediaListingFragments under the paging fragment show rows.
        val lists = waitFor("both tab lists") {
            paging.childFragmentManager.fragments.filterIsInstance<MediaListingFragment>()
                .map { rows(it.requireView().findViewById<RecyclerView>(R.id.alliance_listview)) }
                .takeIf { it.size == 2 && it.all(List<String>::isNotEmpty) }
        }
        // Compared as a set, so the assertion does not depend on the order in which the child
        // fragment manager lists the two listings.
        assertEquals(setOf(listOf("Texans sign a new kicker", "Camp notes: day three"), listOf("Highlights: week one", "Press conference")), lists.toSet())

        assertEquals("Gates open at noon", open("alliance://generic_message").findViewById<TextView>(R.id.generic_message_text).text.toString())
        val simple = composeTexts(open("alliance://simple_screen"))
        // "seats" is matched inside a text rather than as a whole text, since the message is
        // written as "Pick your **seats**"; the list of texts serves as the failure message.
        assertTrue(simple.toString(), simple.containsAll(listOf("Season tickets", "On sale now", "Buy")) && simple.any { "seats" in it })

        val liquid = open("alliance://liquid_test")
        // Before the click, the template is shown exactly as configured.
        assertTrue(composeTexts(liquid).contains("Go {{ 'texans' | upcase }}!"))
        // The node that carries the button's label.
        val render = composeNodes(liquid).first { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == "Render Liquid" } }
        // The label's node need not hold the click action, so the walk climbs its parents to the
        // first one that does and invokes it.
        generateSequence(render) { it.parent }.first { SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!.invoke()
        // upcase turns 'texans' into TEXANS, so "Go {{ 'texans' | upcase }}!" renders as "Go
        // TEXANS!".
        waitFor("rendered liquid") { composeTexts(liquid).takeIf { "Go TEXANS!" in it } }
    }

    @Test
    fun aTabsLinkWhosePositionIsNoNumberOpensTheFirstTab() {
        serveTheRelease() // the admin feeds stay cached in memory from one test to the next
        launch()
        // "videos" is not a number, so the screen falls back to tab 0, News.
        val drawer = open("alliance://team_media?position=videos")
        val tabs = waitFor("tabs") { drawer.findViewById<TabLayout>(R.id.tabs)?.takeIf { it.tabCount > 0 } }
        assertEquals(listOf("News", "Videos"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(0, tabs.selectedTabPosition)
    }
}
