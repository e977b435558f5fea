package com.vallavel.alliance.sdks.ticketmaster2

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Job 3 (assign): the recipient accepts a pending assignment from the events list. */
@RunWith(RobolectricTestRunner::class)
class TicketsAssignTest : TicketsHarness() {
    private fun signedIn(email: String, password: String): Activity {
        backend!!.start()
        serve()
        launch()
        val tickets = openLink("alliance://ticketmaster_manage_tickets").get()
        val (screen, request) = signInScreen(tickets)
        submitSignInPage(screen, email, password)
        returnResult(tickets, request, screen.get())
        return tickets
    }

    private fun roots(view: View?): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The compose screens of [activity] and of its latest dialog. */
    private fun screens(activity: Activity) = roots(activity.window.decorView) + roots(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        node.children.firstNotNullOfOrNull { find(it, match) } ?: node.takeIf(match)

    /** Clicks the innermost control that shows [label] on [activity]'s screens. */
    protected fun click(activity: Activity, label: String) {
        val node = waitFor("'$label'") {
            screens(activity).firstNotNullOfOrNull { root ->
                find(root.semanticsOwner.unmergedRootSemanticsNode) { label in texts(it) && SemanticsActions.OnClick in it.config }
            }
        }
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    @Test
    fun theRecipientAcceptsAPendingAssignment() {
        val tickets = signedIn("past@example.com", "seasons-ago")
        click(tickets, "You have 2 tickets waiting")
        click(tickets, "Accept Tickets")
        waitFor("the assignment's details") { backend!!.requests.firstOrNull { it == "GET /api/v1/member/assigns/EVT-101/ASG-1.json" } }
        click(tickets, "Accept")
        waitFor("the accepted toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it.contains("2") } }
        assertTrue(backend!!.requests.toString(), "POST /api/v1/member/assigns/EVT-101/ASG-1/accept" in backend!!.requests)
        waitFor("the banner to go") { screens(tickets).none { r -> "You have 2 tickets waiting" in texts(r.semanticsOwner.unmergedRootSemanticsNode) }.takeIf { it } }
    }
}
