/*
 * Renders step 3 of the ticket-assign sender flow as one card and turns every user action into an
 * AssignSenderEvents value passed to onEvent, so viewState alone decides what is drawn. The card
 * body is chosen in a fixed order: the per-ticket assignee editor when assigneeSelection is set,
 * then the confirmed list with its assignees and send or cancel notifications when confirmed is
 * set, and otherwise a plain list of AVAILABLE tickets. Modal sheets and dialogs are drawn above
 * the card whenever their flag or nullable field in viewState is set, and each close or confirm
 * only sends an event back. Four activity-result launchers connect platform screens to the flow:
 * the READ_CONTACTS permission, the contact picker, and two message-composer returns. Navigation
 * flags call the navigator directly during composition and then send OnResetNavigations.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.step3

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.provider.ContactsContract
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.content.PermissionChecker

import com.dranotix.tickets.R
import com.dranotix.tickets.newarchitecture.assign.common.ui.WarningSheet
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.ui.CountriesSelectorParams
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.AssignUpdateIncomplete
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAcceptTicketsMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTransferSentMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.navigation.AssignSenderNavigator
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.AssignSenderEvents
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.AssignSenderState
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.common.NoTicketsAvailable
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.common.NotificationSheet
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.common.TicketNonSelectable
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.common.TicketSelectable

/**
 * The only state kept here is the remembered launchers and sheet states; every branch reads
 * viewState, so a new state from the caller recomposes the whole section. The opt-in is required
 * because rememberModalBottomSheetState is marked experimental in Material3.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun Step3Section(
    viewState: AssignSenderState.Step3,
    onEvent: (AssignSenderEvents) -> Unit,
    navigator: AssignSenderNavigator
) {

    // region local variables

    val localContext = LocalContext.current

    // endregion local variables

    // region launcher for message composer

    val contactViewLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // The result code and data are not read, so any return from the composer, whether a
            // message was sent or not, produces MessageComposerClosed. A separate launcher handles
            // the cancelled-transfer composer so that each return maps to its own event.
            onEvent(AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.MessageComposerClosed)
        }

    // endregion launcher for message composer

    // region launcher for cancel transfer message composer

    val cancelTransferContactViewLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            // Same shape as the launcher above, but the return is reported as
            // MessageComposerClosedForTransferCancelled; the launcher used depends on which
            // notification in confirmed is being shown.
            onEvent(AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.MessageComposerClosedForTransferCancelled)
        }

    // endregion launcher for cancel transfer message composer

    // region Native pickers

    // contact picker launcher
    val contactPickerLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.StartActivityForResult()) { activityResult ->
            if (activityResult.resultCode == Activity.RESULT_OK) {
                // An event is sent only when the picker returns RESULT_OK with a contact URI. A
                // result without data sends nothing; a cancelled pick sends Dismiss.
                activityResult.data?.data?.let { contactUri ->
                    onEvent(
                        AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.AddFromMyContacts.RequestContactDetails(
                            contactUri
                        )
                    )
                }
            } else {
                // Reached for any result code other than RESULT_OK, not only a user cancel, so
                // every non-OK return closes the native-contacts path the same way.
                onEvent(AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.AddFromMyContacts.Dismiss)
            }
        }

    // permission request
    val contactPickerPermissionLauncher =
        rememberLauncherForActivityResult(ActivityResultContracts.RequestPermission()) {
            // The picker is launched only when the permission is granted. A denial sends Dismiss.
            if (it) contactPickerLauncher.launch(
                Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.Contacts.CONTENT_URI
                )
            ) else onEvent(AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.AddFromMyContacts.Dismiss)
        }

    // endregion Native pickers

    // region local composable variables

    val warningModalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )
    // Partial expansion is allowed for this sheet and for the warning sheet state above, while the
    // two states below open straight to full height.
    val notificationModalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = false
    )
    // Passed only to NewContact, which handles manual phone or mail entry.
    val modalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )
    // Shared by the reassign-confirmation dialog and the update-incomplete dialog. Both are
    // CancelTransferDialog instances and use this same state object if both fields are set at
    // once.
    val alertDialogModalBottomSheetState = rememberModalBottomSheetState(
        skipPartiallyExpanded = true
    )

    // endregion local variables

    // region modal view states

    if (viewState.startTransferFlow) {
        // This call runs in the composition body, not inside an effect, so the navigator is called
        // on every composition in which startTransferFlow is true. The reset event sent right
        // after is the only signal this composable gives to end that.
        navigator.toTransfer()
        onEvent(AssignSenderEvents.OnResetNavigations)
    }

    // The warning sheet state is shared by this sheet, the two below it and the cancel-transfer
    // dialog. Dismissing and pressing OK send the same event, so the state holder cannot tell them
    // apart.
    if (viewState.showNoTransferrableTicketsError) {
        val title = stringResource(id = R.string.tickets_assign_transfer_disabled_title)
        val message = stringResource(id = R.string.tickets_assign_transfer_disabled_msg)
        val actionButtonText = stringResource(id = R.string.tickets_assign_ok)
        WarningSheet(
            sheetState = warningModalBottomSheetState,
            title = title,
            message = message,
            okButtonTitle = actionButtonText,
            onDismissRequest = { onEvent(AssignSenderEvents.OnAssignee.DismissNoTransferrableTicketsError) },
            onOkButtonClicked = { onEvent(AssignSenderEvents.OnAssignee.DismissNoTransferrableTicketsError) }
        )
    }

    // Same pattern with a Continue label. Both paths send
    // DismissNoTicketsAvailableForTransferWarning, so the button text does not lead to a distinct
    // event.
    if (viewState.showTransferWarning) {
        val title = stringResource(id = R.string.tickets_assign_step3_no_tickets_transferrable)
        val message =
            stringResource(id = R.string.tickets_assign_step3_no_tickets_transferrable_msg)
        val actionButtonText = stringResource(id = R.string.tickets_assign_continue)
        WarningSheet(
            sheetState = warningModalBottomSheetState,
            title = title,
            message = message,
            okButtonTitle = actionButtonText,
            onDismissRequest = { onEvent(AssignSenderEvents.OnAssignee.DismissNoTicketsAvailableForTransferWarning) },
            onOkButtonClicked = { onEvent(AssignSenderEvents.OnAssignee.DismissNoTicketsAvailableForTransferWarning) }
        )
    }

    // The flag sits directly on Step3, but its dismissal event belongs to the Confirmed group.
    // Dismiss and OK again share one event.
    if (viewState.showEditInProgressWarning) {
        val title = stringResource(id = R.string.tickets_assign_edit_in_progress_warning_title)
        val message =
            stringResource(id = R.string.tickets_assign_edit_in_progress_warning_message)
        val actionButtonText = stringResource(id = R.string.tickets_assign_ok)
        WarningSheet(
            sheetState = warningModalBottomSheetState,
            title = title,
            message = message,
            okButtonTitle = actionButtonText,
            onDismissRequest = { onEvent(AssignSenderEvents.OnAssignee.Confirmed.OnDismissEditInProgressWarning) },
            onOkButtonClicked = { onEvent(AssignSenderEvents.OnAssignee.Confirmed.OnDismissEditInProgressWarning) }
        )
    }

    // apply exposes the pending cancellation's contact and ticket as this, so both callbacks close
    // over the same pair. Only Confirm carries them; Dismiss sends no data.
    viewState.confirmed?.showCancelTransferDialog?.apply {
        val title = stringResource(id = R.string.tickets_assign_step3_cancel_assigned)
        // First and last name are joined into one format argument with a single space, e.g. first
        // A and last B become "A B". The already-assigned message below passes them as two
        // separate arguments instead.
        val message =
            stringResource(
                id = R.string.tickets_assign_step3_cancel_access_message,
                "${this.contact.firstName} ${this.contact.lastName}"
            )
        val actionButtonText = stringResource(id = R.string.tickets_assign_close)
        val confirmButtonText = stringResource(id = R.string.tickets_assign_step3_cancel_yes)
        CancelTransferDialog(
            sheetState = warningModalBottomSheetState,
            title = title,
            message = message,
            actionButtonTitle = actionButtonText,
            confirmButtonTitle = confirmButtonText,
            onDismissRequest = { onEvent(AssignSenderEvents.OnAssignee.Confirmed.CancelTransferDialog.Dismiss) },
            onConfirmButtonClicked = {
                onEvent(
                    AssignSenderEvents.OnAssignee.Confirmed.CancelTransferDialog.Confirm(
                        this.contact,
                        this.ticket
                    )
                )
            }
        )
    }

    // Drawn with its own notification sheet state, so it does not share state with the warning
    // sheets. The sheet offers only a dismiss path, which sends DismissUnableToAssignSeatWarning,
    // and the message takes first and last name as two arguments.
    viewState.assigneeSelection?.contactAlreadyAssignedError?.apply {
        val title = stringResource(id = R.string.tickets_assign_step3_no_tickets_assignable)
        val message = stringResource(
            id = R.string.tickets_assign_step3_ticket_assigned_message,
            this.contact.firstName,
            this.contact.lastName
        )
        NotificationSheet(
            sheetState = notificationModalBottomSheetState,
            title = title,
            message = message,
            onDismissRequest = { onEvent(AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.DismissUnableToAssignSeatWarning) }
        )
    }

    // The message uses only the first names of the previous and updated contacts. Both buttons
    // send EditContact with the updated contact and the preselected tickets and differ only in the
    // last argument: true from the dismiss path, false from the confirm button. Back press sends a
    // separate event that carries no contact.
    viewState.assigneeSelection?.contactSelected?.showConfirmContactEditDialog?.apply {
        val title = stringResource(id = R.string.tickets_assign_step3_reassign_tickets_title)
        val message = stringResource(
            id = R.string.tickets_assign_step3_reassign_tickets_message,
            this.previousContact.firstName,
            this.updatedContact.firstName
        )
        val actionButtonText = stringResource(id = R.string.tickets_assign_step3_reassign_cancel)
        val confirmButtonText = stringResource(id = R.string.tickets_assign_step3_reassign_send_all)
        // The !! inside the callbacks re-read the same assigneeSelection and contactSelected chain
        // that guarded this block, through the viewState captured by this composition's lambdas.
        CancelTransferDialog(
            sheetState = alertDialogModalBottomSheetState,
            title = title,
            message = message,
            actionButtonTitle = actionButtonText,
            confirmButtonTitle = confirmButtonText,
            onDismissRequest = {
                onEvent(
                    AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.EditContact(
                        this.updatedContact,
                        viewState.assigneeSelection!!.contactSelected!!.preselectedTickets,
                        true
                    )
                )
            },
            onConfirmButtonClicked = {
                onEvent(
                    AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.EditContact(
                        this.updatedContact,
                        viewState.assigneeSelection!!.contactSelected!!.preselectedTickets,
                        false
                    )
                )
            },
            onBackPressed = {
                onEvent(AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.DismissConfirmContactEditDialog)
            }
        )
    }
    // The dialog text and both actions depend on which AssignUpdateIncomplete case is set. The
    // case with a contact offers going back and editing. The case without one can only be
    // dismissed.
    viewState.assigneeSelection?.contactSelected?.assignUpdateIncompleteDialog?.apply {

        val title =
            stringResource(id = R.string.tickets_assign_step3_assign_update_incomplete_title)

        // The when has no else, so as an expression it compiles only if these two branches cover
        // AssignUpdateIncomplete; any new subtype would need a branch here.
        val message = when (this) {
            is AssignUpdateIncomplete.ReassignToOriginalRecipientSuccess -> stringResource(
                id = R.string.tickets_assign_step3_assign_update_incomplete_message,
                this.contact.firstName,
                this.contact.lastName
            )

            // Matched by equality rather than with is, so this case is a single value that carries
            // no contact, and its message takes no arguments.
            AssignUpdateIncomplete.ReassignToOriginalRecipientFailed ->
                stringResource(id = R.string.tickets_assign_step3_assign_update_incomplete_unassigned_message)
        }

        val actionButtonText =
            stringResource(id = R.string.tickets_assign_step3_assign_update_incomplete_go_back)

        val confirmButtonText =
            stringResource(id = R.string.tickets_assign_step3_assign_update_incomplete_edit)

        // Each callback repeats the type test on this, so the event sent is picked when the button
        // is pressed, from the same case that chose the message.
        CancelTransferDialog(
            sheetState = alertDialogModalBottomSheetState,
            title = title,
            message = message,
            actionButtonTitle = actionButtonText,
            confirmButtonTitle = confirmButtonText,
            onDismissRequest = {
                if (this is AssignUpdateIncomplete.ReassignToOriginalRecipientSuccess) {
                    // GoBack is sent only for the case that carries a contact.
                    onEvent(
                        AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.AssignUpdateIncomplete.GoBack
                    )
                } else {
                    // For the Failed case, dismissing sends CloseEdit instead.
                    onEvent(
                        AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.AssignUpdateIncomplete.CloseEdit
                    )
                }
            },
            onConfirmButtonClicked = if (this is AssignUpdateIncomplete.ReassignToOriginalRecipientSuccess) {
                {
                    onEvent(
                        AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.AssignUpdateIncomplete.Edit
                    )
                }
            } else {
                // No confirm action is passed for the Failed case, so this dialog gets only the
                // dismiss path.
                null
            }
        )
    }

    // endregion modal view states

    // region composable layouts
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = RoundedCornerShape(3.dp),
        colors = CardDefaults.cardColors(containerColor = Color.White),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 10.dp
        ),
    ) {

        // region whole column

        Column {
            // Top section with full width color
            if (viewState.isCompleted()) {
                // A 6 dp colored strip is drawn across the top only while isCompleted() returns
                // true. It sits outside the padded column below, so it spans the card from edge to
                // edge.
                Box(
                    modifier = Modifier
                        .height(6.dp) // Height of the colored section
                        .fillMaxWidth()
                        .background(
                            Color(android.graphics.Color.parseColor("#19a469"))
                        ) // Color of the top section
                )
            }

            // All text, ticket rows and pickers sit inside this 16 dp padding.
            Column(
                modifier = Modifier
                    .padding(16.dp),
            ) {
                // region texts
                Text(
                    text = stringResource(id = R.string.tickets_assign_step3),
                    color = Color(android.graphics.Color.parseColor("#646464")),
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(
                    modifier = Modifier.height(8.dp)
                )
                Text(
                    text = stringResource(id = R.string.tickets_assign_step3_assign_tickets),
                    color = Color(android.graphics.Color.parseColor("#121212")),
                    style = MaterialTheme.typography.titleMedium
                )

                Spacer(
                    modifier = Modifier.height(8.dp)
                )

                Text(
                    text = stringResource(id = R.string.tickets_assign_step3_assign_tickets_msg),
                    color = Color(android.graphics.Color.parseColor("#646464")),
                    style = MaterialTheme.typography.bodyMedium
                )

                Spacer(
                    modifier = Modifier.height(8.dp)
                )

                // Modifier order matters here: background is drawn over the whole row including
                // its padding, but clickable comes after padding, so only the inner content area
                // reacts to taps.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(
                            color = Color(android.graphics.Color.parseColor("#f6f6f6")),
                            shape = RoundedCornerShape(3.dp)
                        )
                        .padding(horizontal = 16.dp, vertical = 12.dp)
                        .clickable {
                            // This row is outside the three-way branch below, so it can be tapped
                            // whichever body is shown.
                            onEvent(AssignSenderEvents.OnAssignee.RequestStartTransfer)
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.info),
                        contentDescription = "",
                        contentScale = ContentScale.Crop,
                    )
                    Spacer(
                        modifier = Modifier.width(8.dp)
                    )
                    // weight(1f) gives the text all the width left after the two icons and
                    // spacers, which keeps the chevron at the end of the row.
                    Text(
                        text = stringResource(id = R.string.tickets_assign_step3_transfer_ticket_sold),
                        modifier = Modifier
                            .weight(1f),
                        color = Color(android.graphics.Color.parseColor("#121212")),
                        style = MaterialTheme.typography.bodyMedium
                    )
                    Spacer(
                        modifier = Modifier.width(8.dp)
                    )
                    Image(
                        painter = painterResource(id = R.drawable.chevron),
                        contentDescription = "",
                        contentScale = ContentScale.Crop,
                    )
                    // arrow
                }

                Spacer(
                    modifier = Modifier.height(8.dp)
                )

                // endregion texts

                if (viewState.assigneeSelection != null) {
                    // region Assignee Selection

                    viewState.assigneeSelection!!.tickets?.forEachIndexed { i, ticket ->
                        Spacer(
                            modifier = Modifier.height(8.dp)
                        )
                        // Compared with == false, so a null contactSelected gives false rather
                        // than failing. Example: contactSelected present with isEditOperation
                        // false and status AVAILABLE gives true; isEditOperation true, or any
                        // other status, gives false.
                        val showReadOnlyCard =
                            (viewState.assigneeSelection!!.contactSelected?.isEditOperation == false && ticket.ticket.status == Ticket.Status.AVAILABLE)

                        // Only the selected ticket gets the full assignee editor. Other tickets
                        // appear as read-only cards when showReadOnlyCard holds, and otherwise are
                        // not drawn at all.
                        if (ticket.isSelected) {
                            // Receives selectContact and contactSelected from assigneeSelection;
                            // each may be null, as the ?. accesses on both elsewhere in this
                            // function show.
                            AssigneeSelection(
                                ticket.ticket,
                                contact = viewState.assigneeSelection!!.selectContact,
                                selected = viewState.assigneeSelection!!.contactSelected,
                                onEvent = onEvent
                            )
                        } else if (showReadOnlyCard) {
                            TicketNonSelectable(ticket = ticket.ticket)
                        }

                        // A divider follows each drawn card except the one at the last index of
                        // the full tickets list.
                        if ((ticket.isSelected || showReadOnlyCard) && i < viewState.assigneeSelection!!.tickets!!.size - 1) {
                            Divider(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(top = 8.dp, bottom = 8.dp),
                                color = Color(android.graphics.Color.parseColor("#d6d6d6"))
                            )
                        }

                    }

                    // The source picks how the new assignee is entered: Native goes through the
                    // device contacts, Phone and Mail show the manual-entry sheet. The
                    // LaunchedEffect below is keyed on showContactPicker and composed only while
                    // it is true, so the picker or permission request starts once each time the
                    // flag turns true, not on every recomposition.
                    viewState.assigneeSelection!!.selectContact?.source?.apply {
                        when (this) {
                            is AssignSenderState.Step3.AssigneeSelection.SelectContact.Source.Native -> {
                                // open the picker if permitted, otherwise request permission
                                if (this.showContactPicker) LaunchedEffect(this.showContactPicker) {

                                    // When showContactPicker becomes true, the picker opens directly
                                    // when READ_CONTACTS is already granted. Otherwise the
                                    // permission is requested first, and the picker is opened from
                                    // the permission callback only if the user grants it.
                                    if (PermissionChecker.checkSelfPermission(
                                            localContext,
                                            Manifest.permission.READ_CONTACTS
                                        ) == PermissionChecker.PERMISSION_GRANTED
                                    ) {
                                        // launch the contact picker
                                        contactPickerLauncher.launch(
                                            Intent(
                                                Intent.ACTION_PICK,
                                                ContactsContract.Contacts.CONTENT_URI
                                            )
                                        )
                                    } else {
                                        // request permission
                                        contactPickerPermissionLauncher.launch(
                                            Manifest.permission.READ_CONTACTS
                                        )
                                    }
                                }
                                // Shows the entries held in contactDetails whenever it is
                                // non-null. Picking one sends SelectContact with that entry;
                                // dismissing sends the same Dismiss used by the picker and
                                // permission callbacks.
                                this.contactDetails?.apply {
                                    ContactSelectionDialog(
                                        contacts = this,
                                        onContactSelected = {
                                            onEvent(
                                                AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.AddFromMyContacts.SelectContact(
                                                    it
                                                )
                                            )
                                        },
                                        onDismiss = {
                                            onEvent(AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.AddFromMyContacts.Dismiss)
                                        }
                                    )
                                }
                            }

                            is AssignSenderState.Step3.AssigneeSelection.SelectContact.Source.Phone,
                            is AssignSenderState.Step3.AssigneeSelection.SelectContact.Source.Mail -> {
                                // contactType is the same source as this, read again through the
                                // !! chain on assigneeSelection and selectContact.
                                NewContact(
                                    modalBottomSheetState = modalBottomSheetState,
                                    contactType = viewState.assigneeSelection!!.selectContact!!.source,
                                    onTypeSelected = {
                                        when (it) {
                                            // Mail needs no argument, unlike the phone option
                                            // below.
                                            Contact.Type.MAIL -> onEvent(
                                                AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.UseMail
                                            )

                                            Contact.Type.PHONE -> {
                                                // Carries the country of the current configuration
                                                // locale, e.g. "US" for an en_US locale.
                                                onEvent(
                                                    AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.UsePhone(
                                                        localContext.resources.configuration.locale.country
                                                    )
                                                )
                                            }
                                        }
                                    },
                                    onCancelClicked = {
                                        onEvent(AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.Cancel)
                                    },
                                    onContactConfirmed = {
                                        onEvent(
                                            AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.Confirm(
                                                it
                                            )
                                        )
                                    },
                                    countriesSelectorParams = this.let {
                                        // Country selector params are built only for a Phone
                                        // source that has both defaultCountry and countryOptions;
                                        // a Mail source, or a Phone source missing either value,
                                        // gives null.
                                        val phoneSource =
                                            it as? AssignSenderState.Step3.AssigneeSelection.SelectContact.Source.Phone
                                        val defaultCountry = phoneSource?.defaultCountry
                                        val countryOptions = phoneSource?.countryOptions
                                        if (phoneSource != null && defaultCountry != null && countryOptions != null) {
                                            // isDropDownVisible mirrors isCountrySelectorOpened,
                                            // and opening, choosing and closing each send an
                                            // event, so the dropdown's open state is read from
                                            // viewState rather than kept locally.
                                            // openCountrySelector sends the current
                                            // defaultCountry.
                                            CountriesSelectorParams(
                                                selectedCountryOption = defaultCountry,
                                                countryOptionsList = countryOptions,
                                                isDropDownVisible = phoneSource.isCountrySelectorOpened,
                                                openCountrySelector = {
                                                    onEvent(AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.OpenCountrySelector(
                                                        phoneSource.defaultCountry
                                                    ))
                                                },
                                                selectCountryOption = {
                                                    onEvent(AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.SelectCountryOption(
                                                        it
                                                    ))
                                                },
                                                dismissCountrySelector = {
                                                    onEvent(AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.DismissCountrySelector)
                                                }
                                            )
                                        } else null

                                    }
                                )
                            }
                        }
                    }

                    // endregion Assignee Selection
                } else if (viewState.confirmed != null) {

                    // region tickets available , assigned

                    val ticketsAvailableForAssignment = viewState.confirmed!!.tickets.filter {
                        // Keeps a ticket that has an assignee whatever its status, and an
                        // unassigned ticket only if it is AVAILABLE. Example: an assigned ticket
                        // with a non-AVAILABLE status stays, while the same ticket without an
                        // assignee is dropped.
                        it.assignee != null || it.ticket.status == Ticket.Status.AVAILABLE
                    }

                    // The empty view is shown when the filter leaves nothing, even if
                    // confirmed.tickets itself is not empty.
                    if (ticketsAvailableForAssignment.isEmpty()) {
                        NoTicketsAvailable()
                    } else {
                        ticketsAvailableForAssignment.forEachIndexed { i, ticket ->
                            Spacer(
                                modifier = Modifier.height(8.dp)
                            )
                            // Assigned tickets show the confirmed assignee with delete and edit
                            // actions; Delete carries the contact and its selected ticket, Edit
                            // only the contact.
                            if (ticket.assignee != null) {
                                // Held in a local so both lambdas below use this assignee's
                                // contact and ticket.
                                val assignee = ticket.assignee!!
                                ConfirmedAssignee(
                                    assignee,
                                    onDelete = {
                                        onEvent(
                                            AssignSenderEvents.OnAssignee.Confirmed.Delete(
                                                assignee.contact,
                                                assignee.selectedTicket
                                            )
                                        )
                                    },
                                    onEdit = {
                                        onEvent(
                                            AssignSenderEvents.OnAssignee.Confirmed.Edit(
                                                assignee.contact
                                            )
                                        )
                                    }
                                )
                            } else {
                                // Unassigned AVAILABLE tickets get an assign button; the ticket
                                // sent with Assign is whatever TicketSelectable passes to the
                                // callback.
                                TicketSelectable(
                                    ticket.ticket,
                                    actionButtonTitle = stringResource(id = R.string.tickets_assign_step3_assign_this_ticket),
                                    onActionButtonClick = {
                                        onEvent(
                                            AssignSenderEvents.OnAssignee.SelectTicket.Assign(
                                                it
                                            )
                                        )
                                    })
                            }

                            // The index here runs over the filtered list, so dividers fall only
                            // between drawn entries. The top padding is 16 dp, unlike the 8 dp in
                            // the selection branch.
                            if (i < ticketsAvailableForAssignment.size - 1) {
                                Divider(
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .padding(top = 16.dp, bottom = 8.dp),
                                    color = Color(android.graphics.Color.parseColor("#d6d6d6"))
                                )
                            }
                        }
                    }

                    // While transferSentNotification is set, a message composer is built from its
                    // toast and mail-or-SMS parts. The toast text is produced only for a
                    // TransferSent toast and the prefill only for TicketsAccepted; any other
                    // subtype gives null for that part. contactViewLauncher is passed, so a
                    // composer started through it reports MessageComposerClosed when it returns.
                    viewState.confirmed!!.transferSentNotification?.apply {
                        MessageComposer(
                            launcher = contactViewLauncher,
                            message = when (this.toastMessage) {
                                is AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification.ToastMessage.TransferSent -> {
                                    // NewAssign yields a message that names the channel and the
                                    // contact; UpdatedAssign yields a fixed text with no
                                    // arguments.
                                    when (this.toastMessage.message) {
                                        is GetTransferSentMessageUseCase.TransferSentMessage.NewAssign -> {
                                            // The branches cover MAIL, PHONE and null with no
                                            // else, so as an expression this handles the nullable
                                            // contact type completely; a null type falls back to
                                            // the default label.
                                            val accepterType = when (this.toastMessage.message.contactType) {
                                                Contact.Type.MAIL -> stringResource(id = R.string.tickets_assign_email)
                                                Contact.Type.PHONE -> stringResource(id = R.string.tickets_assign_sms)
                                                null -> stringResource(id = R.string.tickets_assign_default_value)
                                            }
                                            // The format takes the channel label first and then
                                            // contactName.
                                            stringResource(
                                                id = R.string.tickets_assign_contact_message,
                                                accepterType,
                                                this.toastMessage.message.contactName
                                            )
                                        }

                                        // Matched by equality, so UpdatedAssign is a single value
                                        // with no name to show.
                                        GetTransferSentMessageUseCase.TransferSentMessage.UpdatedAssign -> stringResource(
                                            id = R.string.tickets_assign_step3_tickets_updated,
                                        )
                                    }
                                }

                                else -> null
                            },
                            onSentDismiss = {
                                onEvent(AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.NotificationSent)
                            },
                            toastMessageRecipient = this.contact,
                            prefillMessage = when (this.mailOrSmsMessage) {
                                is AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification.MailOrSmsMessage.TicketsAccepted -> {
                                    when (this.mailOrSmsMessage.message) {
                                        is GetAcceptTicketsMessageUseCase.AcceptedTicketsMessage.NewAssign -> {
                                            // Two formatted strings joined with one space: the
                                            // first takes the transferred ticket count and the
                                            // event name, the second the url.
                                            stringResource(
                                                id = R.string.tickets_assign_ticket_transfer_message,
                                                this.mailOrSmsMessage.message.ticketsTransferredCount,
                                                this.mailOrSmsMessage.message.eventName
                                            ) + " " + stringResource(
                                                id = R.string.tickets_assign_accept_assignment_message,
                                                this.mailOrSmsMessage.message.url
                                            )
                                        }

                                        is GetAcceptTicketsMessageUseCase.AcceptedTicketsMessage.UpdatedAssign -> {
                                            // The updated case uses one string with the event name
                                            // and url and no ticket count.
                                            stringResource(
                                                id = R.string.tickets_assign_step3_tickets_updated_assign,
                                                this.mailOrSmsMessage.message.eventName,
                                                this.mailOrSmsMessage.message.url
                                            )
                                        }
                                    }
                                }

                                else -> null
                            }
                        )
                    }

                    // Mirrors the sent notification but passes cancelTransferContactViewLauncher,
                    // so a composer return reports MessageComposerClosedForTransferCancelled. The
                    // toast is set only for TransferCancelled and the prefill only for
                    // TicketsCancelled.
                    viewState.confirmed!!.transferCancelledNotification?.apply {
                        MessageComposer(
                            launcher = cancelTransferContactViewLauncher,
                            message = when (this.toastMessage) {

                                is AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification.ToastMessage.TransferCancelled -> {
                                    // Fixed text; the contact is passed separately as
                                    // toastMessageRecipient.
                                    stringResource(
                                        id = R.string.tickets_assign_assignment_cancelled,
                                    )
                                }

                                else -> null
                            },
                            onSentDismiss = {
                                onEvent(AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.TransferCancelledNotified)
                            },
                            toastMessageRecipient = this.contact,
                            prefillMessage = when (this.mailOrSmsMessage) {
                                is AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification.MailOrSmsMessage.TicketsCancelled -> {
                                    // Takes the count and the event name only; no url is appended,
                                    // unlike the accepted-tickets prefill.
                                    stringResource(
                                        id = R.string.tickets_assign_ticket_cancellation_message,
                                        this.mailOrSmsMessage.message.ticketsTransferredCount,
                                        this.mailOrSmsMessage.message.eventName
                                    )
                                }

                                else -> null
                            }
                        )
                    }
                    // endregion tickets available , assigned
                } else {
                    // region no assignee selection -> show all available tickets

                    if (viewState.tickets.isNullOrEmpty().not()) {
                        // show available tickets
                        viewState.tickets?.filter { it.status == Ticket.Status.AVAILABLE }
                            ?.forEach { ticket ->
                                Spacer(
                                    modifier = Modifier.height(8.dp)
                                )
                                // Reached only when tickets is non-null and non-empty. The
                                // AVAILABLE filter can still leave nothing, and then neither cards
                                // nor NoTicketsAvailable are drawn. No dividers are placed between
                                // cards in this branch.
                                TicketSelectable(
                                    ticket,
                                    actionButtonTitle = stringResource(id = R.string.tickets_assign_step3_assign_this_ticket),
                                    onActionButtonClick = {
                                        onEvent(
                                            AssignSenderEvents.OnAssignee.SelectTicket.Assign(
                                                it
                                            )
                                        )
                                    })
                            }

                    } else {
                        // show no active tickets available
                        NoTicketsAvailable()
                    }

                    // endregion no assignee selection -> show all available tickets
                }

            }
            // Same pattern as startTransferFlow at the top, but placed inside the card: while
            // goToManageTickets is non-null, each composition navigates to the my-tickets screen
            // and then sends OnResetNavigations.
            viewState.goToManageTickets?.apply {
                navigator.toMyTicketsScreen()
                onEvent(AssignSenderEvents.OnResetNavigations)
            }
        }

        // endregion whole column
    }

    // endregion composable layouts
}
