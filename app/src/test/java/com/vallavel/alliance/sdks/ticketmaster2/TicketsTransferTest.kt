/*
 * Opens the first upcoming event's tickets through the harness, which waits for four cards, and
 * drives the transfer parts of that screen. The first test follows the transfer button to the web
 * view and fetches its page with the cookie the web view set. The second cancels the pending
 * transfer through its dialog and checks that the ticket returns and that the backend received the
 * delete. The third switches the SDK's configuration to web transfers, so the same cancel opens
 * the order's page instead and no delete is sent.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.TransferSellOrdersWebView
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.ticketssdk.TicketsSDKSingleton
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.ApigeeSetter
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A ticket's transfer opens the transfer page; a pending transfer shows its details and is cancelled on the backend. */
@RunWith(RobolectricTestRunner::class)
class TicketsTransferTest : TicketsHarness() {
    /**
     * Collects texts in pre-order. Buttons and EditTexts are TextViews, so their texts are
     * included.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun transferOpensTheOrdersTransferPage() {
        val screen = eventTickets()
        // The button may be in the layout before it is shown, so the wait is on its visibility.
        waitFor("the transfer button") { screen.findViewById<Button>(R.id.tickets_btn_transfer).takeIf { it.visibility == View.VISIBLE } }.performClick()

        val page = Robolectric.buildActivity(TransferSellOrdersWebView::class.java, shadowOf(screen).nextStartedActivity).setup().get()
        // The first child of the content view is cast to the page's WebView; any other view throws
        // here.
        val url = shadowOf(page.window.decorView.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView).lastLoadedUrl
        // The URL carries the event and order ids plus fixed query parameters. The host and port
        // are the local backend's.
        assertEquals("http://127.0.0.1:8091/account/user/events/details/transfer/EVT-101/ORD-55?f_app=true&consent_categories=all" +
            "&consent_vendors=all&client_platform=android&language=en-us&appview_version=3.13.8", url)
        // the page knows the member by the cookie that the web view set
        val cookie = CookieManager.getInstance().getCookie(url)
        val html = OkHttpClient().newCall(Request.Builder().url(url).header("Cookie", cookie).build()).execute().body!!.string()
        assertTrue(html, html.contains("Toro Fan"))
    }

    @Test
    fun pendingTransferShowsItsDetailsAndCancellingItGivesTheTicketBack() {
        val screen = eventTickets()
        // Exactly one pending transfer row is expected.
        val pending = waitFor("the pending transfer") { screen.findViewById<LinearLayout>(R.id.tickets_ll_pending_transfers).takeIf { it.childCount == 1 } }
        assertTrue(texts(pending).toString(), texts(pending).contains("Sent to Casey Friend (casey@example.com) on 2030-09-01"))

        (pending.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Confirms the cancel with the dialog's positive button.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The cancel brings the card count from four to five, including the ticket that came back.
        val cards = cards(screen, 5)
        assertTrue(texts(cards).toString(), texts(cards).containsAll(listOf("340", "C", "24")))
        // The page counter reports the new total.
        assertEquals("5 tickets", screen.findViewById<TextView>(R.id.tickets_tv_page_navigation).text.toString())
        // The pending row may disappear after the cards update, so its removal is waited for
        // separately.
        waitFor("the transfer list without it") { pending.takeIf { it.childCount == 0 } }
        assertTrue(backend!!.requests.toString(), "DELETE /api/v1/member/orders/ORD-57/transfers/TR-5001" in backend!!.requests)
    }

    @Test
    fun teamsThatCancelOnTheWebOpenTheOrdersPageInstead() {
        val screen = eventTickets()
        // Rebuilds the current client's configuration with only forceArchticsWebTransfer changed,
        // keeping the client name and API key.
        val auth = TicketsSDKSingleton.ticketsSdkClient!!.authentication
        (ConfigManager.getInstance() as ApigeeSetter).setConfiguration(
            ApigeeSetter.ApigeeConfigurationData(auth.clientName, auth.apiKey, auth.configuration.copy(forceArchticsWebTransfer = true))
        )
        val pending = waitFor("the pending transfer") { screen.findViewById<LinearLayout>(R.id.tickets_ll_pending_transfers).takeIf { it.childCount == 1 } }
        (pending.getChildAt(0) as ViewGroup).getChildAt(1).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // The wait takes whatever intent the tickets screen starts next, and the assertion below
        // checks that it is the order's page.
        val page = waitFor("the order's page") { shadowOf(screen).nextStartedActivity }
        assertTrue(page.getStringExtra(TransferSellOrdersWebView.EXTRA_URL)!!.startsWith("http://127.0.0.1:8091/account/user/events/upcoming/details/EVT-101/ORD-57?f_app=true"))
        // No request starts with DELETE, so nothing was cancelled through the API.
        assertTrue(backend!!.requests.toString(), backend!!.requests.none { it.startsWith("DELETE") })
    }
}
