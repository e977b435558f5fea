/*
 * Opens the attraction and venue links through RoutingActivity and checks the configuration given
 * to the pre-purchase fragment. The entity id comes from the link, and the market is US. The
 * display name and consumer key come from the component feed. On the venue page, the typed event
 * id leads through Find tickets to the purchase screen. Its own open builds the pre-purchase
 * activity from RoutingActivity's started intent, and page waits for the fragment to be attached.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.discoveryapi.models.DiscoveryAttraction
import com.dranotix.discoveryapi.models.DiscoveryVenue
import com.dranotix.prepurchase.TMPrePurchaseFragment
import com.dranotix.purchase.TMPurchaseFragment
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterPrePurchaseActivity
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterPurchaseActivity
import com.vallavel.alliance.ui.activities.RoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The attraction and venue links open the pre-purchase screen; an event there opens the purchase screen. */
@RunWith(RobolectricTestRunner::class)
class TicketsPrePurchaseTest : TicketsHarness() {
    private fun open(link: String): TicketmasterPrePurchaseActivity {
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        return Robolectric.buildActivity(TicketmasterPrePurchaseActivity::class.java, nextStarted(routing)).setup().get()
    }

    /**
     * The fragment may be added after setup returns, so the wait looks for the first fragment of
     * that type.
     */
    private fun page(activity: TicketmasterPrePurchaseActivity) =
        waitFor("the pre-purchase page") { activity.supportFragmentManager.fragments.filterIsInstance<TMPrePurchaseFragment>().firstOrNull() }

    /**
     * Flattens a view tree in pre-order, with the view itself first.
     */
    private fun views(view: View): List<View> =
        listOf(view) + ((view as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun attractionAndVenueLinksOpenThePrePurchaseScreenAndAnEventOpensThePurchaseScreen() {
        serve()
        launch()
        val attraction = page(open("alliance://ticketmaster_ignite_attraction_detail?attraction_id=K8vZ917"))
        // The attraction id is the link's attraction_id parameter.
        assertEquals(DiscoveryAttraction(null, "K8vZ917"), attraction.configuration.tmDiscoveryEntity)
        assertEquals(TMMarketDomain.US, attraction.configuration.marketDomain)
        // The name and key are the display_name and consumer_api_key values in the harness's
        // components feed.
        assertEquals("Houston Texans", attraction.configuration.tmDomainName)
        assertEquals("texans-key", attraction.consumerApiKey)

        val venueScreen = open("alliance://ticketmaster_ignite_venue_detail?venue_id=KovZpZA")
        val venue = page(venueScreen)
        assertEquals(DiscoveryVenue(null, "KovZpZA"), venue.configuration.tmDiscoveryEntity)

        // Buttons and EditTexts are TextViews too, so they are filtered out. That leaves only the
        // labels, in view-tree order.
        assertEquals(listOf("Venue KovZpZA", "Market US"), views(venue.requireView()).filterIsInstance<TextView>()
            .filter { it !is Button && it !is EditText }.map { it.text.toString() })

        // the member enters an event of the venue and asks for its tickets
        views(venue.requireView()).filterIsInstance<EditText>().single().setText("EVT-101")
        // single throws unless exactly one button carries that label.
        views(venue.requireView()).filterIsInstance<Button>().single { it.text.toString() == "Find tickets" }.performClick()
        // The purchase screen is started from the pre-purchase activity, so its intent is read
        // from venueScreen.
        val purchase = Robolectric.buildActivity(TicketmasterPurchaseActivity::class.java, nextStarted(venueScreen)).setup().get()
        val fragment = waitFor("the purchase page") { purchase.supportFragmentManager.fragments.filterIsInstance<TMPurchaseFragment>().firstOrNull() }
        assertEquals("EVT-101", fragment.configuration.eventId)
    }
}
