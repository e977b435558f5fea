package com.vallavel.alliance.sdks.igotit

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

/** A mystery box bought from its event: revealed at once, then its item shipped. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceMysteryBoxTest : MarketplaceAccountHarness() {
    @Test
    fun aMysteryBoxBoughtIsRevealedAndItsItemShipped() {
        CustomerSheet.selectForTest("pm_visa") // the test's own call: the saved card is authorized
        val main = openMarketplace()
        tapCard(openEvent(main, 1), "Mystery Box")
        logIn("fan@texans.example", "secret1")
        waitFor("the item") { main.findViewById<Button>(R.id.plus_btn) }
        main.findViewById<Button>(R.id.bid_btn).performClick()
        (ShadowDialog.getLatestDialog() as IGISwitchDialog).okBtn.performClick()
        waitFor("the mystery box prompt") { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.takeIf { it.isShowing && it.listView != null } }
        pick("Reveal Now")

        val revealed = waitFor("the revealed item") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.revealed_title) }
        assertEquals(market.ordersOf("u1").single().getJSONObject("revealed_item").getString("title"), revealed.text.toString())
        revealed.rootView.findViewById<Button>(R.id.ship_button).performClick()
        waitFor("the shipping") { market.ordersOf("u1").single().takeIf { it.getString("status") == "available" } }
        assertEquals("Success!", waitFor("the answer") { (ShadowDialog.getLatestDialog() as? android.app.AlertDialog)?.let { shadowOf(it).title?.toString() } })
    }
}
