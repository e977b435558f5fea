/*
 * Opens an event's tickets and checks the analytics request that the ticket view sends. In
 * production the request carries the screen action and the ticket's seat fields; in staging
 * nothing is sent at all. The environment is one global value shared by every test, so the After
 * method restores Production.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A ticket view sends its analytics body to the backend's analytics path (in production and pre-production only). */
@RunWith(RobolectricTestRunner::class)
class TicketsAnalyticsTest : TicketsHarness() {
    /**
     * Runs after each test, so the Staging value set by one test cannot carry over into the next.
     */
    @After
    fun production() {
        TmxGlobalConstants.environment = TicketsSDKSingleton.SDKEnvironment.Production
    }

    @Test
    fun ticketViewSendsItsAnalyticsBody() {
        eventTickets()
        // The body is parsed as JSON, so fields are compared by name and their order in the text
        // does not matter.
        val body = JsonParser.parseString(waitFor("the analytics body") { backend!!.analytics.firstOrNull() }).asJsonObject
        assertEquals("com.dranotix.tickets.action.MYTICKETSCREENSHOWED", body["action"].asString)
        assertEquals(listOf("EVT-101", "T-101-1", "101", "12", "7"),
            listOf("eventId", "ticketId", "section", "row", "seat").map { body[it].asString })
        // The count must be exactly one, so a repeated analytics send would fail the test.
        assertEquals(1, backend!!.requests.count { it == "POST /api/v1/analytics" })
    }

    @Test
    fun stagingSendsNoAnalytics() {
        TmxGlobalConstants.environment = TicketsSDKSingleton.SDKEnvironment.Staging
        eventTickets()
        // the pending transfers are asked for after the view's analytics: once they are, nothing more comes
        waitFor("the transfers call") { backend!!.requests.firstOrNull { it.endsWith("/transfers.json") } }
        // The half-second sleep gives a late analytics request time to arrive before the empty
        // list is checked.
        Thread.sleep(500)
        assertEquals(listOf<String>(), backend!!.analytics)
    }
}
