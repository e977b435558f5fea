/*
 * Runs the sender's assign flow as one Compose screen backed by AssignSenderViewModel. On first
 * creation it reads the event id, name and tickets from the intent, converts them through the
 * platform bridge and starts the view model; after a recreation it skips that. AssignSenderScreen
 * collects viewState, shows the parts for the current step and sends each tap back as an
 * AssignSenderEvents value. Both navigator exits just finish the activity.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dranotix.tickets.R
import com.dranotix.tickets.assign.isRecipient
import com.dranotix.tickets.assign.mapToUI
import com.dranotix.tickets.assign.toAssignInProgress
import com.dranotix.tickets.di.TicketsSdkKoinComponent
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.sender.navigation.AssignSenderNavigator
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.step1.Options
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.step3.Step3Section
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.get

/**
 * The assign flow's screen, opened from a ticket's assign action with the event's tickets: step 1 asks whether the
 * member keeps a ticket, step 2 which one, step 3 sends the others to contacts.
 */
class AssignSenderActivity : ComponentActivity(), TicketsSdkKoinComponent, AssignSenderNavigator {
    /**
     * Koin ties the instance to this activity, so it and its state outlive a configuration change.
     */
    private val viewModel: AssignSenderViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A rotation keeps the started view model, so start runs only when there is no saved
        // state.
        if (savedInstanceState == null) {
            // getSerializableExtra returns an untyped value, hence the unchecked cast, and its
            // one-argument form is deprecated; a missing or mismatched extra becomes an empty
            // list.
            @Suppress("UNCHECKED_CAST", "DEPRECATION")
            val tickets = (intent.getSerializableExtra(EXTRA_TICKETS) as? ArrayList<EventTicket>).orEmpty()
            val psdkBridge = get<PSDKBridge>()
            val member = psdkBridge.currentUser
            // The full list builds the assignments in progress, while the shown list drops tickets
            // for which isRecipient matches the member's phone and e-mail and keeps one entry per
            // ticket id: two entries with id 7 become one.
            viewModel.start(
                intent.getStringExtra(EXTRA_EVENT_ID).orEmpty(),
                intent.getStringExtra(EXTRA_EVENT_NAME).orEmpty(),
                tickets.toAssignInProgress(psdkBridge),
                tickets.filterNot { it.isRecipient(member.phone, member.email) }.distinctBy { it.mTicketId }.map { it.mapToUI(psdkBridge) },
            )
        }
        // Runs on every creation, so after a recreation the screen is rebuilt from the view
        // model's state.
        setContent { MaterialTheme { AssignSenderScreen(viewModel, this) } }
    }

    /**
     * Both exits only close this activity; the back stack decides what the member sees next.
     */
    override fun toTransfer() = finish()

    override fun toMyTicketsScreen() = finish()

    companion object {
        private const val EXTRA_EVENT_ID = "assign_event_id"
        private const val EXTRA_EVENT_NAME = "assign_event_name"
        private const val EXTRA_TICKETS = "assign_event_tickets"

        // Wraps tickets in an ArrayList because putExtra needs a Serializable; EventTicket has to
        // be serializable too.
        fun intent(context: Context, eventId: String, eventName: String, tickets: List<EventTicket>): Intent =
            Intent(context, AssignSenderActivity::class.java)
                .putExtra(EXTRA_EVENT_ID, eventId)
                .putExtra(EXTRA_EVENT_NAME, eventName)
                .putExtra(EXTRA_TICKETS, ArrayList(tickets))
    }
}

/** The flow's steps, as far as the member has come. */
@Composable
fun AssignSenderScreen(viewModel: AssignSenderViewModel, navigator: AssignSenderNavigator) {
    // Each new viewState value recomposes the whole screen.
    val state by viewModel.viewState.collectAsState()
    Column(Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        (state.viewStatus as? AssignSenderState.ViewStatus.Error)?.let { Text(it.message, color = MaterialTheme.colorScheme.error) }
        if (state.stepper == 1) {
            Options(
                onYesCallback = { viewModel.onEvent(AssignSenderEvents.OnAttending(true)) },
                onNoCallback = { viewModel.onEvent(AssignSenderEvents.OnAttending(false)) },
            )
        }
        // Needs both step2 data and stepper at 2; the kept-ticket row below reads step2 again at
        // step 3.
        state.step2?.takeIf { state.stepper == 2 }?.let { step2 ->
            step2.tickets.forEach { ticket ->
                Row(Modifier.fillMaxWidth().clickable { viewModel.onEvent(AssignSenderEvents.OnOwner.Select(ticket)) }, verticalAlignment = Alignment.CenterVertically) {
                    // onClick is null so the row's clickable takes the tap; selection is matched
                    // by id, not by object.
                    RadioButton(selected = step2.selectedTicket?.id == ticket.id, onClick = null)
                    Text(ticket.seatInformation)
                }
            }
            // Disabled until a ticket is picked, so Confirm never leaves this button without a
            // selection.
            Button(onClick = { viewModel.onEvent(AssignSenderEvents.OnOwner.Confirm) }, enabled = step2.selectedTicket != null) {
                Text(stringResource(R.string.tickets_assign_confirm))
            }
        }
        // the member's own ticket, once kept, can be chosen again
        state.step2?.confirmed?.takeIf { state.stepper == 3 }?.let { kept ->
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(kept.ticket.seatInformation, Modifier.weight(1f))
                // The row shows only while stepper is 3, so it goes away when the step changes.
                TextButton(onClick = { viewModel.onEvent(AssignSenderEvents.OnOwner.Edit) }) { Text(stringResource(R.string.tickets_assign_change)) }
            }
        }
        // Shown whenever step3 is set, whatever stepper is; it gets the event sink and the
        // navigator to send events and leave the flow.
        state.step3?.let { Step3Section(it, viewModel::onEvent, navigator) }
    }
}
