/*
 * Starts the app's subscribe flow from the launched screen with a forced initial link to manage
 * tickets. The flow is followed through RoutingActivity into the tickets screen, where the
 * harness's steps sign in one by one. The member's first name, last name and email must then be in
 * UserProvider, and SSOProvider must report a session.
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

/** The app's sign-in (SSO) goes through the tickets service, and the member's name reaches UserProvider. */
@RunWith(RobolectricTestRunner::class)
class TicketsSsoTest : TicketsHarness() {
    @Test
    fun theAppsSignInGoesThroughTheTicketsServiceAndHandsTheMembersNameOn() {
        backend!!.start()
        serve()
        val drawer = launch()
        // The intent this starts from the drawer goes to RoutingActivity, which in turn starts the
        // tickets screen.
        SSOProvider.launchSubscribeFlow(drawer, bundleOf("force_initial_deeplink" to "alliance://ticketmaster_manage_tickets"))
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, nextStarted(drawer)).setup().get()
        val tickets = Robolectric.buildActivity(com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterActivity::class.java, nextStarted(routing)).setup().get()
        val (screen, request) = signInScreen(tickets)
        submitSignInPage(screen, "fan@example.com", "bulls-on-parade")
        // Hands the sign-in result back by hand, as the harness does for the tickets link.
        returnResult(tickets, request, screen.get())

        // The name arrives after the result, so it is waited for before all three fields are
        // compared.
        waitFor("the member's name") { UserProvider.getFirstName() }
        assertEquals(listOf("Toro", "Fan", "fan@example.com"), listOf(UserProvider.getFirstName(), UserProvider.getLastName(), UserProvider.getEmail()))
        assertTrue(SSOProvider.isLoggedIn)
    }
}
