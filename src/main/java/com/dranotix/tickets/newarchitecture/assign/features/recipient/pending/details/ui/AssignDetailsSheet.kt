/*
 * Compose layout for a pending assignment: a bold event name, then its date, place and ticket
 * count, then accept, learn-more and back actions handed to the caller's callbacks.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dranotix.tickets.R
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign

/** A pending assignment: the event, its date and place, the tickets; accept, learn more, back. */
@Composable
fun AssignDetailsSheet(uiModel: PendingAssign, onBack: () -> Unit, onAccept: () -> Unit, onLearnMore: () -> Unit, modifier: Modifier = Modifier) {
    Column(modifier.fillMaxWidth().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(uiModel.eventName, fontWeight = FontWeight.Bold)
        Text(uiModel.eventDate)
        // Empty location or city parts are dropped so no stray comma shows. For example, an empty
        // location with city "Austin" gives "Austin", and both empty give a blank line.
        Text(listOf(uiModel.eventLocation, uiModel.eventCity).filter { it.isNotEmpty() }.joinToString(", "))
        // The ticket count fills the banner string's format argument.
        Text(stringResource(R.string.tickets_assign_assign_banner_text, uiModel.ticketCount))
        Button(onClick = onAccept, modifier = Modifier.fillMaxWidth()) { Text(stringResource(R.string.tickets_accept_button_label)) }
        TextButton(onClick = onLearnMore) { Text(stringResource(R.string.tickets_assign_learn_more_link_label)) }
        // Back uses the events dialog's dismiss label.
        TextButton(onClick = onBack) { Text(stringResource(R.string.events_dialog_dismiss_button_text)) }
    }
}
