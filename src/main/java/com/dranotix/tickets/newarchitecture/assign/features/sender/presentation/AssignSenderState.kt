/*
 * Holds the whole assign screen as one immutable tree of data classes. The top level carries the
 * load or error status and the step number, and each step's nested classes hold that step's lists,
 * open dialogs and one-shot flags. Every field is a val, so any change means building a new tree
 * by copying. The view model closes a part by setting it to null, for example assigneeSelection on
 * cancel.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Assignee
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.AssignUpdateIncomplete
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAcceptTicketsMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsCancelledMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTransferSentMessageUseCase

/** The assign flow's screen: the current step (1 who attends, 2 the owner's tickets, 3 the others'), and each step's state. */
data class AssignSenderState(
    val viewStatus: ViewStatus = ViewStatus.Idle,
    val stepper: Int = 1,
    val step2: Step2? = null,
    val step3: Step3? = null,
) {
    /**
     * The view model sets Loading and Error around each backend call. Error carries the
     * throwable's message, or an empty string when the message is null.
     */
    sealed class ViewStatus {
        data object Idle : ViewStatus()
        data object Loading : ViewStatus()
        data class Error(val message: String) : ViewStatus()
    }

    /**
     * Step 2's tickets come from getAllTicketsUseCase, and OnOwner.Select fills selectedTicket.
     * OnOwner.Confirm does nothing while selectedTicket is null.
     */
    data class Step2(
        val tickets: List<Ticket> = emptyList(),
        val ownerSelected: Boolean = false,
        val selectedTicket: Ticket? = null,
        val dependantSelection: DependantSelection? = null,
        val confirmed: Confirmed? = null,
        val enableAutoScroll: Boolean = false,
    ) {
        /**
         * isEditOperation only returns isEdit, so the function and the field always agree.
         */
        data class DependantSelection(val tickets: List<Ticket>, val isEdit: Boolean = false) {
            fun isEditOperation() = isEdit
        }

        /**
         * Unlike DependantSelection.tickets, this list may be null.
         */
        data class Confirmed(val ticket: Ticket, val tickets: List<Ticket>?)
    }

    /**
     * tickets holds the free tickets from getTicketsForAssigneeUseCase. startTransferFlow and
     * goToManageTickets are navigation triggers that OnResetNavigations clears together. Each of
     * the three show flags is cleared by its own dismiss event.
     */
    data class Step3(
        val tickets: List<Ticket>? = null,
        val confirmed: Confirmed? = null,
        val assigneeSelection: AssigneeSelection? = null,
        val startTransferFlow: Boolean = false,
        val showNoTransferrableTicketsError: Boolean = false,
        val showTransferWarning: Boolean = false,
        val showEditInProgressWarning: Boolean = false,
        val goToManageTickets: Unit? = null,
    ) {
        /** Every ticket of the step went to someone. */
        fun isCompleted() = confirmed?.tickets?.let { list -> list.isNotEmpty() && list.all { it.assignee != null } } == true

        /**
         * tickets comes from GetConfirmedTicketsForStep3UseCase. After a confirm, edit or delete,
         * the view model builds a new Confirmed with just one of the two notifications set, which
         * also clears the other one and any open cancel dialog.
         */
        data class Confirmed(
            val tickets: List<ConfirmedTicket> = emptyList(),
            val showCancelTransferDialog: CancelTransfer? = null,
            val transferSentNotification: TransferSentOrCancelledNotification? = null,
            val transferCancelledNotification: TransferSentOrCancelledNotification? = null,
        ) {
            /**
             * A null assignee marks a ticket no one holds yet, and isCompleted then counts the
             * step as unfinished.
             */
            data class ConfirmedTicket(val ticket: Ticket, val assignee: Assignee?)
            /**
             * Set by Confirmed.Delete. It holds the contact and ticket of the assignment the
             * cancel dialog asks about.
             */
            data class CancelTransfer(val contact: Contact, val ticket: Ticket)

            /**
             * Bundles the toast with the mail or SMS content for the same contact. The view model
             * pairs TransferSent with TicketsAccepted, and TransferCancelled with
             * TicketsCancelled.
             */
            data class TransferSentOrCancelledNotification(
                val toastMessage: ToastMessage,
                val contact: Contact,
                val mailOrSmsMessage: MailOrSmsMessage,
            ) {
                sealed class ToastMessage {
                    /**
                     * After a new assignment, message comes from GetTransferSentMessageUseCase.
                     * After an edit it is that class's UpdatedAssign value.
                     */
                    data class TransferSent(val message: GetTransferSentMessageUseCase.TransferSentMessage) : ToastMessage()
                    data object TransferCancelled : ToastMessage()
                }

                sealed class MailOrSmsMessage {
                    /**
                     * After an edit, the message is UpdatedAssign with the event name and accept
                     * URL. After a confirm, it holds the ticket count and URL.
                     */
                    data class TicketsAccepted(val message: GetAcceptTicketsMessageUseCase.AcceptedTicketsMessage) : MailOrSmsMessage()
                    /**
                     * Holds the ticket count and event name built by
                     * GetTicketsCancelledMessageUseCase.
                     */
                    data class TicketsCancelled(val message: GetTicketsCancelledMessageUseCase.CancelledTicketsMessage) : MailOrSmsMessage()
                }
            }
        }

        /**
         * tickets lists the candidate tickets, with the clicked one or the assignee's own one
         * marked isSelected. selectContact is the contact-picking phase, and contactSelected is
         * the phase after a contact is chosen.
         */
        data class AssigneeSelection(
            val tickets: List<SelectableTicket>? = null,
            val selectContact: SelectContact? = null,
            val contactSelected: ContactSelected? = null,
            val contactAlreadyAssignedError: ContactAlreadyAssigned? = null,
        ) {
            data class SelectableTicket(val ticket: Ticket, val isSelected: Boolean)
            data class ContactAlreadyAssigned(val contact: Contact)

            /**
             * source stays null until the user picks a way to enter a contact. It goes back to
             * null after a pick, a cancel or a dismiss, while recentContacts stays as it was.
             */
            data class SelectContact(val recentContacts: List<Contact> = emptyList(), val source: Source? = null) {
                sealed class Source {
                    /**
                     * showContactPicker asks for the picker. After RequestContactDetails, the flag
                     * is off and contactDetails holds what was loaded for the picked URI.
                     */
                    data class Native(val showContactPicker: Boolean, val contactDetails: List<Contact>? = null) : Source()
                    /**
                     * defaultCountry starts from the event's country code and changes on
                     * SelectCountryOption. countryOptions comes from getCountryCodeOptionsUseCase.
                     */
                    data class Phone(val defaultCountry: String?, val countryOptions: List<String>?, val isCountrySelectorOpened: Boolean = false) : Source()
                    data object Mail : Source()
                }
            }

            /**
             * dependantTickets are the tickets that may join the selected one, and
             * preselectedTickets are the ones currently checked. When an existing assignee is
             * edited, preselectedTickets starts from that assignee's dependants and
             * isEditOperation is true.
             */
            data class ContactSelected(
                val contact: Contact,
                val dependantTickets: List<Ticket>?,
                val preselectedTickets: List<Ticket> = emptyList(),
                val isConfirmButtonEnabled: Boolean = true,
                val isEditOperation: Boolean = false,
                val isTicketsListVisible: Boolean = false,
                val showConfirmContactEditDialog: ConfirmContactEdit? = null,
                val assignUpdateIncompleteDialog: AssignUpdateIncomplete? = null,
            ) {
                data class ConfirmContactEdit(val previousContact: Contact, val updatedContact: Contact)
            }
        }
    }
}
