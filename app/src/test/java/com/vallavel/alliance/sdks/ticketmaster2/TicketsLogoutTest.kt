/*
 * Signs in, opens the events list and presses the toolbar's sign-out action. It then checks that
 * the tickets screen closes and that the backend received a logout post. Opening the
 * manage-tickets link again must then start the sign-in screen.
 */
package com.vallavel.alliance.sdks.ticketmaster2

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.compose.ui.platform.ViewRootForTest
import androidx.core.os.bundleOf
import com.vallavel.alliance.sdks.ticketmaster.R
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.ui.activities.RoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** The menu's sign-out ends the session, and the next open asks to sign in again. */
@RunWith(RobolectricTestRunner::class)
class TicketsLogoutTest : TicketsHarness() {
    @Test
    fun logoutEndsTheSessionAndTheNextOpenAsksToSignInAgain() {
        backend!!.start()
        serve()
        launch()
        val tickets = signIn("fan@example.com", "bulls-on-parade")
        eventsPage(tickets, 0, 2)

        // The sign-out item is an action view, so the click goes to that view rather than through
        // the menu.
        tickets.findViewById<Toolbar>(R.id.tm_toolbar).menu.findItem(R.id.menu_logout).actionView!!.performClick()
        waitFor("the tickets screen to close") { if (tickets.isFinishing) true else null }
        assertTrue(backend!!.requests.contains("POST /auth/logout"))

        val again = openLink("alliance://ticketmaster_manage_tickets").get()
        // signInScreen throws if no sign-in screen is started, so this call is the final
        // assertion.
        signInScreen(again)
    }
}
