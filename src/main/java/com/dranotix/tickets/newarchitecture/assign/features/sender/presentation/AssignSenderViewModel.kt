/*
 * Drives the assign screen. start seeds the state from an event's tickets, and onEvent launches
 * handle for each screen event; handle calls domain use cases and writes a new AssignSenderState
 * into _viewState. Step 3 changes go through the helpers step3, selection, selectContact and
 * phone, and each one leaves the state untouched when the level it edits is null, so an event for
 * a closed panel does nothing. Owner confirm and owner reset results go to the two dispatch
 * helpers. Confirm, edit and delete map Loading, Error and Success onto viewStatus, and on success
 * they reload step 3's lists instead of patching them.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dranotix.tickets.newarchitecture.assign.common.domain.Result
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.AssignInProgressUI
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.TicketUI
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeByCurrentPhoneRegionUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeByPhoneNumberUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeOptionsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetPhoneNumberWithoutCountryCode
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.AbortAssignUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.AreAllTicketsAssigned
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.BulkCancelUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.CanDeleteOwnerTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.CanLaunchTransferFlowFromStep1UseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.CanLaunchTransferFlowFromStep3UseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ConfirmAssigneeUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ConfirmOwnerTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ContactValidator
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.DeleteAssigneeUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.EditAssigneeUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.EditContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.EditOwnerTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAcceptTicketsMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAllTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAssigneeInProgressContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAvailableAndConfirmedTicketsForAssignee
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetConfirmedTicketsForStep3UseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetContactDetailsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetCurrentStepUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetEventUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetOwnerDependantsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetOwnerTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetRecentContactsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsCancelledMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeDependants
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeEditionUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForOwnerDependantsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForOwnerEdition
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTransferSentMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ResetOwnerTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SaveNewContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SelectAssigneeTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SelectContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SelectOwnerTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SetAssignInProgressUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.StoreEventUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.UnselectAssigneeTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.UnselectContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.UnselectOwnerTicketUseCase

/** The assign-to-others flow: the steps' state, and what each of the screen's events does to it. */
class AssignSenderViewModel(internal val getAllTicketsUseCase: GetAllTicketsUseCase, private val selectOwnerTicketUseCase: SelectOwnerTicketUseCase, private val getTicketsForOwnerDependantsUseCase: GetTicketsForOwnerDependantsUseCase, private val unselectOwnerTicketUseCase: UnselectOwnerTicketUseCase, private val confirmOwnerTicketsUseCase: ConfirmOwnerTicketsUseCase, private val editOwnerTicketsUseCase: EditOwnerTicketsUseCase, private val resetOwnerTicketsUseCase: ResetOwnerTicketsUseCase, private val selectAssigneeTicketUseCase: SelectAssigneeTicketUseCase, private val unselectAssigneeTicketUseCase: UnselectAssigneeTicketUseCase, internal val getTicketsForAssigneeUseCase: GetTicketsForAssigneeUseCase, private val getAvailableAndConfirmedTicketsForAssignee: GetAvailableAndConfirmedTicketsForAssignee, private val contactValidator: ContactValidator, private val getRecentContactsUseCase: GetRecentContactsUseCase, private val selectContactUseCase: SelectContactUseCase, private val getTicketsForAssigneeDependants: GetTicketsForAssigneeDependants, private val unselectContactUseCase: UnselectContactUseCase, private val confirmAssigneeUseCase: ConfirmAssigneeUseCase, private val editAssigneeUseCase: EditAssigneeUseCase, private val deleteAssigneeUseCase: DeleteAssigneeUseCase, private val areAllTicketsAssigned: AreAllTicketsAssigned, private val canDeleteOwnerTicketsUseCase: CanDeleteOwnerTicketsUseCase, private val canLaunchTransferFlowFromStep1UseCase: CanLaunchTransferFlowFromStep1UseCase, private val canLaunchTransferFlowFromStep3UseCase: CanLaunchTransferFlowFromStep3UseCase, internal val getCurrentStepUseCase: GetCurrentStepUseCase, private val saveNewContactUseCase: SaveNewContactUseCase, private val editContactUseCase: EditContactUseCase, internal val getOwnerTicketUseCase: GetOwnerTicketUseCase, internal val getOwnerDependantsUseCase: GetOwnerDependantsUseCase, private val abortAssignUseCase: AbortAssignUseCase, private val getAcceptTicketsMessageUseCase: GetAcceptTicketsMessageUseCase, private val getTransferSentMessageUseCase: GetTransferSentMessageUseCase, private val getTicketsCancelledMessageUseCase: GetTicketsCancelledMessageUseCase, private val storeEventUseCase: StoreEventUseCase, private val setAssignInProgressUseCase: SetAssignInProgressUseCase, private val getEventUseCase: GetEventUseCase, private val getCountryCodeByCurrentPhoneRegionUseCase: GetCountryCodeByCurrentPhoneRegionUseCase, private val getCountryCodeByPhoneNumberUseCase: GetCountryCodeByPhoneNumberUseCase, private val getPhoneNumberWithoutCountryCode: GetPhoneNumberWithoutCountryCode, private val getCountryCodeOptionsUseCase: GetCountryCodeOptionsUseCase, private val getContactDetailsUseCase: GetContactDetailsUseCase, private val getTicketsForOwnerEdition: GetTicketsForOwnerEdition, private val getTicketsForAssigneeEditionUseCase: GetTicketsForAssigneeEditionUseCase, internal val getConfirmedTickets: GetConfirmedTicketsForStep3UseCase, private val bulkCancelUseCase: BulkCancelUseCase, private val getAssigneeInProgressContactUseCase: GetAssigneeInProgressContactUseCase) : ViewModel() {
    // Internal, and the two dispatch helpers are given this view model. Every write replaces the
    // whole state value.
    internal val _viewState = MutableStateFlow(AssignSenderState())
    val viewState: StateFlow<AssignSenderState> = _viewState
    // Both helpers are built with this view model at construction. dispatchStep2 receives the
    // results of the owner confirm flow, and dispatchStep3 those of the owner reset flow.
    private val dispatchStep2 = AssignSenderDispatchStep2(this)
    private val dispatchStep3 = AssignSenderDispatchStep3(this)

    /** Starts the flow on an event's tickets and the assignments they already carry. */
    fun start(eventId: String, eventName: String, assignInProgress: AssignInProgressUI, allTickets: List<TicketUI>) = viewModelScope.launch {
        // Each store call is awaited in turn, so both finish before the current step and the
        // ticket lists are read below.
        storeEventUseCase(eventId, eventName)
        setAssignInProgressUseCase(assignInProgress, allTickets)
        val step = getCurrentStepUseCase()
        // Replaces the whole state, dropping anything left from an earlier start. step3 is built
        // only when the step is 3. For steps 1 and 2 every step3-based helper does nothing until
        // OnAttending(false) creates Step3.
        _viewState.value = AssignSenderState(
            stepper = step,
            step2 = AssignSenderState.Step2(tickets = getAllTicketsUseCase()),
            step3 = if (step == 3) AssignSenderState.Step3(confirmed = AssignSenderState.Step3.Confirmed(getConfirmedTickets())) else null,
        )
    }

    // Each event gets its own coroutine, so a handler that suspends does not hold up the next
    // event, and results can land in a different order than the events came.
    fun onEvent(event: AssignSenderEvents) {
        viewModelScope.launch { handle(event) }
    }

    // Runs change only when step 3 exists; otherwise the event is dropped. change is a plain
    // function and cannot suspend, so handlers fetch anything suspending before calling this.
    private fun step3(change: (AssignSenderState.Step3) -> AssignSenderState.Step3) {
        _viewState.value.step3?.let { _viewState.value = _viewState.value.copy(step3 = change(it)) }
    }

    // If change returns null, the selection closes. If there is no selection, it stays null and
    // change is not run.
    private fun selection(change: (AssignSenderState.Step3.AssigneeSelection) -> AssignSenderState.Step3.AssigneeSelection?) =
        step3 { s -> s.copy(assigneeSelection = s.assigneeSelection?.let(change)) }

    // Runs change only while the contact-picking phase is open; otherwise the selection is
    // returned as it was.
    private fun selectContact(change: (AssignSenderState.Step3.AssigneeSelection.SelectContact) -> AssignSenderState.Step3.AssigneeSelection.SelectContact) =
        selection { it.copy(selectContact = it.selectContact?.let(change)) }

    // Touches source only when it is Phone. With Mail, Native or a null source, SelectContact is
    // returned unchanged, so country-selector events do nothing outside phone entry.
    private fun phone(change: (AssignSenderState.Step3.AssigneeSelection.SelectContact.Source.Phone) -> AssignSenderState.Step3.AssigneeSelection.SelectContact.Source) =
        selectContact { s -> (s.source as? AssignSenderState.Step3.AssigneeSelection.SelectContact.Source.Phone)?.let { s.copy(source = change(it)) } ?: s }

    /** The contact is chosen for the selected ticket; the other free tickets may go with it. */
    private suspend fun chooseContact(contact: Contact) {
        // Returns without any change when no row is marked selected, for example when the
        // selection was closed before this ran.
        val selected = _viewState.value.step3?.assigneeSelection?.tickets?.firstOrNull { it.isSelected }?.ticket ?: return
        // Offers the free tickets other than the selected one, keeping only those with status
        // AVAILABLE.
        val others = getTicketsForAssigneeUseCase().filter { it.id != selected.id && it.status == Ticket.Status.AVAILABLE }
        // contactSelected is set while selectContact is kept, so UnselectContact returns to the
        // same picker.
        selection { it.copy(contactSelected = AssignSenderState.Step3.AssigneeSelection.ContactSelected(contact, others)) }
    }

    // One branch per screen event. Events not listed fall through to else and change nothing.
    private suspend fun handle(event: AssignSenderEvents) {
        when (event) {
            is AssignSenderEvents.OnAttending -> if (event.attending) {
                // Goes to step 2 with a fresh Step2 built from all tickets, dropping any owner
                // choice held in the state.
                _viewState.value = _viewState.value.copy(stepper = 2, step2 = AssignSenderState.Step2(tickets = getAllTicketsUseCase()))
            } else {
                // The owner's choice is cleared before the step is read back. Step 3 then opens on
                // the free tickets, with the stepper taken from getCurrentStepUseCase rather than
                // fixed to 3.
                unselectOwnerTicketUseCase()
                _viewState.value = _viewState.value.copy(stepper = getCurrentStepUseCase(), step3 = AssignSenderState.Step3(tickets = getTicketsForAssigneeUseCase()))
            }
            is AssignSenderEvents.OnOwner.Select -> _viewState.value = _viewState.value.copy(step2 = _viewState.value.step2?.copy(selectedTicket = event.ticket))
            // Does nothing without a selectedTicket. The owner is confirmed with an empty
            // dependant list, and each Result goes to dispatchStep2.
            AssignSenderEvents.OnOwner.Confirm -> _viewState.value.step2?.selectedTicket?.let { owner ->
                confirmOwnerTicketsUseCase(owner, emptyList()).collect { dispatchStep2(it) }
            }
            // Resetting the owner's tickets reports through dispatchStep3, not dispatchStep2.
            AssignSenderEvents.OnOwner.Edit -> resetOwnerTicketsUseCase().collect { dispatchStep3(it) }
            // Both one-shot navigation fields are cleared in a single copy.
            AssignSenderEvents.OnResetNavigations -> step3 { it.copy(startTransferFlow = false, goToManageTickets = null) }
            AssignSenderEvents.OnAssignee.RequestStartTransfer -> {
                // The status is fetched before step3 because the change lambda cannot suspend. The
                // when is an expression over the enum, so it must cover every status to compile.
                val status = canLaunchTransferFlowFromStep3UseCase()
                step3 {
                    when (status) {
                        CanLaunchTransferFlowFromStep3UseCase.TransferStatus.ENABLED -> it.copy(startTransferFlow = true)
                        CanLaunchTransferFlowFromStep3UseCase.TransferStatus.NOT_AVAILABLE -> it.copy(showNoTransferrableTicketsError = true)
                        CanLaunchTransferFlowFromStep3UseCase.TransferStatus.WARNING -> it.copy(showTransferWarning = true)
                    }
                }
            }
            // Each dismiss event clears only its own flag and leaves the other two as they were.
            AssignSenderEvents.OnAssignee.DismissNoTransferrableTicketsError -> step3 { it.copy(showNoTransferrableTicketsError = false) }
            AssignSenderEvents.OnAssignee.DismissNoTicketsAvailableForTransferWarning -> step3 { it.copy(showTransferWarning = false) }
            AssignSenderEvents.OnAssignee.Confirmed.OnDismissEditInProgressWarning -> step3 { it.copy(showEditInProgressWarning = false) }
            is AssignSenderEvents.OnAssignee.SelectTicket.Assign -> {
                // Both lists are fetched before step3. The clicked ticket is matched by id: if its
                // id is not among the free tickets, no row is selected and chooseContact later
                // returns early.
                val free = getTicketsForAssigneeUseCase()
                val recent = getRecentContactsUseCase()
                // Replaces any selection already open, including a contact that was only half
                // entered.
                step3 {
                    it.copy(
                        assigneeSelection = AssignSenderState.Step3.AssigneeSelection(
                            tickets = free.map { t -> AssignSenderState.Step3.AssigneeSelection.SelectableTicket(t, t.id == event.ticket.id) },
                            selectContact = AssignSenderState.Step3.AssigneeSelection.SelectContact(recent),
                        )
                    )
                }
            }
            is AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.Cancel,
            is AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.Cancel -> step3 { it.copy(assigneeSelection = null) }
            is AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.Click,
            AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.UseMail ->
                selectContact { it.copy(source = AssignSenderState.Step3.AssigneeSelection.SelectContact.Source.Mail) }
            is AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.UsePhone ->
                selectContact { it.copy(source = AssignSenderState.Step3.AssigneeSelection.SelectContact.Source.Phone(event.countryCode, getCountryCodeOptionsUseCase())) }
            // Leaves phone or mail entry and goes back to the recent list, keeping recentContacts.
            AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.Cancel -> selectContact { it.copy(source = null) }
            is AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.Confirm -> if (contactValidator(event.contact)) {
                // Reached only when contactValidator accepts the contact. An invalid contact
                // leaves the entry form open, and no error is set here.
                selectContact { it.copy(source = null) }
                // Runs after source is cleared, so the picker shows no entry form once the contact
                // is chosen.
                chooseContact(event.contact)
            }
            is AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.FromRecent.Select -> chooseContact(event.contact)
            // Opens the picker. RequestContactDetails then loads the picked URI's details and
            // turns the picker flag off.
            AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.AddFromMyContacts.Click ->
                selectContact { it.copy(source = AssignSenderState.Step3.AssigneeSelection.SelectContact.Source.Native(showContactPicker = true)) }
            is AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.AddFromMyContacts.RequestContactDetails -> {
                // Details are loaded before selectContact, which writes them only if the picking
                // phase is still open.
                val details = getContactDetailsUseCase(event.contactUri)
                selectContact { it.copy(source = AssignSenderState.Step3.AssigneeSelection.SelectContact.Source.Native(showContactPicker = false, contactDetails = details)) }
            }
            is AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.AddFromMyContacts.SelectContact -> {
                // Clears the native source, then chooses the contact in the same way as a manual
                // or recent pick.
                selectContact { it.copy(source = null) }
                chooseContact(event.contact)
            }
            // Dismissing the picker clears the source without choosing anyone.
            AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.AddFromMyContacts.Dismiss -> selectContact { it.copy(source = null) }
            is AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.OpenCountrySelector -> phone { it.copy(isCountrySelectorOpened = true) }
            is AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.SelectCountryOption ->
                phone { it.copy(defaultCountry = event.country, isCountrySelectorOpened = false) }
            // Closes the selector and keeps the country chosen so far.
            AssignSenderEvents.OnAssignee.TicketSelected.SelectContact.EnterManually.DismissCountrySelector -> phone { it.copy(isCountrySelectorOpened = false) }
            is AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.UnselectContact -> {
                // Recent contacts are reloaded up front but used only when selectContact is null,
                // as after Confirmed.Edit, which opens straight on contactSelected.
                val recent = getRecentContactsUseCase()
                selection { it.copy(contactSelected = null, selectContact = it.selectContact ?: AssignSenderState.Step3.AssigneeSelection.SelectContact(recent)) }
            }
            is AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.SelectedDependantTicketsChanged ->
                selection { it.copy(contactSelected = it.contactSelected?.copy(preselectedTickets = event.tickets)) }
            is AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.SwitchTicketsVisibility ->
                selection { it.copy(contactSelected = it.contactSelected?.copy(isTicketsListVisible = event.visible)) }
            is AssignSenderEvents.OnAssignee.Confirmed.Edit -> {
                // The assignee is found by contact info, ignoring case, across all confirmed rows.
                // If two assignees match, the first one wins; if none does, nothing below changes.
                val assignee = getConfirmedTickets().mapNotNull { it.assignee }.firstOrNull { it.contact.info.equals(event.contact.info, ignoreCase = true) }
                // An open selection blocks editing: only the warning flag is set, and the current
                // selection stays as it was.
                if (_viewState.value.step3?.assigneeSelection != null) {
                    step3 { it.copy(showEditInProgressWarning = true) }
                } else if (assignee != null) {
                    // Example: an assignee holds A with dependant B, and the free AVAILABLE
                    // tickets are C and D. The rows become A (selected), C, D; dependantTickets
                    // becomes B, C, D; preselectedTickets becomes B.
                    val free = getTicketsForAssigneeUseCase().filter { it.status == Ticket.Status.AVAILABLE }
                    step3 {
                        it.copy(
                            assigneeSelection = AssignSenderState.Step3.AssigneeSelection(
                                tickets = (listOf(assignee.selectedTicket) + free).map { t -> AssignSenderState.Step3.AssigneeSelection.SelectableTicket(t, t.id == assignee.selectedTicket.id) },
                                contactSelected = AssignSenderState.Step3.AssigneeSelection.ContactSelected(
                                    assignee.contact, assignee.dependantTickets.orEmpty() + free, assignee.dependantTickets.orEmpty(), isEditOperation = true,
                                ),
                            )
                        )
                    }
                }
            }
            is AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.Edit -> {
                // The ticket is the selection's marked row, and the handler returns if no row is
                // marked. The contact and the dependant tickets come from the event.
                val ticket = _viewState.value.step3?.assigneeSelection?.tickets?.firstOrNull { it.isSelected }?.ticket ?: return
                // EditAssigneeUseCase emits Loading, then one Success or Error. Only Success
                // rebuilds step 3.
                editAssigneeUseCase(event.contact, ticket, event.tickets).collect { result ->
                    when (result) {
                        is Result.Success -> {
                            // Uses an empty name when no event is stored. UpdatedAssign carries no
                            // ticket count, unlike the confirm message.
                            val eventName = getEventUseCase()?.second.orEmpty()
                            val notification = AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification(
                                AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification.ToastMessage.TransferSent(
                                    GetTransferSentMessageUseCase.TransferSentMessage.UpdatedAssign
                                ),
                                event.contact,
                                AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification.MailOrSmsMessage.TicketsAccepted(
                                    GetAcceptTicketsMessageUseCase.AcceptedTicketsMessage.UpdatedAssign(eventName, getAcceptUrl(event.contact))
                                ),
                            )
                            // Lists are reloaded from the use cases after the change instead of
                            // being edited in place.
                            val free = getTicketsForAssigneeUseCase()
                            val confirmed = AssignSenderState.Step3.Confirmed(getConfirmedTickets(), transferSentNotification = notification)
                            // Unlike Confirm, the stepper is not read again after an edit.
                            _viewState.value = _viewState.value.copy(viewStatus = AssignSenderState.ViewStatus.Idle)
                            // Closes the selection and replaces confirmed, which drops any pending
                            // cancelled notification or cancel dialog.
                            step3 { it.copy(tickets = free, assigneeSelection = null, confirmed = confirmed) }
                        }
                        is Result.Error -> _viewState.value = _viewState.value.copy(viewStatus = AssignSenderState.ViewStatus.Error(result.error.message ?: ""))
                        // Loading comes first, so viewStatus stays Loading until Success or Error
                        // replaces it.
                        Result.Loading -> _viewState.value = _viewState.value.copy(viewStatus = AssignSenderState.ViewStatus.Loading)
                    }
                }
            }
            is AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.Confirm ->
                confirmAssigneeUseCase(event.contact, event.ticket, event.tickets).collect { result ->
                    when (result) {
                        is Result.Success -> {
                            // The accept URL is fetched once and passed to the accepted-tickets
                            // message.
                            val url = getAcceptUrl(event.contact)
                            // The count is the main ticket plus the chosen dependants; for
                            // example, two extra tickets give 1 + 2 = 3.
                            val notification = AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification(
                                AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification.ToastMessage.TransferSent(getTransferSentMessageUseCase(event.contact)),
                                event.contact,
                                AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification.MailOrSmsMessage.TicketsAccepted(
                                    getAcceptTicketsMessageUseCase(1 + event.tickets.size, url)
                                ),
                            )
                            // Free and confirmed lists are read after the assignment, so they
                            // already reflect it.
                            val free = getTicketsForAssigneeUseCase()
                            val confirmed = AssignSenderState.Step3.Confirmed(getConfirmedTickets(), transferSentNotification = notification)
                            // The stepper is read again from getCurrentStepUseCase here, in the
                            // same write that clears Loading.
                            _viewState.value = _viewState.value.copy(viewStatus = AssignSenderState.ViewStatus.Idle, stepper = getCurrentStepUseCase())
                            // The selection closes only on success. On Error it stays open with
                            // the user's choices.
                            step3 { it.copy(tickets = free, assigneeSelection = null, confirmed = confirmed) }
                        }
                        is Result.Error -> _viewState.value = _viewState.value.copy(viewStatus = AssignSenderState.ViewStatus.Error(result.error.message ?: ""))
                        // Same Loading handling as in the edit branch.
                        Result.Loading -> _viewState.value = _viewState.value.copy(viewStatus = AssignSenderState.ViewStatus.Loading)
                    }
                }
            // Either event clears the sent notification.
            AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.NotificationSent,
            AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.MessageComposerClosed ->
                step3 { it.copy(confirmed = it.confirmed?.copy(transferSentNotification = null)) }
            // Either event clears the cancelled notification.
            AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.TransferCancelledNotified,
            AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.MessageComposerClosedForTransferCancelled ->
                step3 { it.copy(confirmed = it.confirmed?.copy(transferCancelledNotification = null)) }
            is AssignSenderEvents.OnAssignee.Confirmed.Delete -> step3 {
                // Only opens the cancel dialog; nothing is deleted until
                // CancelTransferDialog.Confirm. Without a confirmed list, this does nothing.
                it.copy(confirmed = it.confirmed?.copy(showCancelTransferDialog = AssignSenderState.Step3.Confirmed.CancelTransfer(event.contact, event.ticket)))
            }
            is AssignSenderEvents.OnAssignee.Confirmed.CancelTransferDialog.Confirm -> {
                // The count is taken before the delete while the assignment is still listed.
                // getAssigneesTickets gives 1 plus the dependants, for example 3 for two
                // dependants, and falls back to 1 when no row matches.
                val count = getAssigneesTickets(event.ticket)
                // The dialog is not cleared directly. On success the new Confirmed has no
                // showCancelTransferDialog, but on Error it stays set.
                deleteAssigneeUseCase(event.contact, event.ticket).collect { result ->
                    when (result) {
                        is Result.Success -> {
                            // Pairs the TransferCancelled toast with the cancelled message built
                            // from the count taken above.
                            val notification = AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification(
                                AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification.ToastMessage.TransferCancelled,
                                event.contact,
                                AssignSenderState.Step3.Confirmed.TransferSentOrCancelledNotification.MailOrSmsMessage.TicketsCancelled(getTicketsCancelledMessageUseCase(count)),
                            )
                            val free = getTicketsForAssigneeUseCase()
                            val confirmed = AssignSenderState.Step3.Confirmed(getConfirmedTickets(), transferCancelledNotification = notification)
                            _viewState.value = _viewState.value.copy(viewStatus = AssignSenderState.ViewStatus.Idle)
                            // Unlike confirm and edit, assigneeSelection is kept here; only the
                            // free list and confirmed change.
                            step3 { it.copy(tickets = free, confirmed = confirmed) }
                        }
                        is Result.Error -> _viewState.value = _viewState.value.copy(viewStatus = AssignSenderState.ViewStatus.Error(result.error.message ?: ""))
                        // Same Loading handling as in the other backend branches.
                        Result.Loading -> _viewState.value = _viewState.value.copy(viewStatus = AssignSenderState.ViewStatus.Loading)
                    }
                }
            }
            // Closes the dialog without touching the assignment.
            AssignSenderEvents.OnAssignee.Confirmed.CancelTransferDialog.Dismiss ->
                step3 { it.copy(confirmed = it.confirmed?.copy(showCancelTransferDialog = null)) }
            // Clears only the error field and leaves the rest of the selection as it was.
            AssignSenderEvents.OnAssignee.TicketSelected.ContactSelected.DismissUnableToAssignSeatWarning -> selection { it.copy(contactAlreadyAssignedError = null) }
            // The reassign and update-incomplete dialogs are never set here, so their events do not come.
            else -> Unit
        }
    }

    /** How many tickets went with [ticket] to its assignee. */
    private suspend fun getAssigneesTickets(ticket: Ticket) =
        getConfirmedTickets().firstOrNull { it.ticket.id == ticket.id }?.assignee?.let { 1 + it.dependantTickets.orEmpty().size } ?: 1

    // The result goes into the TicketsAccepted message after both a confirm and an edit.
    private suspend fun getAcceptUrl(contact: Contact) =
        getAssigneeInProgressContactUseCase.acceptUrl(contact)
}
