/*
 * Checks the event tickets screen reached by tapping an event in the signed-in list: which tickets
 * show as cards, their seat texts, the title's contrast, and the barcode each card reveals.
 * EventTicketsHarness supplies the signed-in list and the cards once bound. It also opens an
 * event's tickets straight from the detail link, and decodes a QR image back to text with ZXing so
 * barcodes are compared by content. The test collects only visible texts, so hidden views never
 * satisfy a check.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.graphics.ColorUtils
import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.EventTicketsView
import com.google.zxing.BinaryBitmap
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The member signed in with the events listed, and the cards of an event's tickets screen. */
abstract class EventTicketsHarness : TicketsHarness() {
    /**
     * Signs in, then waits on the events page before returning the tickets activity.
     */
    protected fun signedIn() = signIn("fan@example.com", "bulls-on-parade").also { tickets -> eventsPage(tickets, 0, 2) }

    /** The cards of the tickets screen once they show, each as its texts. */
    protected fun cards(screen: EventTicketsView): List<View> = waitFor("the ticket cards") {
        // The wait ends once the list has at least one child. The cards are all the children
        // present at that moment, so a card added later would be missed.
        screen.findViewById<LinearLayout>(R.id.tickets_ll_event_tickets).takeIf { it.childCount > 0 }
    }.let { list -> (0 until list.childCount).map { list.getChildAt(it) } }

    /** The tickets screen that the ticket-detail link of [eventId] opens (an event of the cached list). */
    protected fun ticketDetailLink(eventId: String): ActivityController<EventTicketsView> {
        // The screen is looked for among the application's started intents rather than an
        // activity's, because the link is opened without a started activity to hand.
        openLink("alliance://ticketmaster_ignite_ticket_detail?event_id=$eventId")
        val started = waitFor("the event's tickets screen") {
            generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
                .firstOrNull { it.component?.className == EventTicketsView::class.java.name }
        }
        // setup runs the activity through create, start and resume, so the returned controller is
        // already resumed.
        return Robolectric.buildActivity(EventTicketsView::class.java, started).setup()
    }

    /** The text of the QR code that [image] shows. */
    protected fun decode(image: ImageView): String {
        // The image must hold a BitmapDrawable; any other drawable fails the cast.
        val bitmap = (image.drawable as BitmapDrawable).bitmap
        // getPixels with a stride of bitmap.width fills the array row by row. A 200 by 200 bitmap,
        // for example, gives 40000 ARGB ints.
        val pixels = IntArray(bitmap.width * bitmap.height).also { bitmap.getPixels(it, 0, bitmap.width, 0, 0, bitmap.width, bitmap.height) }
        // HybridBinarizer turns luminance into black and white before QRCodeReader reads it.
        // decode throws if no code is found, which fails the test.
        return QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(bitmap.width, bitmap.height, pixels)))).text
    }
}

/** Event tickets: a tap on an event shows its tickets, each with its seat and, once opened, its barcode. */
@RunWith(RobolectricTestRunner::class)
class TicketsEventTicketsTest : EventTicketsHarness() {
    /**
     * A view that is not VISIBLE yields nothing, and neither does its whole subtree, so hidden
     * cards and labels never count.
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun tapOnAnEventShowsItsTicketsWithSeatsAndBarcodes() {
        backend!!.start()
        serve()
        launch()
        val tickets = signedIn()
        clickRow(tickets, 0, 0, "TEXANS VS. COLTS")
        // Robolectric records the start without launching it, so the intent is found by class name
        // among those started.
        val started = waitFor("the event's tickets screen") {
            generateSequence { shadowOf(tickets).nextStartedActivity }.firstOrNull { it.component?.className == EventTicketsView::class.java.name }
        }
        val screen = Robolectric.buildActivity(EventTicketsView::class.java, started).setup().get()

        // the fifth ticket, transferred, is not shown
        val cards = cards(screen)
        assertEquals(4, cards.size)
        // The header texts are read from the whole window, not from the cards.
        assertTrue(texts(screen.window.decorView).toString(), texts(screen.window.decorView).containsAll(listOf("Texans vs. Colts", "4 tickets")))
        val seats = cards.map { texts(it) }
        // Labels and values are separate TextViews, so each must appear as a whole text.
        assertTrue(seats.toString(), seats[0].containsAll(listOf("Section", "Row", "Seat", "101", "12", "7", "Entry: Gate 3")))
        assertTrue(seats.toString(), seats[3].containsAll(listOf("340", "C", "22", "Entry: Gate 8")))
        // the event's name reads on the card: its colour stands out from the ground behind it
        val title = cards[0].findViewById<TextView>(R.id.tickets_view_title_bar)
        // The ground is the title's own background or, if that is null, its parent's. Either one
        // must be a ColorDrawable, or the cast fails.
        val ground = ((title.background ?: (title.parent as View).background) as ColorDrawable).color
        // A ratio of 4.5 or more is the usual minimum contrast for normal-size text.
        assertTrue(ColorUtils.calculateContrast(title.currentTextColor, ground) >= 4.5)

        // The cards are opened one at a time, and each barcode must become visible before it is
        // decoded.
        val barcodes = cards.map { card ->
            card.findViewById<View>(R.id.tickets_btn_view_barcode).performClick()
            decode(waitFor("the barcode") { card.findViewById<ImageView>(R.id.tickets_iv_barcode).takeIf { it.visibility == View.VISIBLE } })
        }
        // The decoded barcodes must come out in card order, one for each shown ticket.
        assertEquals(listOf("EVT101-0007-8841", "EVT101-0008-1937", "EVT101-0021-5530", "EVT101-0022-2206"), barcodes)
        // The tickets screen must have fetched the event's secure tickets from the backend.
        assertTrue(backend!!.requests.toString(), "GET /events/securetickets/EVT-101.json" in backend!!.requests)
    }
}
