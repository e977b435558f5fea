/*
 * Opens the purchase link through RoutingActivity and checks the purchase fragment's
 * configuration. The event id and three flags come from the link, the other three flags are false,
 * and the consumer key comes from the feed. On the page, Buy tickets is refused in place and Close
 * finishes the activity. A second link without event_id takes its event id from an extra entry in
 * the components feed. purchase builds a fresh activity each time and keeps it in activity for the
 * finishing checks.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.dranotix.purchase.TMPurchaseFragment
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterPurchaseActivity
import com.vallavel.alliance.ui.activities.RoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The purchase link opens the purchase screen with the link's flags; without an event id, the component's. */
@RunWith(RobolectricTestRunner::class)
class TicketsPurchaseTest : TicketsHarness() {
    /**
     * Appends an event detail component to each feed by removing the list's closing bracket, then
     * adding the entry and a new bracket. Its event_id configuration supplies the fallback
     * EVT-200.
     */
    override val extraFeeds = super.extraFeeds.mapValues { (_, components) ->
        components.removeSuffix("]") + """,{"id":3,"name":"ticketmaster_ignite_event_detail","lookup_key":"ticketmaster_ignite_event_detail",
            "group_uuid":null,"tracking_name":"e","deep_link":null,"web_link":null,"analytics_labels":null,"analytics_detail":null,
            "configurations":[{"id":9,"system_name":"event_id","value":"EVT-200","position":0,"cast_value_as":"string","rules":null,
            "schedules":null}],"navigations":[]}]"""
    }

    /**
     * Set by every purchase call, so it always refers to the screen opened last.
     */
    private lateinit var activity: TicketmasterPurchaseActivity

    private fun purchase(link: String): TMPurchaseFragment {
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        activity = Robolectric.buildActivity(TicketmasterPurchaseActivity::class.java, nextStarted(routing)).setup().get()
        // The fragment may be attached after setup returns, so the wait looks for it.
        return waitFor("the purchase page") { activity.supportFragmentManager.fragments.filterIsInstance<TMPurchaseFragment>().firstOrNull() }
    }

    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /**
     * single throws unless exactly one button on the page carries the label.
     */
    private fun button(page: TMPurchaseFragment, label: String) =
        views(page.requireView()).filterIsInstance<Button>().single { it.text.toString() == label }

    @Test
    fun thePurchaseLinkOpensThePurchaseScreenWithItsFlagsAndWithoutAnEventTheComponentsEvent() {
        serve()
        launch()
        val page = purchase("alliance://ticketmaster_purchase_tickets?event_id=EVT-101&show_nfl_branding=true&show_resale_soft_landing=true&show_share_toolbar_button=true")
        val c = page.configuration
        assertEquals("EVT-101", c.eventId)
        // The order is branding, resale landing, resale messaging, info button, calendar button,
        // share button. Only the three flags set in the link are true.
        assertEquals(listOf(true, true, false, false, false, true), listOf(c.showNflBranding, c.useResaleLandingPageForEventsWithNoTickets,
            c.shouldShowResaleMessaging, c.displayInfoDetailButton, c.displayCalendarPermissionButton, c.displayShareButton))
        assertEquals("texans-key", page.authParams.consumerKey)
        // The first TextView in pre-order is the page's heading, which names the event.
        assertEquals("Event EVT-101", views(page.requireView()).filterIsInstance<TextView>().first().text.toString())

        // buying is refused and the screen stays; its close is handed on to the activity, which finishes
        button(page, "Buy tickets").performClick()
        // The refusal is shown as a text on the same page.
        assertTrue(views(page.requireView()).filterIsInstance<TextView>().any { it.text.toString() == "Purchase not available" })
        assertFalse(activity.isFinishing)
        button(page, "Close").performClick()
        // Close is handed on to the activity, which finishes.
        assertTrue(activity.isFinishing)

        // The link has no event_id, so the id comes from the event detail component added above.
        assertEquals("EVT-200", purchase("alliance://ticketmaster_purchase_tickets").configuration.eventId)
    }
}
