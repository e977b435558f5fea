/*
 * Drives the ticket-detail screen for one event twice and compares the card for seat 5 each time.
 * The first pass runs with the network up; the second runs after the active network is cleared
 * through Robolectric's ConnectivityManager shadow. Online, the card must show the not-available
 * status with its barcode button GONE. Offline, the card is rebuilt from the same detail link, its
 * barcode button is clicked, and the decoded barcode image must equal the expected ticket code.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import android.content.Context
import android.net.ConnectivityManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.dranotix.tickets.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A ticket that the backend does not render yet shows no barcode online; offline, the barcode that it holds shows. */
@RunWith(RobolectricTestRunner::class)
class TicketsUnavailableTicketTest : EventTicketsHarness() {
    @Test
    fun notAvailableTicketShowsItsBarcodeOnlyOffline() {
        backend!!.start()
        serve()
        launch()
        signedIn()
        val online = cards(ticketDetailLink("EVT-102").get()).single { it.findViewById<TextView>(R.id.tickets_tv_seat).text == "5" }
        assertEquals("This ticket is not available yet", online.findViewById<TextView>(R.id.tickets_tv_ticket_status).text.toString())
        assertEquals(View.GONE, online.findViewById<View>(R.id.tickets_btn_view_barcode).visibility)

        val connectivity = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active NetworkInfo makes getActiveNetworkInfo report no connection, which is the
        // only change between the two lookups.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val offline = cards(ticketDetailLink("EVT-102").get()).single { it.findViewById<TextView>(R.id.tickets_tv_seat).text == "5" }
        offline.findViewById<View>(R.id.tickets_btn_view_barcode).performClick()
        // The lambda yields null while the barcode image is hidden, so decode is only handed the
        // image once it is VISIBLE after the click.
        assertEquals("EVT102-0005-3158", decode(waitFor("the barcode") {
            offline.findViewById<ImageView>(R.id.tickets_iv_barcode).takeIf { it.visibility == View.VISIBLE }
        }))
    }
}
