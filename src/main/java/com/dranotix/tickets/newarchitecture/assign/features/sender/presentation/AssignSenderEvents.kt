/*
 * Declares every input the assign-sender screen sends to AssignSenderViewModel.onEvent, nested so
 * that each leaf names the step and sub-screen it comes from. The groups cover the owner choice,
 * assignee ticket selection, contact picking, the chosen contact and confirmed assignments with
 * their cancel dialog. The view model's handle matches the leaves in one when that ends in else,
 * so a new leaf compiles without a branch and is dropped until one is added.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.presentation

import android.net.Uri
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket

/** What the assign flow's screen reports. */
sealed class AssignSenderEvents {
    /**
     * Clears both one-shot navigation signals of step 3, startTransferFlow and goToManageTickets,
     * after the screen has acted on them; it does nothing while step 3 is null.
     */
    data object OnResetNavigations : AssignSenderEvents()

    /** Step 1: the member attends (their own ticket first) or not (step 3 at once). */
    data class OnAttending(val attending: Boolean) : AssignSenderEvents()

    /** Step 2: the member's own ticket. */
    sealed class OnOwner : AssignSenderEvents() {
        data class Select(val ticket: Ticket) : OnOwner()
        data object Confirm : OnOwner()
        data object Edit : OnOwner()
    }

    /**
     * Step 3 events: giving the remaining tickets to other people, and starting the transfer flow,
     * whose outcome is one of three flags chosen by CanLaunchTransferFlowFromStep3UseCase.
     */
    sealed class OnAssignee : AssignSenderEvents() {
        data object RequestStartTransfer : OnAssignee()
        data object DismissNoTransferrableTicketsError : OnAssignee()
        data object DismissNoTicketsAvailableForTransferWarning : OnAssignee()

        /**
         * Events on assignments already confirmed; Delete only opens the cancel dialog, and the
         * dialog's Confirm performs the delete.
         */
        sealed class Confirmed : OnAssignee() {
            data object OnDismissEditInProgressWarning : Confirmed()
            data class Delete(val contact: Contact, val ticket: Ticket) : Confirmed()
            data class Edit(val contact: Contact) : Confirmed()

            sealed class CancelTransferDialog : Confirmed() {
                data object Dismiss : CancelTransferDialog()
                data class Confirm(val contact: Contact, val ticket: Ticket) : CancelTransferDialog()
            }
        }

        sealed class SelectTicket : OnAssignee() {
            /**
             * Opens the assignee selection over the free tickets, marking as selected the one
             * whose id equals this ticket's id.
             */
            data class Assign(val ticket: Ticket) : SelectTicket()
        }

        sealed class TicketSelected : OnAssignee() {
            /**
             * Events sent while a contact is chosen for the selected ticket and the extra tickets
             * it may also take are offered.
             */
            sealed class ContactSelected : TicketSelected() {
                data object MessageComposerClosed : ContactSelected()
                data object MessageComposerClosedForTransferCancelled : ContactSelected()
                data object DismissUnableToAssignSeatWarning : ContactSelected()
                data object DismissConfirmContactEditDialog : ContactSelected()
                data object NotificationSent : ContactSelected()
                data object TransferCancelledNotified : ContactSelected()
                data class UnselectContact(val ticket: Ticket) : ContactSelected()
                data class SelectedDependantTicketsChanged(val contact: Contact, val tickets: List<Ticket>) : ContactSelected()
                data class Cancel(val ticket: Ticket) : ContactSelected()
                /**
                 * The view model reads the ticket being edited from the current selection, not
                 * from this event, and returns early when none is selected.
                 */
                data class Edit(val contact: Contact, val preselectedTickets: List<Ticket>, val tickets: List<Ticket>) : ContactSelected()
                /**
                 * ticket is the selected one and tickets the extras picked for the same contact;
                 * the accept message counts 1 + tickets.size, so two extras give 3.
                 */
                data class Confirm(val contact: Contact, val ticket: Ticket, val tickets: List<Ticket>) : ContactSelected()
                data class SwitchTicketsVisibility(val visible: Boolean) : ContactSelected()
            }

            sealed class SelectContact : TicketSelected() {
                data class Cancel(val ticket: Ticket) : SelectContact()

                sealed class AddFromMyContacts : SelectContact() {
                    data object Click : AddFromMyContacts()
                    data object Dismiss : AddFromMyContacts()
                    data class RequestContactDetails(val contactUri: Uri) : AddFromMyContacts()
                    data class SelectContact(val contact: Contact) : AddFromMyContacts()
                }

                sealed class FromRecent : SelectContact() {
                    data class Select(val ticket: Ticket, val contact: Contact) : FromRecent()
                }

                /**
                 * Manual entry: the mail and phone events set the entry source, the country
                 * selector events act only while that source is Phone, and Confirm goes on only
                 * when ContactValidator accepts the contact.
                 */
                sealed class EnterManually : SelectContact() {
                    /**
                     * The view model handles Click like UseMail, switching the source to Mail.
                     */
                    data class Click(val countryCode: String) : EnterManually()
                    data object UseMail : EnterManually()
                    data class UsePhone(val countryCode: String) : EnterManually()
                    data object Cancel : EnterManually()
                    data class Confirm(val contact: Contact) : EnterManually()
                    data class EditContact(val contact: Contact, val tickets: List<Ticket>, val cancel: Boolean) : EnterManually()
                    data class OpenCountrySelector(val country: String?) : EnterManually()
                    data class SelectCountryOption(val country: String) : EnterManually()
                    data object DismissCountrySelector : EnterManually()

                    sealed class AssignUpdateIncomplete : EnterManually() {
                        data object GoBack : AssignUpdateIncomplete()
                        data object CloseEdit : AssignUpdateIncomplete()
                        data object Edit : AssignUpdateIncomplete()
                    }
                }
            }
        }
    }
}
