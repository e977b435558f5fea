/*
 * Drives the marketplace's account flow in the app. From Settings, the logout menu item opens a
 * login prompt whose neutral button leads to the sign-up form. A complete sign-up starts a session
 * that the Settings header shows, and logout ends it. A second sign-up still starts a session when
 * the screen is recreated before the server answers. market.received is read to check which
 * requests reached the server.
 */
package com.vallavel.alliance.sdks.igotit

import android.content.DialogInterface
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.igotitinc.igilibraryv2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quadatro.model.IGIManager

/** The sign-up form posts its fields and starts a session, which Settings shows; logout ends it. */
@RunWith(RobolectricTestRunner::class)
class MarketplaceAccountTest : MarketplaceAccountHarness() {
    @Test
    fun signUpStartsASessionThatSettingsShowsAndLogoutEnds() {
        val main = openMarketplace()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigationView).selectedItemId = R.id.navigation_settings
        val name = waitFor("the settings header") { main.findViewById<TextView>(R.id.username_text_view) }
        // When logged out, the header shows the word username.
        assertEquals("username", name.text.toString())

        // With no session, the logout item opens the login prompt, and its neutral button opens
        // the sign-up form.
        shadowOf(main).clickMenuItem(R.id.logout)
        waitFor("the login prompt") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            .getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        val signUp = waitFor("the sign-up form") { main.findViewById<android.widget.Button>(R.id.signup_btn) }
        fun field(id: Int, text: String) = main.findViewById<EditText>(id).setText(text)
        field(R.id.email_field, "new.fan@texans.test")
        field(R.id.firstname_field, "Sam")
        field(R.id.password_field, "longpass1")
        field(R.id.repeat_password_field, "longpass1")
        // The last name is still empty, so the form refuses with a dialog and sends no sign-up
        // request.
        signUp.performClick()
        assertEquals("Please provide input for all required fields.", dialogMessage())
        assert(market.received.none { it.contains("users/signup.json") })

        field(R.id.lastname_field, "Newfan")
        signUp.performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The username shown is the part of the email before the @.
        waitFor("the profile") { main.findViewById<TextView>(R.id.username_text_view)?.takeIf { it.text.toString() == "new.fan" } }
        // The email is masked: a seven-character local part keeps its first two and last two
        // characters around three asterisks.
        assertEquals("ne***an@texans.test", main.findViewById<TextView>(R.id.email_text_view).text.toString())
        waitFor("the points and credit") { main.findViewById<TextView>(R.id.credit_balance_text_view).text.toString().takeIf { it == "Credit Balance: \$0.00" } }
        assertEquals("Acme Action Points: 0", main.findViewById<TextView>(R.id.points_text_view).text.toString())
        // Exactly one sign-up request arrives, carrying the form's fields as name=value pairs.
        val posted = market.received.single { it.contains("users/signup.json") }
        assert(posted.contains("first_name=Sam") && posted.contains("last_name=Newfan") && posted.contains("email=new.fan@texans.test")) { posted }

        // With a session, the logout item asks for confirmation; its positive button ends the
        // session, so the current user becomes null.
        shadowOf(main).clickMenuItem(R.id.logout)
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the logged-out header") { main.findViewById<TextView>(R.id.username_text_view).takeIf { it.text.toString() == "username" } }
        assertNull(IGIManager.getInstance().currentUser)

        // a second sign-up, and the screen rotated before the answer: the session starts all the same
        shadowOf(main).clickMenuItem(R.id.logout)
        waitFor("the login prompt") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
            .getButton(DialogInterface.BUTTON_NEUTRAL).performClick()
        waitFor("the sign-up form") { main.findViewById<android.widget.Button>(R.id.signup_btn) }
        for ((id, text) in listOf(R.id.email_field to "other.fan@texans.test", R.id.firstname_field to "Al", R.id.lastname_field to "Other",
                R.id.password_field to "longpass2", R.id.repeat_password_field to "longpass2")) field(id, text)
        main.findViewById<android.widget.Button>(R.id.signup_btn).performClick()
        synchronized(market) { // the form sent; the stand-in answers only after the lock
            (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            // Idling delivers the click, so the request leaves while the answer is still held back
            // by the lock.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // The activity is recreated, as on a rotation, before the answer arrives, and the session
        // must still start.
        mainScreen.recreate()
        waitFor("the new session") { IGIManager.getInstance().currentUser?.takeIf { it.email == "other.fan@texans.test" } }
    }
}
