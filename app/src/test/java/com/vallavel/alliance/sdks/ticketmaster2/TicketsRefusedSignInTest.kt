/*
 * Opens the manage-tickets link, submits a wrong password on the sign-in page, and reads the texts
 * of the latest dialog through its Compose root. The error text must be shown, and the backend
 * must never have been asked for a token. No result is handed back to the tickets screen, because
 * only the dialog is checked.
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

/** A sign-in that the sign-in service refuses shows the sign-in screen's error. */
@RunWith(RobolectricTestRunner::class)
class TicketsRefusedSignInTest : TicketsHarness() {
    @Test
    fun aSignInThatTheServiceRefusesShowsTheError() {
        backend!!.start()
        serve()
        launch()
        val tickets = openLink("alliance://ticketmaster_manage_tickets").get()
        val (screen, _) = signInScreen(tickets)
        submitSignInPage(screen, "fan@example.com", "wrong-password")

        // The dialog may appear only after later looper rounds, so the wait covers both its
        // Compose root and a non-empty list of texts.
        val texts = waitFor("the error dialog") {
            (ShadowDialog.getLatestDialog()?.window?.decorView?.let { composeRoot(it) })?.let { textsOf(it) }?.takeIf { it.isNotEmpty() }
        }
        assertTrue(texts.toString(), texts.contains("Sign-in is temporarily unavailable. Please try again."))
        // A refused sign-in must stop before any token request.
        assertTrue(backend!!.requests.none { it == "POST /auth/token" })
    }

    /**
     * Searches depth first for the first view that is a Compose root, or returns null.
     */
    private fun composeRoot(view: android.view.View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is android.view.ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { composeRoot(view.getChildAt(it)) }
        else -> null
    }
}
