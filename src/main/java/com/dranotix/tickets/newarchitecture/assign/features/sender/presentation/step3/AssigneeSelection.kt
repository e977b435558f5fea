/*
 * Draws the step-3 assignee card for one ticket. It shows either a contact picker or the chosen
 * contact, depending on which of the two state objects is non-null. Every user action becomes an
 * AssignSenderEvents value handed to onEvent. Apart from remembered callbacks, the composable
 * holds no state, so the view changes only when the caller passes new contact and selected values.
 * The dependant-tickets confirmation area appears only once the selected state carries
 * dependantTickets.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.step3

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.dranotix.tickets.R
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.step3.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.AssignSenderEvents
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.AssignSenderState
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.common.DependantSection

@Composable
fun AssigneeSelection(
    ticket: Ticket,
    contact: AssignSenderState.Step3.AssigneeSelection.SelectContact?,
    selected: AssignSenderState.Step3.AssigneeSelection.ContactSelected?,
    onEvent: (event: AssignSenderEvents) -> Unit
) {
    val context = LocalContext.current
    // The country of the current configuration's locale goes into the EnterManually event. It is
    // also a remember key, so that callback is rebuilt if the locale changes.
    val systemCountryCode = context.resources.configuration.locale.country
    // A one-dp grey border for the card, using the same colour as the divider below the chosen
    // contact.
    val borderColor = BorderStroke(1.dp, Color(android.graphics.Color.parseColor("#d6d6d6")))
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(3.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White,
        ),
        border = borderColor
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            ConstraintLayout(modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp, end = 16.dp)) {
            }

            // The picker needs picker state and no chosen contact. If both are non-null, only the
            // selected view below is drawn. With contact set and selected null, the picker shows;
            // once a contact is chosen, the picker disappears.
            if (contact != null && selected == null) {
                // The remember(onEvent) callbacks keep the same lambda instances across
                // recompositions while onEvent stays the same. onContactChange and onCancel are
                // rebuilt each time because they capture ticket.
                ContactSelection(
                    onAddFromMyContacts = remember(onEvent) {
                        {
                            onEvent.invoke(AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.AddFromMyContacts.Click)
                        }
                    },
                    onEnterManually = remember(onEvent, systemCountryCode) {
                        {
                            onEvent.invoke(
                                AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.Click(
                                    systemCountryCode
                                )
                            )
                        }
                    },
                    recentContacts = contact.recentContacts,
                    onContactChange = {
                        onEvent.invoke(
                            AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.FromRecent.Select(
                                ticket,
                                it
                            )
                        )
                    },
                    onCancel = { onEvent.invoke(AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.Cancel(ticket)) }
                )
            }
            // This branch ignores contact entirely. It draws the chosen contact, a divider and,
            // when present, the dependant section.
            if (selected != null) {
                Column(modifier = Modifier.padding(start = 12.dp, end = 12.dp, bottom = 12.dp)) {

                    // The second argument is a no-op. The trailing lambda is the only action wired
                    // here, and it emits UnselectContact for this ticket.
                    Contact(selected.contact, {}
                    ) {
                        onEvent.invoke(
                            AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.UnselectContact(
                                ticket
                            )
                        )
                    }
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                top = 16.dp,
                                bottom = 8.dp
                            ),
                        color = Color(android.graphics.Color.parseColor("#d6d6d6"))
                    )
                    // A null dependantTickets hides the question and buttons completely. A
                    // non-null but empty value still shows them, since only null is checked.
                    if (selected.dependantTickets != null) {
                        val text = stringResource(R.string.tickets_assign_step3_dependants_question)
                        // The order of the branches matters. An edit operation always gets the
                        // update label, even for a phone contact. For example, isEditOperation
                        // true with type PHONE gives tickets_assign_update, not
                        // tickets_assign_send. Any non-phone contact outside an edit gets the
                        // confirm label.
                        val confirmText = when {
                            selected.isEditOperation -> stringResource(R.string.tickets_assign_update)
                            selected.contact.type == Contact.Type.PHONE -> stringResource(R.string.tickets_assign_send)
                            else -> stringResource(R.string.tickets_assign_confirm)
                        }
                        DependantSection(
                            modifier = Modifier,
                            text = text,
                            confirmText = confirmText,
                            dependantTickets = selected.dependantTickets,
                            preselectedTickets = selected.preselectedTickets,
                            isConfirmEnabled = selected.isConfirmButtonEnabled,
                            isEditOperation = selected.isEditOperation,
                            onSelectedTicketsChanged = {
                                onEvent.invoke(
                                    AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.SelectedDependantTicketsChanged(
                                        selected.contact,
                                        it
                                    )
                                )
                            },
                            onCancel = {
                                onEvent.invoke(
                                    AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.Cancel(
                                        ticket
                                    )
                                )
                            },
                            onConfirm = {
                                onEvent.invoke(
                                    when {
                                        // The same isEditOperation flag picks the label above and
                                        // the event sent here, so the label and the action match.
                                        // Edit sends preselectedTickets together with the tickets
                                        // chosen in the section, while Confirm sends the
                                        // originating ticket instead.
                                        selected.isEditOperation -> AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.Edit(
                                            selected.contact,
                                            selected.preselectedTickets,
                                            it
                                        )

                                        else -> AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.Confirm(
                                            selected.contact,
                                            ticket,
                                            it
                                        )
                                    }
                                )
                            },
                            isTicketsListVisible = selected.isTicketsListVisible,
                            onViewTicketsClicked = remember(onEvent) {
                                {
                                    // Only onEvent is a key here because the lambda uses nothing
                                    // but its argument, so reusing it cannot capture stale state.
                                    // The other section callbacks read selected or ticket, so they
                                    // are not remembered.
                                    onEvent.invoke(
                                        AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.SwitchTicketsVisibility(
                                            it
                                        )
                                    )
                                }
                            }
                        )
                    }
                }
            }
        }
    }
}
