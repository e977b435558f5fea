/*
 * Shows pending transfers and assigns in a list that slides up into view, with a modal bottom
 * sheet for accepting or declining a chosen transfer invite. Tapping a transfer stores it in
 * selectedInvite and opens the sheet, which draws content only while an invite is selected.
 * Accepting calls acceptTicket on eventDetailsViewModel, then passes the invite, scope and sheet
 * state to onAcceptInvite along with a callback that sets list visibility. The list also hides
 * when an assign is accepted or an assign item is tapped.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.list.ui.screen

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue

import com.dranotix.tickets.eventlist.EventsViewModel
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.AssignDetailsViewModel
import com.dranotix.tickets.transfer.inapp.details.presentation.EventDetailsViewModel
import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterialApi::class)
@Composable
fun PendingTransferModal(
    eventsViewModel: EventsViewModel,
    eventDetailsViewModel: EventDetailsViewModel,
    assignDetailsViewModel: AssignDetailsViewModel,
    transferList: List<Invite>,
    assignList: List<PendingAssign>,
    onAcceptInvite: (Invite, CoroutineScope, ModalBottomSheetState, (Boolean) -> Unit) -> Unit
) {
    // Starts false so the first LaunchedEffect can flip it to true after the first composition,
    // which plays the slide-in enter animation rather than showing the list at once.
    var contentVisible by remember { mutableStateOf(false) }

    // Null while no transfer is picked; sheetContent then renders nothing.
    var selectedInvite by remember {
        mutableStateOf<Invite?>(null)
    }
    val assignState by assignDetailsViewModel.viewState.collectAsState()
    // skipHalfExpanded makes show() go from Hidden straight to Expanded, and confirmValueChange
    // lets every state change through, so drags and scrim taps can dismiss the sheet.
    val sheetState = rememberModalBottomSheetState(
        ModalBottomSheetValue.Hidden,
        confirmValueChange = { true },
        skipHalfExpanded = true
    )
    val coroutineScope = rememberCoroutineScope()

    // Keyed on Unit, so it runs once each time this composable enters composition.
    LaunchedEffect(Unit) {
        contentVisible = true
    }

    // Once an assign has been accepted, close the sheet and hide the list
    LaunchedEffect(assignState.accept) {
        // The effect restarts whenever accept changes, so a change back to null does nothing.
        if (assignState.accept != null) {
            sheetState.hide()
            contentVisible = false
        }
    }
    ModalBottomSheetLayout(
        sheetContent = {
            selectedInvite?.let { invite ->
                AcceptTransferBottomSheetContent(
                    eventsViewModel = eventsViewModel,
                    invite = invite,
                    onDecline = {
                        coroutineScope.launch {
                            // hide() suspends until the sheet has finished closing, so clearing
                            // the invite afterwards keeps the sheet content in place during the
                            // closing animation.
                            sheetState.hide()
                            selectedInvite = null
                        }
                    },
                    onAccept = {
                        eventDetailsViewModel.acceptTicket(
                            inviteId = invite.inviteId,
                            eventId = invite.eventId,
                            orderId = invite.orderId,
                            source = invite.source
                        )
                        onAcceptInvite(
                            invite,
                            coroutineScope,
                            sheetState
                        ) { visibility ->
                            contentVisible = visibility
                        }
                    }
                )
            }
        },
        sheetState = sheetState,
        content = {
            AnimatedVisibility(
                visible = contentVisible,
                enter = slideInVertically(
                    animationSpec = tween(durationMillis = 300),
                    initialOffsetY = { it }
                ),
                exit = fadeOut()
            ) {
                // The list gets both collections unchanged; transfers open the sheet, while
                // assigns close everything.
                PendingTransfersAssignsScreen(
                    viewModel = assignDetailsViewModel,
                    transferList = transferList,
                    assignList = assignList,
                    onTransferItemClick = { transfer ->
                        selectedInvite = transfer
                        coroutineScope.launch {
                            sheetState.show()
                        }
                    },
                    onAssignItemClick = {
                        contentVisible = false
                        coroutineScope.launch {
                            // Same order as decline: hide first, then clear the invite, in case a
                            // sheet is still open.
                            sheetState.hide()
                            selectedInvite = null
                        }
                    }
                )
            }
        }
    )
}
