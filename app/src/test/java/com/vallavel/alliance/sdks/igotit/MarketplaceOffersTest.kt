/*
 * Walks one event's grid with a saved card. The fan logs in on the first card, then enters the
 * giveaway, joins the auction and claims the discount; each step is checked both in the server's
 * item JSON and in the app's answer. Between items, back returns to the grid. The tiles at
 * positions 2 and 3 then open the giveaways pager and the points balance. The test ends by
 * recreating the main screen with the giveaways shown.
 */
package com.vallavel.alliance.sdks.igotit

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.igotitinc.igilibraryv2.R
import com.stripe.android.customersheet.CustomerSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import quadatro.activities.IGIMainActivity
import quadatro.dialogs.IGISwitchDialog

/** A giveaway entry, an auction join and a discount claim reach the server; the giveaway tabs and the points balance. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceOffersTest : MarketplaceHarness() {
    private fun back(main: IGIMainActivity) {
        main.onBackPressedDispatcher.onBackPressed()
        // waitFor with a constant true returns after one round, giving the main looper 50 ms to
        // finish the back navigation.
        waitFor("the grid") { true }
    }

    /**
     * Presses OK on the latest IGISwitchDialog; the cast fails if another dialog is on top.
     */
    private fun confirm() = (ShadowDialog.getLatestDialog() as IGISwitchDialog).okBtn.performClick()

    @Test
    fun aGiveawayEntryAnAuctionJoinAndADiscountClaimReachTheServerAndTheGiveawaysAndPointsShow() {
        CustomerSheet.selectForTest("pm_visa") // the test's own call: the saved card is authorized
        val main = openMarketplace()
        val grid = openEvent(main, 0)

        tapCard(grid, "Game Ball Giveaway")
        // Logs in once here; the later cards are opened without logging in again.
        logIn("fan@texans.example", "secret1")
        waitFor("the giveaway") { main.findViewById<View>(R.id.section_title_text_view) }
        main.findViewById<Button>(R.id.join_btn).performClick()
        confirm()
        waitFor("the entry on the server") { market.eventItem("i4").optInt("raffle_joined_count").takeIf { it == 1 } }
        waitFor("the entry's answer") { dialogTitle()?.takeIf { it == "Thank you!" } }
        back(main)

        tapCard(grid, "Flash Ball")
        // join_btn also appears on the giveaway screen, so its label tells the auction screen
        // apart.
        val join = waitFor("the auction") { main.findViewById<Button>(R.id.join_btn)?.takeIf { it.text == "Join Auction" } }
        join.performClick()
        confirm()
        waitFor("the join on the server") { market.eventItem("i5").getJSONObject("current_auction").optJSONArray("user_ids")?.takeIf { it.length() == 1 } }
        // The same button's label changes once the join is answered.
        waitFor("the join's answer") { join.text.toString().takeIf { it == "Round 1 Joined" } }
        back(main)

        tapCard(grid, "Ticket Discount")
        waitFor("the discount") { main.findViewById<View>(R.id.section_title_text_view) }
        main.findViewById<Button>(R.id.claim_btn).performClick()
        waitFor("the claim on the server") { market.eventItem("i6").optJSONArray("claimed_by")?.takeIf { it.length() == 1 } }
        waitFor("the claim's answer") { ShadowAlertDialog.getLatestAlertDialog()?.let { org.robolectric.Shadows.shadowOf(it).message?.toString() }?.takeIf { it == "Discount Registered" } }
        back(main)

        // The tiles are looked up once and reused after each return to the grid.
        val tiles = main.findViewById<RecyclerView>(R.id.mini_titles_recycler_view)
        tiles.getChildAt(2).performClick()
        val pager = waitFor("the giveaway tabs") { main.findViewById<ViewPager2>(R.id.viewPager) }
        waitFor("the live giveaways") { topList(main)?.takeIf { texts(it, R.id.title_text_view) == listOf("Game Ball Giveaway") } }
        pager.currentItem = 1
        // Searches every laid-out page's list, since topList could return the live page's list
        // while the won page is shown.
        waitFor("the won giveaways") {
            (pager.getChildAt(0) as RecyclerView).let { pages -> (0 until pages.childCount).map { pages.getChildAt(it) } }
                .mapNotNull { it.findViewById<RecyclerView>(R.id.my_recycler_view) }
                .firstOrNull { texts(it, R.id.title_text_view) == listOf("Signed Cleats Giveaway") }
        }
        back(main)

        tiles.getChildAt(3).performClick()
        val balance = waitFor("the points balance") { main.findViewById<TextView>(R.id.points_balance_text_view)?.takeIf { it.text.contains("500") } }
        assertTrue(balance.text.toString(), balance.text.contains("500"))
        // Exactly one discount request was sent for the single claim.
        assertEquals(1, market.received.count { it.startsWith("POST user_discounts/user_discount.json") })

        // a rotation with the giveaways shown recreates the main screen
        back(main)
        tiles.getChildAt(2).performClick()
        waitFor("the live giveaways again") { topList(main)?.takeIf { texts(it, R.id.title_text_view) == listOf("Game Ball Giveaway") } }
        // recreate rebuilds the activity as a rotation would; the new instance must list the two
        // events.
        val rotated = mainScreen.recreate().get()
        waitFor("the events after the rotation") { rotated.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount == 2 } }
    }
}
