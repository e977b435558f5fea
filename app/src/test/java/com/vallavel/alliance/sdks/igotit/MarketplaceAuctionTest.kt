/*
 * Buys one auction item at its buy-now price, then wins another at its reserve price after that
 * auction closes below the reserve. Success is judged by the orders the market server records for
 * user u1. CustomerSheet.selectForTest runs before anything else so both purchases find a saved
 * card. Login comes after opening the first item, and the session carries over to the second.
 */
package com.vallavel.alliance.sdks.igotit

import android.view.View
import android.widget.Button
import com.igotitinc.igilibraryv2.R
import com.stripe.android.customersheet.CustomerSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import quadatro.dialogs.IGIItemInteractionDialog
import quadatro.dialogs.IGISwitchDialog

/** The sale of an auction: bought now at its buy-now price; ended below its reserve price, bought by the high bidder at it. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceAuctionTest : MarketplaceHarness() {
    @Test
    fun anAuctionIsBoughtNowAndOneEndedBelowItsReserveIsBoughtAtTheReservePrice() {
        CustomerSheet.selectForTest("pm_visa") // the test's own call: the saved card is authorized
        val main = openMarketplace()
        val grid = openEvent(main, 1)
        tapCard(grid, "Signed Ball")
        logIn("fan@texans.example", "secret1")
        // Waits until the label shows the item's buy-now price of $200.00; the order must then
        // match that price.
        val buyNow = waitFor("the buy-now button") { main.findViewById<Button>(R.id.buy_now_btn)?.takeIf { it.text == "BUY NOW FOR \$200.00" } }
        buyNow.performClick()
        (ShadowDialog.getLatestDialog() as IGISwitchDialog).okBtn.performClick()
        waitFor("the sale") { market.ordersOf("u1").singleOrNull()?.takeIf { it.getDouble("current_price") == 200.0 } }
        // After the purchase the auction ends: the buy-now button is hidden and the server marks
        // the item closed.
        waitFor("the auction's end") { buyNow.takeIf { it.visibility == View.GONE } }
        assertEquals("closed", market.eventItem("i9").getString("status"))

        // Goes back from the item to the event's grid.
        main.onBackPressedDispatcher.onBackPressed()
        tapCard(grid, "Signed Gloves")
        waitFor("the bid button") { main.findViewById<Button>(R.id.bid_btn)?.takeIf { it.text == "PLACE BID @ \$20.00" } }.performClick()
        (ShadowDialog.getLatestDialog() as IGISwitchDialog).okBtn.performClick()
        waitFor("the bid placed alert") { dialogTitle()?.takeIf { it == "Thanks for your bid!" } }
        // The auction closes with the user's $20 bid as the highest, below the reserve. The app
        // must then offer the item at the reserve price.
        market.closeAuction("i10")
        waitFor("the reserve price offer") { dialogTitle()?.takeIf { it == "Minimum bid amount not reached!" } }
        (ShadowDialog.getLatestDialog() as IGIItemInteractionDialog).getBtn.performClick()
        waitFor("the sale at the reserve price") { market.ordersOf("u1").lastOrNull()?.takeIf { it.getJSONObject("event_item").getString("id") == "i10" } }
        // The order is for $150, the reserve price, not the $20 that was bid.
        assertEquals(150.0, market.ordersOf("u1").last().getDouble("current_price"), 0.0)
    }
}
