/*
 * Seeds the server directly for the fan: i1 bought in option s2, i3 bought and put up for resale,
 * i7 wished for, a 55.00 bid on i2, and a payout account. Only then does the app log in. The test
 * then checks the three pages of the current-activity tab and of the history tab, and opens the
 * Home Jersey receipt and claims it. It ends by recreating the main screen while the current tab
 * shows.
 */
package com.vallavel.alliance.sdks.igotit

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.igotitinc.igilibraryv2.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Live bids, wish list and offers; purchases, sales and actions; a purchase's receipt with its shipment, claimed for delivery. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceHistoryTest : MarketplaceAccountHarness() {
    @Test
    fun currentActivityAndHistoryListTheUsersItemsAndAPurchaseOpensItsReceipt() {
        val main = openMarketplace()
        val fan = token("fan@texans.example", "secret1")
        // The server's item JSON is edited in place, so the flag holds for every later answer.
        market.items.first { it.getString("id") == "i1" }.getJSONObject("item").put("is_tradable_physical_item", true)
        api("POST", "event_items/i1/buy.json", JSONObject().put("access_token", fan).put("item_option_id", "s2"))
        api("POST", "event_items/i3/buy.json", JSONObject().put("access_token", fan))
        api("POST", "event_items/add_to_wishlist.json", JSONObject().put("access_token", fan).put("event_item_id", "i7"))
        market.bidAs("u1", "i2", 55.0)
        market.items.first { it.getString("id") == "i3" }.getJSONObject("item").put("is_tradable_physical_item", true)
        // The payout account is set up before the resale below is posted.
        api("POST", "stripes/stripe_connect.json", JSONObject().put("access_token", fan).put("first_name", "Jo").put("last_name", "Fan")
            .put("line1", "2 NRG Pkwy").put("city", "Houston").put("state", "TX").put("postal_code", "77054").put("country", "US")
            .put("phone_number", "7135550100").put("ssn_last_4", "123456789").put("routing_number", "110000000").put("account_number", "1234"))
        api("POST", "market_place/resale.json", JSONObject().put("access_token", fan).put("event_item_id", "i3").put("price", "45.00"))
        logInFromSettings(main, "fan@texans.example", "secret1")

        tab(main, R.id.navigation_current)
        val current = waitFor("the current activity") { main.findViewById<ViewPager2>(R.id.viewPager) }
        waitFor("the live bids") { pageTexts(current).takeIf { "Signed Helmet" in it } }
        // setCurrentItem without smooth scrolling switches the page at once, so the next wait only
        // has to let the page bind.
        current.setCurrentItem(1, false)
        waitFor("the wish list") { pageTexts(current).takeIf { "Signed Photo" in it } }
        current.setCurrentItem(2, false)
        // Requiring Signed Helmet to be absent tells the offers page apart from the live-bids
        // page, which lists that item.
        waitFor("the offers") { pageTexts(current).takeIf { "Away Jersey" in it && "Signed Helmet" !in it } }

        tab(main, R.id.navigation_history)
        val history = waitFor("the history") { main.findViewById<ViewPager2>(R.id.viewPager) }
        waitFor("the purchases") { pageTexts(history).takeIf { it.containsAll(listOf("Home Jersey", "Away Jersey")) } }
        history.setCurrentItem(1, false)
        // Only Away Jersey is a sale; Home Jersey must stay only a purchase.
        waitFor("the sales") { pageTexts(history).takeIf { "Away Jersey" in it && "Home Jersey" !in it } }
        history.setCurrentItem(2, false)
        waitFor("the actions") { pageTexts(history).takeIf { it.containsAll(listOf("Purchased Home Jersey", "Bid \$55.00 on Signed Helmet")) } }

        history.setCurrentItem(0, false)
        // Exactly two rows means both purchases are bound before one is chosen by its title.
        val purchases = waitFor("the purchases") { page(history)?.findViewById<RecyclerView>(R.id.my_recycler_view)?.takeIf { it.childCount == 2 } }
        (0 until purchases.childCount).map { purchases.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title_text_view).text.toString() == "Home Jersey" }.performClick()
        // The receipt is recognised by its shipment field rather than by position.
        val receipt = waitFor("the receipt") { topScreen(main).takeIf { it.findViewById<View>(R.id.shipment_text_view) != null } }
        fun text(id: Int) = receipt.findViewById<TextView>(id).text.toString()
        assertEquals(quadatro.model.IGIManager.getInstance().currentUserShippingAddress().longString(), text(R.id.shipment_text_view))
        assertEquals("Processing", text(R.id.ship_status_text_view))
        // The option bought with s2 shows as size L.
        assertEquals("L", text(R.id.size_text_view))
        assertEquals("\$120.00", text(R.id.total_price_text_view))

        receipt.findViewById<View>(R.id.claim_btn).performClick()
        (org.robolectric.shadows.ShadowDialog.getLatestDialog() as quadatro.dialogs.IGISwitchDialog).okBtn.performClick()
        // Waits for u1's order of i1 to read claimed on the server, and then for another screen to
        // replace the receipt.
        waitFor("the claim on the server") { market.ordersOf("u1").firstOrNull { it.getJSONObject("event_item").getString("id") == "i1" && it.optBoolean("claimed") } }
        waitFor("the receipt closed") { topScreen(main).takeIf { it !== receipt } }

        // a rotation with the current activity shown recreates the main screen
        tab(main, R.id.navigation_current)
        waitFor("the live bids again") { main.findViewById<ViewPager2>(R.id.viewPager)?.let { pageTexts(it) }?.takeIf { "Signed Helmet" in it } }
        // recreate rebuilds the activity as a rotation would; the new instance must list two
        // events.
        val rotated = mainScreen.recreate().get()
        waitFor("the events after the rotation") { rotated.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount == 2 } }
    }

    /** The view of the pager's page on show. */
    private fun page(pager: ViewPager2): View? =
        (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)?.itemView

    /**
     * A page not yet bound has no view holder, which gives an empty list and keeps waitFor
     * polling. ViewPager2's first child is its internal RecyclerView.
     */
    private fun pageTexts(pager: ViewPager2) = page(pager)?.let { shown(it) } ?: emptyList()
}
