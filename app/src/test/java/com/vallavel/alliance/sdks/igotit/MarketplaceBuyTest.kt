/*
 * Drives one buy-now flow twice on the same item screen, first with no payment method and then
 * with one. buyTwoInSizes confirms the buy and picks sizes M and L in turn. The first pass must
 * end in the "Payment not authorized" prompt, whose confirmation only fetches the customer's
 * ephemeral keys and places no order. Once the test selects a card and adds it through the info
 * view, the same calls must place two orders, one per size, and History must list both.
 */
package com.vallavel.alliance.sdks.igotit

import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.igotitinc.igilibraryv2.R
import com.stripe.android.customersheet.CustomerSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import quadatro.activities.IGIMainActivity
import quadatro.dialogs.IGISwitchDialog
import quadatro.model.IGIItemOptions

/** Buy now with a quantity and sizes; the payment sheet answers unpaid unless the test sets it paid. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceBuyTest : MarketplaceHarness() {
    /**
     * Starts from the item screen with bid_btn shown; the switch dialog's OK must be pressed
     * before the size chooser appears.
     */
    private fun buyTwoInSizes(main: IGIMainActivity) {
        main.findViewById<Button>(R.id.bid_btn).performClick()
        (ShadowDialog.getLatestDialog() as IGISwitchDialog).okBtn.performClick()
        for (size in listOf("M", "L")) {
            // Waits until the chooser's adapter holds more than one entry; the search below starts
            // at position 1, so entry 0 is never picked.
            val sizes = waitFor("the sizes") { main.findViewById<ListView>(R.id.list_view)?.takeIf { it.adapter != null && it.adapter.count > 1 } }
            val position = (1 until sizes.adapter.count).first { (sizes.adapter.getItem(it) as IGIItemOptions).name == size }
            sizes.performItemClick(sizes.adapter.getView(position, null, sizes), position, position.toLong())
            main.findViewById<Button>(R.id.done_btn).performClick()
            // For M the condition holds at once, so only after L does the loop wait for done_btn
            // to leave the screen.
            waitFor("the chooser to close") { main.findViewById<Button>(R.id.done_btn) == null || size == "M" }
        }
    }

    @Test
    fun buyingGoesThroughThePaymentSheetWhichIsUnpaidUntilTheTestSetsIt() {
        // With null, the first purchase must stop at payment.
        CustomerSheet.selectForTest(null)
        val main = openMarketplace()
        tapCard(openEvent(main, 0), "Home Jersey")
        logIn("fan@texans.example", "secret1")
        val plus = waitFor("the quantity row") { main.findViewById<Button>(R.id.plus_btn) }
        plus.performClick()

        buyTwoInSizes(main)
        val prompt = waitFor("the payment prompt") { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing } }
        assertEquals("Payment not authorized", org.robolectric.Shadows.shadowOf(prompt).title)
        prompt.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the sheet's customer") { market.received.any { it.contains("stripes/ephemeral_keys.json") } }
        // The declined payment leaves u1 without orders, even though the customer's keys were
        // fetched.
        assertTrue(market.ordersOf("u1").isEmpty())

        CustomerSheet.selectForTest("pm_visa") // the test's own call: the sheet now answers paid
        tapText(main.findViewById(R.id.info_view), "Please enter your card number")
        waitFor("the card on the server") { market.received.any { it.contains("stripes/add_card.json") } }

        buyTwoInSizes(main)
        // Waits for exactly two orders, one per size picked in buyTwoInSizes.
        waitFor("two purchases") { market.ordersOf("u1").takeIf { it.size == 2 } }
        assertEquals(setOf("M", "L"), market.ordersOf("u1").map { it.optString("size_option_title") }.toSet())
        assertEquals(1, market.eventItem("i1").getInt("quantity"))

        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_history
        val history = waitFor("the purchases") { topList(main)?.takeIf { it.childCount == 2 } }
        assertEquals(listOf("Home Jersey", "Home Jersey"), texts(history, R.id.title_text_view))
    }
}
