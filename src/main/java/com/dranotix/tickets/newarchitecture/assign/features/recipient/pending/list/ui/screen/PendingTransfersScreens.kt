/*
 * Compose screens for the recipient: a sheet to accept or decline a transfer invite, and a lazy
 * list with pending transfers first and pending assignments after them. Tapping an assignment
 * first records it in AssignDetailsViewModel and then calls back, so the details screen can read
 * which assignment it was opened for and from where.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.list.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Button
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dranotix.tickets.R
import com.dranotix.tickets.eventlist.EventsViewModel
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.model.AssignDetailsSource
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.AssignDetailsViewModel
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite

/** The accept-transfer sheet: the transfer's event and tickets; decline or accept. */
@Composable
fun AcceptTransferBottomSheetContent(eventsViewModel: EventsViewModel, invite: Invite, onDecline: () -> Unit, onAccept: () -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // A null event name shows as an empty title.
        Text(invite.eventName.orEmpty(), fontWeight = FontWeight.Bold)
        // Joins the date, time and place that are not null with a middle dot. For example, date
        // and place alone give "date · place", and all null give an empty line.
        Text(listOfNotNull(invite.eventDate?.date, invite.eventDate?.time, invite.eventPlace).joinToString(" · "))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Decline uses the same dismiss label as the assignment sheet's back action.
            OutlinedButton(onClick = onDecline) { Text(stringResource(R.string.events_dialog_dismiss_button_text)) }
            Button(onClick = onAccept) { Text(stringResource(R.string.tickets_accept_button_label)) }
        }
    }
}

/** The pending transfers and assignments; a tap opens one. */
@Composable
fun PendingTransfersAssignsScreen(
    viewModel: AssignDetailsViewModel,
    transferList: List<Invite>,
    assignList: List<PendingAssign>,
    onTransferItemClick: (Invite) -> Unit,
    onAssignItemClick: (PendingAssign) -> Unit,
) {
    // The white background fills the whole screen behind both groups of rows.
    LazyColumn(Modifier.fillMaxSize().background(Color.White)) {
        // Transfers come first, and each row's click passes the Invite itself.
        items(transferList) { transfer ->
            Text(transfer.eventName.orEmpty(), Modifier.fillMaxWidth().clickable { onTransferItemClick(transfer) }.padding(16.dp))
        }
        items(assignList) { assign ->
            Text(assign.eventName, Modifier.fillMaxWidth().clickable {
                // Recorded before the callback so the details screen finds the tapped assignment
                // with the transfers-list flow; no position is known here, so it passes null.
                viewModel.onDisplayDetails(assign, null, AssignDetailsSource.ASSIGN_ACCEPT_TRANSFERS_LIST_FLOW)
                onAssignItemClick(assign)
            }.padding(16.dp))
        }
    }
}
