/*
 * Drives the marketplace UI through three mystery box purchases and checks each step against both
 * the screens and the orders the market records for user u1. The first box is revealed from the
 * prompt that follows the purchase and is shipped from its dialog. The second is put off, then
 * found in History by its "MYSTERY PENDING" row, revealed and redeemed for credit from its
 * receipt. The two receipts are then compared by their shipment fields. A third box, bought
 * through the API, is shipped from its receipt while the activity is recreated. The private buy
 * and shipment helpers serve every step, and buy expects an item screen to be open.
 */
package com.vallavel.alliance.sdks.igotit

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.igotitinc.igilibraryv2.R
import com.stripe.android.customersheet.CustomerSheet
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quadatro.dialogs.IGISwitchDialog

/** A mystery box bought from its event: revealed at once, then its item shipped; another set aside, then revealed and redeemed from History. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceMysteryBoxTest : MarketplaceAccountHarness() {
    @Test
    fun aMysteryBoxBoughtIsRevealedAndItsItemShipped() {
        CustomerSheet.selectForTest("pm_visa") // the test's own call: the saved card is authorized
        val main = openMarketplace()
        val grid = openEvent(main, 1)
        tapCard(grid, "Mystery Box")
        logIn("fan@texans.example", "secret1")
        buy(main)
        pick("Reveal Now")

        // Only a dialog that is still showing counts, so an earlier dismissed dialog cannot
        // satisfy the wait.
        val revealed = waitFor("the revealed item") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.revealed_title) }
        // single() also fails the test if the purchase recorded more than one order.
        assertEquals(market.ordersOf("u1").single().getJSONObject("revealed_item").getString("title"), revealed.text.toString())
        revealed.rootView.findViewById<Button>(R.id.ship_button).performClick()
        // Shipping is detected by the order's mystery_pending flag reading false; optBoolean also
        // gives false when the key is absent.
        waitFor("the shipping") { market.ordersOf("u1").single().takeIf { !it.optBoolean("mystery_pending") } }
        assertEquals("Success!", waitFor("the answer") { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.let { shadowOf(it).title?.toString() } })
        positive()

        // another box set aside, then opened from History: its receipt reveals it and redeems it for credit
        tapCard(grid, "Mystery Box")
        buy(main)
        pick("Decide Later")
        positive()
        tab(main, R.id.navigation_history)
        // Waiting for two laid-out rows makes sure both purchases are bound before the pending one
        // is searched for.
        val rows = waitFor("the purchases") { topList(main)?.takeIf { it.childCount == 2 } }
        (0 until 2).map { rows.getChildAt(it) }.first { it.findViewById<TextView>(R.id.item_type_text_view).text.toString() == "MYSTERY PENDING" }.performClick()
        // The receipt counts as open only once its reveal button shows, which only a box still
        // pending has.
        val receipt = waitFor("the receipt") { topScreen(main).takeIf { it.findViewById<View>(R.id.reveal_mystery_btn)?.isShown == true } }
        assertEquals(listOf(true, true), listOf(R.id.ship_btn, R.id.redeem_btn).map { receipt.findViewById<View>(it).isShown })
        assertEquals(listOf("", ""), shipment(receipt)) // no shipment until Ship is chosen
        receipt.findViewById<Button>(R.id.reveal_mystery_btn).performClick()
        // last() is the set-aside box, since the shipped one was ordered first.
        val title = waitFor("the revealed item") { market.ordersOf("u1").last().optJSONObject("revealed_item")?.getString("title") }
        waitFor("the revealed item shown") { receipt.findViewById<TextView>(R.id.title_text_view).takeIf { it.text.toString() == title } }
        receipt.findViewById<Button>(R.id.redeem_btn).performClick()
        positive()
        waitFor("the credit") { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { shadowOf(it).title == "Redemption Successful" } }
        assertEquals("redeemed_for_credit", market.ordersOf("u1").last().getString("status"))
        positive()
        // back in History: the shipped box keeps its shipment, the one redeemed for credit has none
        val list = waitFor("the purchases") { topList(main)?.takeIf { it.childCount == 2 } }
        // Each row's receipt is read and then closed with back and an idle looper, so the History
        // list is on top again for the next row.
        val statuses = (0 until 2).map { i ->
            list.getChildAt(i).performClick()
            waitFor("the receipt") { topScreen(main).takeIf { it.findViewById<View>(R.id.ship_status_text_view)?.isShown == true } }.let(::shipment)
                .also { main.onBackPressed(); shadowOf(android.os.Looper.getMainLooper()).idle() }
        }
        // Compared as a set because row order is not fixed; the shipped box expects the first
        // order's shipment_address as formatted by longString, with status "Processing".
        assertEquals(setOf(listOf("", ""), listOf(quadatro.model.IGIAddress(market.ordersOf("u1").first().getJSONObject("shipment_address")).longString(), "Processing")), statuses.toSet())

        // a third box, shipped from its receipt, and the screen rotated before the answer: the box ships all the same
        api("POST", "event_items/i11/buy.json", org.json.JSONObject().put("access_token", token("fan@texans.example", "secret1")))
        tab(main, R.id.navigation_history)
        // itemCount checks all three orders, while childCount covers only the rows laid out;
        // scrolling to position 2 brings the third row into view.
        val three = waitFor("the purchases") { topList(main)?.takeIf { it.adapter?.itemCount == 3 } }.apply { scrollToPosition(2) }
        waitFor("the new box") { (0 until three.childCount).map { three.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.item_type_text_view).text.toString() == "MYSTERY PENDING" } }.performClick()
        waitFor("the receipt") { topScreen(main).findViewById<Button>(R.id.ship_btn)?.takeIf { it.isShown } }.performClick()
        (ShadowDialog.getLatestDialog() as IGISwitchDialog).okBtn.performClick()
        // The ship answer arrives after recreation, so the order must still leave the pending
        // state once the old activity is gone.
        val rotated = mainScreen.recreate().get()
        waitFor("the shipping") { market.ordersOf("u1").last().takeIf { !it.optBoolean("mystery_pending") } }
        waitFor("the events after the rotation") { rotated.findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount == 2 } }
    }

    /**
     * Gives the address text and the status text, in that order; both read "" when no shipment
     * exists.
     */
    private fun shipment(receipt: View) = listOf(R.id.shipment_text_view, R.id.ship_status_text_view).map { receipt.findViewById<TextView>(it).text.toString() }

    /** Buys the open item and waits for the mystery box prompt. */
    private fun buy(main: android.app.Activity) {
        // plus_btn showing marks the item screen as loaded before bid_btn is tapped.
        waitFor("the item") { main.findViewById<Button>(R.id.plus_btn) }
        main.findViewById<Button>(R.id.bid_btn).performClick()
        (ShadowDialog.getLatestDialog() as IGISwitchDialog).okBtn.performClick()
        // An AlertDialog with a list view is the choice prompt that pick then answers.
        waitFor("the mystery box prompt") { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing && it.listView != null } }
    }
}
