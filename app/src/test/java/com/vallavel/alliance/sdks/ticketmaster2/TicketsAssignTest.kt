package com.vallavel.alliance.sdks.ticketmaster2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.content.pm.PackageManager
import android.view.View
import android.os.Looper
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.ui.text.AnnotatedString
import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.EventTicketsView
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.AssignSenderActivity
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import java.time.Duration
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The assign steps: the member signed in, the compose screens' texts and controls, the assign flow at step 3. */
abstract class AssignHarness : TicketsHarness() {
    protected fun signedIn(email: String, password: String): Activity {
        backend!!.start()
        serve()
        launch()
        val tickets = signIn(email, password)
        return tickets
    }

    private fun roots(view: View?): List<ViewRootForTest> = when (view) {
        is ViewRootForTest -> listOf(view)
        is ViewGroup -> (0 until view.childCount).flatMap { roots(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The compose screens of [activity] and of its latest dialog. */
    protected fun screens(activity: Activity) = roots(activity.window.decorView) + roots(ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView)

    protected fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    protected fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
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

    /** Types [value] into the text field labelled [label]. */
    protected fun type(activity: Activity, label: String, value: String) {
        val node = waitFor("the field '$label'") {
            screens(activity).firstNotNullOfOrNull { root ->
                find(root.semanticsOwner.unmergedRootSemanticsNode) { label in texts(it) && SemanticsActions.SetText in it.config }
            }
        }
        node.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(value))
    }

    protected fun shows(activity: Activity, label: String) =
        screens(activity).any { label in texts(it.semanticsOwner.unmergedRootSemanticsNode) }

    /** The screen of [type] that [from] started (the app lists all its starts, in order). */
    private fun started(from: Activity, type: Class<*>) = waitFor("the started ${type.simpleName}") {
        generateSequence { shadowOf(from).nextStartedActivity }.firstOrNull { it.component?.className == type.name }
    }

    /** The member's assign flow, opened from the first ticket of Texans vs. Jets, at step 3 with their own ticket kept. */
    protected fun assignStep3(): Activity {
        val tickets = signedIn("host@example.com", "hand-it-on")
        eventsPage(tickets, 0, 1)
        clickRow(tickets, 0, 0, "TEXANS VS. JETS")
        val screen = Robolectric.buildActivity(EventTicketsView::class.java, started(tickets, EventTicketsView::class.java)).setup().get()
        val card = waitFor("the ticket's assign button") {
            screen.findViewById<LinearLayout>(R.id.tickets_ll_event_tickets).getChildAt(0)?.findViewById<View>(R.id.tickets_btn_assign)?.takeIf { it.isShown }
        }
        card.performClick()
        val flow = Robolectric.buildActivity(AssignSenderActivity::class.java, started(screen, AssignSenderActivity::class.java)).setup().get()
        click(flow, "As it is for way to assign to myself")
        click(flow, "Sec 108, Row K, Seat 9")
        click(flow, "Confirm")
        click(flow, "Assign this ticket")
        return flow
    }

    /** The accepted event, upcoming with its [count] tickets, opens on their cards. */
    protected fun acceptedEvent(tickets: Activity, name: String, count: Int) {
        val row = waitFor("$name in the events") { eventsPage(tickets, 0, 1)[0].takeIf { name in it } }
        assertTrue(row.toString(), "$count" in row)
        clickRow(tickets, 0, 0, name)
        cards(Robolectric.buildActivity(EventTicketsView::class.java, started(tickets, EventTicketsView::class.java)).setup().get(), count)
    }
}

/** Assign: a ticket's assign flow sends a ticket to a contact, through the backend. */
@RunWith(RobolectricTestRunner::class)
class TicketsAssignTest : AssignHarness() {
    @Test
    fun theMemberAssignsATicketToAContact() {
        val flow = assignStep3()
        click(flow, "Enter manually")
        type(flow, "First name", "Pat")
        type(flow, "Last name", "Doe")
        type(flow, "E-mail", "pat@example.com")
        click(flow, "Done")
        click(flow, "Confirm")
        waitFor("the sent toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Tickets sent by e-mail to Pat Doe" } }
        assertTrue(backend!!.requests.toString(), "POST /api/v1/member/events/EVT-201/assigns" in backend!!.requests)
        waitFor("the assignee") { shows(flow, "Pat Doe").takeIf { it } }

        // edited: sent again
        click(flow, "Edit")
        click(flow, "Update")
        waitFor("the updated toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Tickets updated" } }
        assertEquals(2, backend!!.requests.count { it == "POST /api/v1/member/events/EVT-201/assigns" })

        // taken back: the backend forgets the assignment
        click(flow, "Remove")
        click(flow, "Yes, cancel")
        waitFor("the cancelled toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it == "Assignment cancelled" } }
        assertTrue(backend!!.requests.toString(), backend!!.requests.any { it.startsWith("DELETE /api/v1/member/events/EVT-201/assigns/") })
    }

}

/** Assign: step 3 sends no ticket while no contact is chosen for it. */
@RunWith(RobolectricTestRunner::class)
class TicketsAssignNoContactTest : AssignHarness() {
    @Test
    fun aTicketWithoutAContactCannotBeSent() {
        val flow = assignStep3()
        assertFalse(shows(flow, "Confirm"))
        click(flow, "Enter manually")
        type(flow, "First name", "Pat")
        click(flow, "Done")
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(shows(flow, "Confirm"))
        assertFalse(backend!!.requests.toString(), backend!!.requests.any { it.endsWith("/assigns") })
    }

}

/** Assign: a member who refuses the contacts permission is not asked again by itself, and may ask for their contacts again. */
@RunWith(RobolectricTestRunner::class)
class TicketsAssignContactsTest : AssignHarness() {
    @Test
    fun theContactsMayBeAskedForAgainAfterARefusal() {
        val flow = assignStep3()
        click(flow, "Add from my contacts")
        val first = waitFor("the contacts permission request") { shadowOf(flow).lastRequestedPermission }
        flow.onRequestPermissionsResult(first.requestCode, first.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertSame(first, shadowOf(flow).lastRequestedPermission)

        click(flow, "Add from my contacts")
        waitFor("a second request") { shadowOf(flow).lastRequestedPermission?.takeIf { it !== first } }
    }
}

/** Assign: the recipient opens a pending assignment from the events list's banner (its list covers the screen) and accepts it: its event joins their events, with its tickets. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class TicketsAssignRecipientTest : AssignHarness() {
    @Test
    fun theRecipientAcceptsAPendingAssignment() {
        val tickets = signedIn("past@example.com", "seasons-ago")
        click(tickets, "You have 3 tickets waiting")
        val list = waitFor("the pending list") { screens(tickets).firstOrNull { "Texans vs. Titans" in texts(it.semanticsOwner.unmergedRootSemanticsNode) }?.view }
        waitFor("the list to cover the screen") {
            val drawn = Bitmap.createBitmap(list.width, list.height, Bitmap.Config.ARGB_8888).also { list.draw(Canvas(it)) }
            (0 until list.height).all { drawn.getPixel(list.width - 1, it) == Color.WHITE }.takeIf { it }
        }
        click(tickets, "Texans vs. Colts")
        waitFor("the assignment's details") { backend!!.requests.firstOrNull { it == "GET /api/v1/member/assigns/EVT-101/ASG-1.json" } }
        click(tickets, "Accept")
        waitFor("the accepted toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it.contains("2") } }
        assertTrue(backend!!.requests.toString(), "POST /api/v1/member/assigns/EVT-101/ASG-1/accept" in backend!!.requests)
        waitFor("the banner to go") { screens(tickets).none { r -> "You have 3 tickets waiting" in texts(r.semanticsOwner.unmergedRootSemanticsNode) }.takeIf { it } }
        acceptedEvent(tickets, "TEXANS VS. COLTS", 2)
    }
}

/** Assign: the pending list, opened again after an assignment is dismissed, covers the screen once. */
@RunWith(RobolectricTestRunner::class)
class TicketsAssignListAgainTest : AssignHarness() {
    @Test
    fun thePendingListOpenedAgainReplacesItsEarlierOverlay() {
        val tickets = signedIn("past@example.com", "seasons-ago")
        val content = tickets.findViewById<ViewGroup>(android.R.id.content)
        val before = content.childCount
        repeat(2) {
            click(tickets, "You have 3 tickets waiting")
            click(tickets, "Texans vs. Colts")
            click(tickets, "Dismiss")
        }
        assertEquals(before + 1, content.childCount)
    }
}

/** Assign: a member's one pending assignment opens from the banner in its sheet, titled with its tickets, and is accepted from there: its event joins their events, with its tickets. */
@RunWith(RobolectricTestRunner::class)
class TicketsAssignSingleTest : AssignHarness() {
    @Test
    fun theRecipientAcceptsTheirOnePendingAssignmentFromItsSheet() {
        val tickets = signedIn("solo@example.com", "one-to-take")
        click(tickets, "You have 2 tickets waiting")
        val sheet = waitFor("the assignment's sheet") { screens(tickets).map { texts(it.semanticsOwner.unmergedRootSemanticsNode) }.firstOrNull { "Accept Tickets" in it } }
        assertTrue(sheet.toString(), "You have 2 tickets waiting" in sheet && sheet.none { '%' in it })
        click(tickets, "Accept Tickets")
        waitFor("the assignment's details") { backend!!.requests.firstOrNull { it == "GET /api/v1/member/assigns/EVT-301/ASG-3.json" } }
        click(tickets, "Accept")
        waitFor("the accepted toast") { ShadowToast.getTextOfLatestToast()?.takeIf { it.contains("2") } }
        assertTrue(backend!!.requests.toString(), "POST /api/v1/member/assigns/EVT-301/ASG-3/accept" in backend!!.requests)
        acceptedEvent(tickets, "TEXANS VS. BILLS", 2)
    }
}
