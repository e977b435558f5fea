/*
 * Walks the settings list of the main activity after a sign-in from settings and checks each
 * screen against what the market server received. Rows are reached by their adapter position
 * through tapRow: 2 opens the shipping form, 3 the seller onboarding, 7 holds the push switch, and
 * 13 opens the privacy web page. The test sets main first and points the geocode host property at
 * the market server before any form is used. list, row and tapRow all read main, so they must run
 * after that assignment.
 */
package com.vallavel.alliance.sdks.igotit

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.webkit.WebView
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.widget.SwitchCompat
import com.igotitinc.igilibraryv2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** Shipping address and phone, seller onboarding, the notification toggles, the web pages. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceSettingsTest : MarketplaceAccountHarness() {
    @Test
    fun settingsSaveTheAddressOnboardTheSellerStoreTheTogglesAndOpenThePages() {
        main = openMarketplace()
        System.setProperty("quadatro.geocode.host", market.url)
        logInFromSettings(main, "fan@texans.example", "secret1") // an address on file, no phone number
        // Local helper that sets the text of an EditText found by id on main.
        fun field(id: Int, text: String) = main.findViewById<EditText>(id).setText(text)

        // shipping: the form shows the address on file; address line 2 is required as the form checks it
        tapRow(2)
        // The Save button marks the form as loaded and is reused for both saves.
        val save = waitFor("the shipping form") { main.findViewById<android.widget.Button>(R.id.save_btn) }
        assertEquals(listOf("2 NRG Pkwy", ""), listOf(R.id.address_text_view, R.id.phone_text_view).map { main.findViewById<EditText>(it).text.toString() })
        // Each pick rewrites selected_country_tv, and United States comes last so the saved phone
        // gets "+1".
        for ((country, prefix) in listOf("Kazakhstan" to "+7", "United States" to "+1")) { // the picker sets the phone's dialing prefix
            main.findViewById<android.view.View>(R.id.country_text_view).performClick()
            pick(country)
            assertEquals(prefix, main.findViewById<android.widget.TextView>(R.id.selected_country_tv).text.toString())
        }
        for ((id, text) in listOf(R.id.address_text_view to "1 Main St", R.id.city_text_view to "Houston", R.id.state_text_view to "TX",
                R.id.zipcode_text_view to "77002", R.id.country_text_view to "United States", R.id.phone_text_view to "7135550100")) field(id, text)
        save.performClick()
        assertEquals("All fields are required.", dialogMessage())
        field(R.id.address1_text_view, "Suite 5")
        save.performClick()
        positive() // the details
        positive() // the privacy consent
        // Waits for the address POST before the stored address is read back.
        waitFor("the address on the server") { market.received.firstOrNull { it.startsWith("POST users/shipping_address.json") } }
        waitFor("back on the settings") { main.findViewById<ListView>(R.id.listView2) }
        val address = quadatro.model.IGIManager.getInstance().currentUserShippingAddress()
        assertEquals(listOf("1 Main St", "Suite 5", "Houston", "77002"), listOf(address.address_line1, address.address_line2, address.city, address.zip))
        // The prefix joins the digits, "+1" + "7135550100" = "+17135550100"; single also fails if
        // the update was posted twice.
        assert(market.received.single { it.startsWith("POST users/update.json") }.contains("\"telephone_number\":\"+17135550100\""))

        // seller onboarding
        tapRow(3)
        // The SSN field marks the onboarding form as loaded, and the address saved above prefills
        // it.
        val onboard = waitFor("the onboarding form") { main.findViewById<EditText>(R.id.ssn_text_view) }
        assertEquals("1 Main St", main.findViewById<EditText>(R.id.address_text_view).text.toString())
        main.findViewById<EditText>(R.id.dob_text_view).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(1990, 0, 15) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling runs the date callback before the fields are filled.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        onboard.setText("123456789")
        field(R.id.routing_number_text_view, "110000000")
        field(R.id.account_number_text_view, "000123456789")
        main.findViewById<android.widget.Button>(R.id.save_btn).performClick()
        positive()
        // takeIf turns false into null, so the wait goes on until the current user's flag is true.
        waitFor("the onboarded seller") { quadatro.model.IGIManager.getInstance().currentUser.stripeConnectOnBoarding.takeIf { it } }
        val posted = market.received.single { it.startsWith("POST stripes/stripe_connect.json") }
        // Each field must appear in the posted body; city and postal code come from the saved
        // address.
        assert(listOf("ssn_last_4=123456789", "routing_number=110000000", "account_number=000123456789", "city=Houston", "postal_code=77002")
            .all { it in posted }) { posted }

        // the push toggle, turned off after the warning
        waitFor("back on the settings") { main.findViewById<ListView>(R.id.listView2) }
        // The view comes from adapter.getView with no recycled view, not from the list on screen.
        val push = row(7).findViewById<SwitchCompat>(R.id.settings_switch)
        // Marks the switch pressed, as a touch would, before the click.
        push.isPressed = true
        push.performClick()
        positive()
        // Only a request that carries notification_enabled=false counts.
        waitFor("the stored toggle") { market.received.firstOrNull { it.startsWith("POST users/enable_disable_notifications.json") && "notification_enabled=false" in it } }

        // a web-page row
        tapRow(13)
        val page = waitFor("the privacy page") { main.findViewById<WebView>(R.id.webView) }
        assertEquals("https://platform.example/privacy-policy", shadowOf(page).lastLoadedUrl)
    }

    private lateinit var main: quadatro.activities.IGIMainActivity
    private fun list() = main.findViewById<ListView>(R.id.listView2)
    /**
     * Builds a fresh row view for position; tapRow passes it along with the position as the item
     * id.
     */
    private fun row(position: Int) = list().adapter.getView(position, null, list())
    private fun tapRow(position: Int) { list().performItemClick(row(position), position, position.toLong()) }
}
