/*
 * Checks the drawer's account center and the persona picker against feeds served for the test.
 * Three personas are served, two with a league and one without, and a GraphQL endpoint returns one
 * marketing card group. One test checks what the account center's query names and taps the card.
 * The other opens the picker from the end of the persona rail and follows a chosen persona into
 * its own drawer.
 */
package com.vallavel.alliance.components

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.components.favoritepersona.PersonaPickerActivity
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.AppPersonaProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * The drawer's account center (the persona menu's marketing cards from the local content service) and
 * the persona picker it opens.
 */
@RunWith(RobolectricTestRunner::class)
class AccountCenterTest : ComponentsHarness() {

    private fun persona(key: String, position: Int, league: String?) =
        """{"id":$position,"lookup_key":"$key","app_id":1,"display_name":"${key.uppercase()}","menu_label":null,"logo_url":null,
           "logo_background_color":null,"initial_deep_link":"alliance://${key}_home","team_code":null,"team_source_id":null,
           "team_primary_color":null,"team_main_logo_url":null,"league_code":${league?.let { "\"$it\"" }},"position":$position,"is_shown_in_menu":true,
           "media_league_code":null,"media_team_code":null,"time_zone":null,"media_available_languages":"en","media_default_language":"en"}"""

    /**
     * The picker component has one grouping, which keeps personas whose leagueCode equals the
     * filter value; that is why the persona without a league gets no row.
     */
    private val picker = component(
        "favorite_persona_selector",
        config("message", "Pick your team"),
        config("persona_grouping_json", """[{"persona_section_name":"nfl","persona_filter_property":"leagueCode","persona_filter_value":"NFL"}]""")
    )

    /**
     * Only the first two personas get info, component and menu files. Only the first lists
     * persona_menu among its components, and that is the component the GraphQL query is expected
     * to name.
     */
    override val extraFeeds = mapOf(
        releaseComponents(listOf(), picker),
        "app_personas_en.json" to "[${persona("texans", 1, "NFL")},${persona("houston", 2, "NFL")},${persona("cheer", 3, null)}]",
        "personas/texans/persona_info_en.json" to persona("texans", 1, "NFL"),
        "personas/texans/persona_components_en.json" to "[${component("texans_home")},${component("persona_menu")}]",
        "personas/texans/persona_menu_en.json" to """{"id":9,"menu_items":[{"id":1,"display_name":"HOME","deep_link":"alliance://texans_home"}]}""",
        "personas/houston/persona_info_en.json" to persona("houston", 2, "NFL"),
        "personas/houston/persona_components_en.json" to "[${component("houston_home")}]",
        "personas/houston/persona_menu_en.json" to """{"id":9,"menu_items":[{"id":1,"display_name":"HOUSTON HOME","deep_link":"alliance://houston_home"}]}""",
        "/graphql" to """{"data":{"listMarketingCardGroups":{"items":[{"id":"g1","analyticsId":"g1","title":"Offers","orderBy":0,
           "cards":[{"id":"c1","analyticsId":"c1","title":"Season tickets","url":"https://127.0.0.1/tickets","orderBy":0}]}]}}}""",
    )

    /**
     * Polls up to 100 times, idling the main looper and sleeping 50 ms between checks, so it gives
     * up after about five seconds. The list is re-read on every pass, because the view may not
     * exist yet and findViewById then returns null.
     */
    private fun waitForRows(list: () -> RecyclerView?): RecyclerView {
        repeat(100) {
            if ((list()?.childCount ?: 0) > 0) return list()!!
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
        }
        throw AssertionError("no rows")
    }

    @Test
    fun theAccountCenterShowsThePersonaMenusMarketingCardAndATapOpensIt() {
        serve()
        val drawer = launch() as ComponentDrawerActivity
        val miniMenu = waitForRows { drawer.findViewById(R.id.account_center_menu) }
        ShadowLooper.idleMainLooper()

        // Takes every request the server recorded, in order, and keeps the first one to /graphql;
        // first throws if no such request was made.
        val content = (0 until server!!.requestCount).map { server!!.takeRequest() }.first { it.path == "/graphql" }.body.readUtf8()
        assertTrue(content.contains("\"componentLookupKey\":\"persona_menu\""))
        assertTrue(content.contains("\"personaLookupKey\":\"texans\""))
        // The mini menu's first row is the only card the served group holds.
        val card = miniMenu.getChildAt(0) as TextView
        assertEquals("Season tickets", card.text.toString())

        // Tapping a card starts a view intent for the card's url, not an in-app link.
        card.performClick()
        val opened = nextStarted(drawer)
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://127.0.0.1/tickets", opened.dataString)
    }

    @Test
    fun thePickerFromTheDrawersChooserListsTheGroupsTeamsAndOpensTheChosenOne() {
        serve()
        val drawer = launch() as ComponentDrawerActivity
        val rail = waitForRows { drawer.findViewById(R.id.persona_container) }
        rail.getChildAt(rail.childCount - 1).performClick() // the chooser ends the rail
        val picker = next(drawer) as PersonaPickerActivity
        ShadowLooper.idleMainLooper()

        assertEquals("Pick your team", picker.findViewById<TextView>(R.id.info_text).text.toString())
        assertEquals("NFL", picker.mTabs.getTabAt(0)!!.text.toString())
        val list = waitForRows { picker.mViewPager.findViewById(R.id.alliance_listview) }
        val rows = (0 until list.childCount).map { list.getChildAt(it) }
        // by position; a persona without a league gets no row
        assertEquals(listOf("TEXANS", "HOUSTON"), rows.map { it.findViewById<TextView>(R.id.persona_list_name).text.toString() })

        // Rows follow persona position, so index 1 is the second persona.
        rows[1].performClick()
        val opened = nextStarted(picker)
        assertEquals("alliance://houston_home", opened.dataString)
        // Opening the chosen link makes that persona current and lands on its home component. That
        // drawer lists only the menu served for this persona.
        val houston = next(open(opened)) as ComponentDrawerActivity
        assertEquals("houston", AppPersonaProvider.getCurrentPersona().lookupKey)
        assertEquals("houston_home", houston.intent.getStringExtra("component_key"))
        assertEquals(listOf("HOUSTON HOME"), rowTexts(houston.findViewById(R.id.menu_recycler_view)))
    }
}
