/*
 * Checks the More tab against data the test first puts on the marketplace's server through its
 * API, as another app would: a fan's purchase, and a rival's payout details, purchase and resale.
 * After the fan logs in from Settings, each More entry is opened from the top of the menu and
 * waited on. A certificate code is then verified three ways: an unknown code, a known code, and
 * the known code again while the app is stopped or rotated before the server answers.
 */
package com.vallavel.alliance.sdks.igotit

import android.app.Activity
import android.os.Looper
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.igotitinc.igilibraryv2.R
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** "More" lists points, leaderboard, marketplace, transactions and portfolio; a certificate code is verified. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceMoreTest : MarketplaceAccountHarness() {
    @Test
    fun moreListsTheServersDataAndVerifiesACertificateCode() {
        val main = openMarketplace()
        val fan = token("fan@texans.example", "secret1")
        // Item i3 is made tradable before the fan buys it.
        market.items.first { it.getString("id") == "i3" }.getJSONObject("item").put("is_tradable_physical_item", true)
        api("POST", "event_items/i3/buy.json", JSONObject().put("access_token", fan))
        val rival = token("rival@texans.example", "secret2")
        // The rival's payout details go in before the rival buys i7 and offers it for resale.
        api("POST", "stripes/stripe_connect.json", JSONObject().put("access_token", rival).put("first_name", "Al").put("last_name", "Rival")
            .put("line1", "1 Main St").put("city", "Houston").put("state", "TX").put("postal_code", "77002").put("country", "US")
            .put("phone_number", "7135550101").put("ssn_last_4", "987654321").put("routing_number", "110000000").put("account_number", "5678"))
        api("POST", "event_items/i7/buy.json", JSONObject().put("access_token", rival))
        // i7 is flagged tradable after the purchase and before the resale request.
        market.items.first { it.getString("id") == "i7" }.getJSONObject("item").put("is_tradable_physical_item", true)
        api("POST", "market_place/resale.json", JSONObject().put("access_token", rival).put("event_item_id", "i7").put("price", "95.00"))
        logInFromSettings(main, "fan@texans.example", "secret1")

        tab(main, R.id.navigation_more)
        val more = waitFor("the More menu") { main.findViewById<ListView>(R.id.list_view) }
        val entries = titles(more)
        // A subset check, since the menu holds more entries than these.
        assert(entries.containsAll(listOf("Leaderboard", "My Tradable Portfolio", "Marketplace Offerings", "Marketplace Analytics"))) { entries }
        // The points title fills in later, so it is polled.
        waitFor("the points") { titles(more).takeIf { "Redeem Points: 500" in it } }

        open(main, "Leaderboard")
        waitFor("the leaderboard") { list(main)?.let { texts(it, R.id.text_username) }?.takeIf { it.take(2) == listOf("fan1", "fan2") } }
        open(main, "Marketplace Offerings")
        waitFor("the offerings") { list(main, R.id.my_recycler_view)?.let { texts(it, R.id.title_text_view) }?.takeIf { it == listOf("Signed Photo") } }
        open(main, "Marketplace Analytics")
        waitFor("the transactions") { list(main, R.id.my_recycler_view)?.let { texts(it, R.id.card_owner) }?.takeIf { it.toSet() == setOf("fan1", "fan2") } }
        open(main, "My Tradable Portfolio")
        waitFor("the portfolio") { list(main, R.id.my_recycler_view)?.let { texts(it, R.id.card_title) }?.takeIf { it == listOf("Away Jersey") } }

        open(main, "Verify Authenticity")
        // An unknown code gets an error dialog, which positive dismisses before the known code is
        // sent.
        verify(main, "TX-0000")
        assertEquals("Certificate not found. Please check the code and try again.", waitFor("the error") { dialogMessage() })
        positive()
        verify(main, "TX-1001")
        waitFor("the certificate") { main.findViewById<TextView>(R.id.tvAuthenticityCode)?.takeIf { it.text.toString() == "TX-1001" } }
        assertEquals("Signed Helmet", main.findViewById<TextView>(R.id.tvItemTitle).text.toString())

        // the code sent again, and the app sent to the background before the answer: the certificate shows on the return
        main.onBackPressed()
        // Back returns to the verification menu so verify can tap its entry again. Idling sends
        // the request while the lock holds back the answer.
        synchronized(market) { verify(main, "TX-1001"); shadowOf(Looper.getMainLooper()).idle() } // the stand-in answers only after the lock
        mainScreen.pause().stop()
        // By now there have been three verification requests: the unknown code once and the known
        // code twice.
        waitFor("the answer") { market.received.count { "certificate_verification" in it } == 3 }
        mainScreen.restart().resume()
        waitFor("the certificate on the return") { main.findViewById<TextView>(R.id.tvAuthenticityCode) }
        // and again, with the screen rotated before the answer
        main.onBackPressed()
        // The same held answer, but this time the activity is recreated before the answer arrives.
        synchronized(market) { verify(main, "TX-1001"); shadowOf(Looper.getMainLooper()).idle() }
        val rotated = mainScreen.recreate().get()
        // This is the fourth verification request, and the recreated activity must show a list
        // with two rows.
        waitFor("the answer") { market.received.count { "certificate_verification" in it } == 4 }
        waitFor("the events after the rotation") { rotated.findViewById<RecyclerView>(R.id.recycler_view)?.takeIf { it.childCount == 2 } }
    }

    /** The titles of a menu's rows as they show. */
    private fun titles(menu: ListView) = (0 until menu.adapter.count).map { shown(menu.adapter.getView(it, null, menu)).joinToString("") }

    private fun tap(menu: ListView, title: String) {
        val position = titles(menu).indexOf(title)
        menu.performItemClick(menu.adapter.getView(position, null, menu), position, position.toLong())
    }

    /** Back to the More menu, and its entry titled [title]. */
    private fun open(main: Activity, title: String) {
        // Every back-stack entry is popped at once, so the More list is on top before the tap.
        val fragments = (main as androidx.fragment.app.FragmentActivity).supportFragmentManager
        while (fragments.backStackEntryCount > 0) fragments.popBackStackImmediate()
        tap(main.findViewById(R.id.list_view), title)
    }

    /** The verification menu's own code entry, with [code]. */
    private fun verify(main: Activity, code: String) {
        // Finds the last shown list that holds the authentication entry, which is the verification
        // menu rather than the More menu.
        val menu = waitFor("the verification menu") { listsShown(main).lastOrNull()?.takeIf { "Metabilia Authentication" in titles(it) } }
        tap(menu, "Metabilia Authentication")
        // Only an AppCompat dialog with a code field counts, so other dialogs on top are passed
        // over until it shows.
        val prompt = waitFor("the code prompt") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing && it.findViewById<EditText>(R.id.code_field) != null } }
        prompt.findViewById<EditText>(R.id.code_field)!!.setText(code)
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
    }

    private fun listsShown(main: Activity): List<ListView> {
        // Walks the view tree depth-first, a parent before its children, and keeps the ListViews
        // that are shown; lastOrNull in verify takes the last one found.
        fun all(v: android.view.View): List<ListView> = (if (v is ListView && v.isShown) listOf(v) else emptyList()) +
            ((v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { all(g.getChildAt(it)) } } ?: emptyList())
        return all(main.window.decorView)
    }

    private fun list(main: Activity, id: Int = R.id.list_view): RecyclerView? = topList(main, id)
}
