/*
 * Builds a signed-in buyer's purchase history directly on the test's market server, then walks
 * three receipt flows through the UI and checks the request each one sends. Two purchases are
 * bought with api before login. One is then flagged as payment_failed in market.requests, and
 * seller payout details are posted so the account can offer items for resale. The three steps
 * share the one main activity, so their order matters. The offer leaves the receipt open for the
 * report button, and the history tab is opened again before the failed purchase.
 */
package com.vallavel.alliance.sdks.igotit

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.igotitinc.igilibraryv2.R
import com.stripe.android.customersheet.CustomerSheet
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** From a receipt, an offer for resale and a support ticket; a failed payment reclaimed with a new card. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceReceiptTest : MarketplaceAccountHarness() {
    @Test
    fun aReceiptOffersTheItemForResaleReportsAProblemAndAFailedPaymentIsReclaimed() {
        val main = openMarketplace()
        val fan = token("fan@texans.example", "secret1")
        // i3 is made tradable before it is bought, so its receipt shows the offer button. The
        // later check on event_item_id=i3 depends on this.
        market.items.first { it.getString("id") == "i3" }.getJSONObject("item").put("is_tradable_physical_item", true)
        api("POST", "event_items/i3/buy.json", JSONObject().put("access_token", fan))
        api("POST", "event_items/i1/buy.json", JSONObject().put("access_token", fan))
        // The failure is set on the server's record rather than through the UI. As a result, the
        // history lists i1 as an unpaid purchase that opens on a reclaim prompt.
        market.requests.first { it.getJSONObject("event_item").getString("id") == "i1" }.put("payment_failed", true) // the card was declined
        // Payout details are posted before login, so the account already has them when the offer
        // flow runs.
        api("POST", "stripes/stripe_connect.json", JSONObject().put("access_token", fan).put("first_name", "Jo").put("last_name", "Fan")
            .put("line1", "2 NRG Pkwy").put("city", "Houston").put("state", "TX").put("postal_code", "77054").put("country", "US")
            .put("phone_number", "7135550100").put("ssn_last_4", "123456789").put("routing_number", "110000000").put("account_number", "1234"))
        logInFromSettings(main, "fan@texans.example", "secret1")
        tab(main, R.id.navigation_history)

        // offer for resale: price, then duration
        purchase(main, "Away Jersey")
        waitFor("the offer button") { main.findViewById<View>(R.id.offer_btn)?.takeIf { it.isShown } }.performClick()
        // priceInput returns null until a framework AlertDialog containing an EditText is showing,
        // so the wait ends on the price prompt itself.
        val price = waitFor("the price prompt") { priceInput() }
        price.setText("45.50")
        positive()
        pick("1 day")
        main.findViewById<View>(R.id.offer_btn).performClick()
        positive()
        // market.received holds each request as one line starting with its method and path.
        // startsWith finds the offer, and the rest of the line carries the form fields checked
        // next.
        val offer = waitFor("the offer on the server") { market.received.firstOrNull { it.startsWith("POST market_place/resale.json") } }
        assert("price=45.50" in offer && "event_item_id=i3" in offer) { offer }
        // Both timestamps are read from the request text as whole numbers. For example,
        // start_at=1000 and closes_at=87400 give the 86400 seconds that a one-day duration must
        // produce.
        val times = Regex("(start_at|closes_at)=(\\d+)").findAll(offer).associate { it.groupValues[1] to it.groupValues[2].toLong() }
        assertEquals(86400L, times.getValue("closes_at") - times.getValue("start_at"))

        // a problem report, from the receipt
        waitFor("the receipt again") { main.findViewById<View>(R.id.report_btn)?.takeIf { it.isShown } }.performClick()
        // The ticket form is tapped to open the issue picker that pick chooses from.
        waitFor("the ticket form") { main.findViewById<View>(R.id.issueLayout) }.performClick()
        pick("Missing Item")
        main.findViewById<EditText>(R.id.description_field).setText("The box was empty.")
        main.findViewById<View>(R.id.save_btn).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The ticket is posted to the support path with the picked issue type, the typed
        // description and Request as its source type.
        val ticket = waitFor("the ticket on the server") { market.received.firstOrNull { it.startsWith("POST zendesk/request.json") } }
        assert("issue_type=Missing Item" in ticket && "comment=The box was empty." in ticket && "source_type=Request" in ticket) { ticket }

        // a failed payment: unpaid until a card is chosen
        tab(main, R.id.navigation_history)
        purchase(main, "Home Jersey")
        positive() // Reclaim
        // The reclaim button is waited for because the screen opens only after the Reclaim choice
        // is confirmed.
        val reclaim = waitFor("the reclaim screen") { main.findViewById<View>(R.id.reclaim_btn) }
        reclaim.performClick()
        // A reclaim tap with no card chosen must send nothing, so the purchase stays unpaid until
        // a card is picked.
        assertFalse(market.received.any { it.contains("requests/reclaim_event_item.json") })
        // The card is chosen before the add-card tap. card_tv then reading Card pm_visa confirms
        // that the tap brought it back to the screen.
        CustomerSheet.selectForTest("pm_visa") // the test's own call: a new card
        main.findViewById<View>(R.id.add_new_card_tv).performClick()
        waitFor("the chosen card") { main.findViewById<TextView>(R.id.card_tv).text.toString().takeIf { it == "Card pm_visa" } }
        main.findViewById<View>(R.id.reclaim_btn).performClick()
        // Paying clears payment_failed on i1's record. optBoolean also reads a removed flag as
        // false.
        waitFor("the paid order") { market.requests.first { it.getJSONObject("event_item").getString("id") == "i1" }.takeIf { !it.optBoolean("payment_failed") } }
        // single needs exactly one reclaim request. This proves the earlier cardless tap sent
        // none, and that the one sent carries the chosen card as its token.
        assert(market.received.single { it.contains("requests/reclaim_event_item.json") }.contains("stripe_token=pm_visa"))
    }

    /**
     * The price prompt is a framework android.app.AlertDialog, unlike the AppCompat dialog
     * confirming the report. The safe cast therefore gives null for any other kind of dialog.
     */
    private fun priceInput(): EditText? = (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing }
        ?.let { d -> editText(d.window!!.decorView) }

    /** The purchase titled [title] in History's first tab, tapped. */
    private fun purchase(main: android.app.Activity, title: String) {
        // The pager's first child is its inner RecyclerView. Its holder at position 0 is the first
        // tab, which holds the purchases list.
        val pager = waitFor("the history") { main.findViewById<ViewPager2>(R.id.viewPager) }
        // The list counts only once both purchases are bound, so the title search covers both rows
        // rather than one still being laid out.
        val rows = waitFor("the purchases") {
            (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView?.findViewById<RecyclerView>(R.id.my_recycler_view)?.takeIf { it.childCount == 2 }
        }
        (0 until rows.childCount).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.title_text_view).text.toString() == title }.performClick()
    }
}
