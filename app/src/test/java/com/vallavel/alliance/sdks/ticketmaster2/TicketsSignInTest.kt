/*
 * Drives the tickets screens against a local backend: each test starts the backend, serves the
 * admin feeds, launches the app and signs in, then checks what the screen shows or registers. Both
 * tests use the same credentials and the same start order, which the later steps rely on.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dranotix.tickets.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** "My events" without a session signs in through the sign-in service, then lists the member's events under a white title and up arrow; each return to it listens for event updates once. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TicketsSignInTest : TicketsHarness() {
    @Test
    fun manageTicketsSignsInAndListsUpcomingAndPastEvents() {
        backend!!.start()
        serve()
        launch()
        val tickets = signIn("fan@example.com", "bulls-on-parade")

        val upcoming = eventsPage(tickets, 0, 2)
        assertTrue(upcoming[0].toString(), upcoming[0].containsAll(listOf("TEXANS VS. COLTS", "4")))
        assertTrue(upcoming[0].toString(), upcoming[0].contains("SUN, SEP 15, 12:00 PM"))
        assertTrue(upcoming[1].toString(), upcoming[1].containsAll(listOf("TEXANS VS. TITANS", "2")))
        val past = eventsPage(tickets, 1, 1)
        assertTrue(past[0].toString(), past[0].contains("TEXANS VS. JAGUARS"))
        // Only requests whose text contains "/auth/a" or "token" are kept, so the list must be
        // exactly one authorize call followed by one token call; a repeated or reordered exchange
        // fails the equality.
        assertEquals(listOf("POST /auth/authorize", "POST /auth/token"), backend!!.requests.filter { it.contains("/auth/a") || it.contains("token") })

        // the navy toolbar's title and up arrow are white
        val toolbar = tickets.findViewById<Toolbar>(R.id.tm_toolbar)
        assertEquals(Color.WHITE, titleView(toolbar).currentTextColor)
        val up = toolbar.children.filterIsInstance<ImageButton>().single()
        // Renders the up button into an ARGB bitmap of its own size; createBitmap rejects a zero
        // width or height, so the button must already be laid out.
        val drawn = Bitmap.createBitmap(up.width, up.height, Bitmap.Config.ARGB_8888).also { up.draw(Canvas(it)) }
        // One white pixel anywhere is enough: the check proves the arrow is drawn in white, not
        // that the whole button is.
        assertTrue((0 until up.width).any { x -> (0 until up.height).any { y -> drawn.getPixel(x, y) == Color.WHITE } })
    }

    @Test
    fun theEventsScreenListensForEventUpdatesOnceAfterAPauseAndResume() {
        backend!!.start()
        serve()
        launch()
        val tickets = signedInScreen("fan@example.com", "bulls-on-parade")
        eventsPage(tickets.get(), 0, 2)

        // the receivers that an events update reaches
        val receivers = {
            (LocalBroadcastManager::class.java.getDeclaredField("mActions").apply { isAccessible = true }
                .get(LocalBroadcastManager.getInstance(tickets.get())) as Map<*, List<*>>)["com.dranotix.presencesdk.alleventsupdate"]?.size
        }
        // receivers() reads LocalBroadcastManager's private action map by reflection and counts
        // the entries for the event-update action; it yields null when nothing is registered for
        // that action.
        val before = receivers()
        // If a resume registered again without the pause unregistering, the count would grow by
        // one per cycle, e.g. 1 would become 3 after these two cycles.
        tickets.pause().resume().pause().resume()
        assertEquals(before, receivers())
    }
}
