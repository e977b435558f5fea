/*
 * Bids on one item with its bid and max-bid buttons while another user's bids arrive from the
 * market server. After each step it checks both the server's current bid and the labels. The bid
 * step is $5: the minimum is $50 and the user bids it. u2 bids $70, outbidding the user, so $75 is
 * offered. A $100 max bid places $75 and answers u2's $80 with $85, so $90 is offered. u2's $101
 * exceeds the max, so $106 is offered, and the user bids it. A $150 max bid while leading places
 * nothing.
 */
package com.vallavel.alliance.sdks.igotit

import android.widget.Button
import com.igotitinc.igilibraryv2.R
import com.stripe.android.customersheet.CustomerSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** A bid raises the item's high bid on the server; a higher bid on the live feed outbids the user; a max bid bids for the user. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceBidTest : MarketplaceHarness() {
    @Test
    fun aBidRaisesTheHighBidAHigherBidOutbidsTheUserAndAMaxBidBidsForTheUser() {
        CustomerSheet.selectForTest("pm_visa") // the test's own call: the saved card is authorized
        val main = openMarketplace()
        // The item is changed before it is opened, so the screen reads allow_buy_now and
        // buy_now_price when it loads.
        market.items.first { it.getString("id") == "i2" }.put("allow_buy_now", true).put("buy_now_price", 500.0) // its button places max bids all the same
        tapCard(openEvent(main, 0), "Signed Helmet")
        logIn("fan@texans.example", "secret1")
        val bid = waitFor("the bid button") { main.findViewById<Button>(R.id.bid_btn)?.takeIf { it.text == "PLACE BID @ \$50.00" } }

        // the minus button stops at the minimum bid
        main.findViewById<Button>(R.id.minus_btn).performClick()
        // The label stays at $50 because it cannot drop below the minimum bid.
        assertEquals("PLACE BID @ \$50.00", bid.text.toString())

        bid.performClick()
        (ShadowDialog.getLatestDialog() as quadatro.dialogs.IGISwitchDialog).okBtn.performClick()
        // Waits until the server's current bid is $50.
        waitFor("the bid on the server") { market.eventItem("i2").optJSONObject("current_bid")?.optDouble("price")?.takeIf { it == 50.0 } }
        waitFor("the bid placed alert") { dialogTitle()?.takeIf { it == "Thanks for your bid!" } }

        market.bidAs("u2", "i2", 70.0)
        waitFor("the outbid alert") { dialogTitle()?.takeIf { it == "You've Been Outbid!" } }
        // The next bid offered is u2's $70 plus the $5 step.
        waitFor("the new high bid") { bid.text.toString().takeIf { it == "PLACE BID @ \$75.00" } }

        // a max bid of $100: the server bids the least it takes for the user, and answers another's $80 with $85
        val maxBid = main.findViewById<Button>(R.id.buy_now_btn)
        assertEquals("PLACE MAX BID", maxBid.text.toString())
        maxBid.performClick()
        val prompt = ShadowDialog.getLatestDialog() as android.app.AlertDialog
        // editText finds the prompt's input field by searching its view tree.
        editText(prompt.window!!.decorView)!!.setText("100")
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        // The server bids only what the user needs to lead: $75, one step over the $70 high bid,
        // not the whole $100.
        waitFor("the user's bid at \$75") { market.eventItem("i2").getJSONObject("current_bid").takeIf { it.getDouble("price") == 75.0 } }
        waitFor("the user's max bid shown") { maxBid.text.toString().takeIf { it == "YOUR MAX BID IS \$100.00" } }
        market.bidAs("u2", "i2", 80.0)
        // u2's $80 is answered with $85 for the user, so $90 is offered next and the max-bid label
        // stays as it was.
        waitFor("the bid for the user") { bid.text.toString().takeIf { it == "PLACE BID @ \$90.00" } }
        assertEquals("YOUR MAX BID IS \$100.00", maxBid.text.toString())
        // The current bid after the automatic answer must belong to u1.
        assertEquals("u1", market.eventItem("i2").getJSONObject("current_bid").getJSONObject("user").getString("id"))

        // spent by a higher bid; then the user's own bid leads, and a max bid places none but shows
        market.bidAs("u2", "i2", 101.0)
        // $101 exceeds the $100 max bid, so the max bid is spent: $106 is offered and the max-bid
        // button goes back to its prompt.
        waitFor("the max bid spent") { bid.text.toString().takeIf { it == "PLACE BID @ \$106.00" && maxBid.text == "PLACE MAX BID" } }
        bid.performClick()
        (ShadowDialog.getLatestDialog() as quadatro.dialogs.IGISwitchDialog).okBtn.performClick()
        waitFor("the user's bid") { market.eventItem("i2").getJSONObject("current_bid").takeIf { it.getDouble("price") == 106.0 } }
        maxBid.performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).let { editText(it.window!!.decorView)!!.setText("150"); it.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick() }
        waitFor("the new max bid shown") { maxBid.text.toString().takeIf { it == "YOUR MAX BID IS \$150.00" } }
        // The user already leads at $106, so the $150 max bid is stored and shown but places no
        // bid.
        assertEquals(106.0, market.eventItem("i2").getJSONObject("current_bid").getDouble("price"), 0.0)
    }
}
