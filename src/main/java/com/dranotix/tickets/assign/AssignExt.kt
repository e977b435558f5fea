/*
 * Turns ticket responses into the UI models for an assignment in progress, and copies an event
 * date into the event list's date type. toAssignInProgress first uses isRecipient to drop tickets
 * that others assigned to the current user. It then puts non-dependant assignments first and keeps
 * one ticket per id. Each remaining ticket, built with mapToUI, becomes the user's main ticket, a
 * ticket still to send, or part of an assignee entry, with dependant tickets grouped under their
 * parent entry.
 */
package com.dranotix.tickets.assign

import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.TmxEventListResponseBody
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.common.ui.isEqualsTo
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network.model.EventDate
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.AssignInProgressUI
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.AssignInProgressUI.AssignOperationUI
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.AssignInProgressUI.AssigneeUI
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.AssignInProgressUI.ContactUI
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.model.TicketUI

fun List<TmxEventTicketsResponseBody.EventTicket>.toAssignInProgress(psdkBridge: PSDKBridge): AssignInProgressUI {
    val ticketsToSend = mutableListOf<TicketUI>()
    val assignee = mutableListOf<AssigneeUI>()
    var assignOperation: AssignOperationUI? = null
    var mainTicket: TicketUI? = null

    val currentUser = psdkBridge.currentUser
    this
        .filterNot { eventTicket ->
            eventTicket.isRecipient(currentUser.phone, currentUser.email)
        }
        // Tickets with a non-dependant assignment come first
        .sortedWith { o1, o2 ->
            val isTicketOne = o1.assign?.dependant ?: true
            val isTicketTwo = o2.assign?.dependant ?: true

            return@sortedWith compareValues(isTicketOne, isTicketTwo)
        }
        .distinctBy { it.mTicketId }
        .forEach { ticket ->
            val assignStatus = ticket.assign ?: return@forEach
            val recipient = assignStatus.recipient ?: return@forEach

            val ticketUi = ticket.mapToUI(psdkBridge)
            // A ticket is the user's own if it is a SELF assignment or its recipient's email or
            // phone matches the current user.
            val belongsToMe =
                assignStatus.assignType == "SELF" || recipient.email.isEqualsTo(psdkBridge.currentUser.email) || recipient.phone.isEqualsTo(psdkBridge.currentUser.phone)

            // Only the first non-dependant own ticket becomes mainTicket. Every later own ticket,
            // dependant or not, goes to ticketsToSend.
            if (belongsToMe && !assignStatus.dependant && mainTicket == null) {
                assignOperation = AssignOperationUI(
                    assignOperationId = assignStatus.id,
                    "",
                )
                mainTicket = ticketUi
            } else if (belongsToMe) {
                ticketsToSend.add(ticketUi)
            } else {
                val contact = ContactUI(
                    firstName = recipient.firstName ?: "",
                    lastName = recipient.lastName ?: "",
                    info = recipient.phone?.takeIf { it.isNotBlank() } ?: recipient.email ?: "",
                    type = if (recipient.phone.isNullOrBlank()) ContactUI.Type.MAIL else ContactUI.Type.PHONE
                )
                val status =
                    if (assignStatus.status.equals("accepted", ignoreCase = true)) {
                        AssigneeUI.Status.ACCEPTED
                    } else {
                        AssigneeUI.Status.PENDING
                    }

                val assignOperationUi = AssignOperationUI(
                    assignOperationId = assignStatus.id,
                    "",
                )

                if (!assignStatus.dependant) {
                    assignee.add(
                        AssigneeUI(
                            contact = contact,
                            ticket = ticketUi,
                            status = status,
                            dependantTickets = mutableListOf(),
                            assignOperation = assignOperationUi,
                        )
                    )
                } else {
                    // A dependant ticket is matched to an assignee by contact info, ignoring case.
                    // The sort ensures that non-dependant parents were added first. If no parent
                    // matches, the ticket is not added to any list.
                    val parentIndex = assignee.indexOfFirst {
                        it.contact!!.info.equals(contact.info, ignoreCase = true)
                    }
                    if (parentIndex != -1) {
                        val parent = assignee[parentIndex]
                        // The parent's list is copied and the entry replaced with copy, rather
                        // than changing the existing AssigneeUI.
                        val dependantTickets = parent.dependantTickets!!.toMutableList()
                        dependantTickets.add(ticketUi)
                        assignee[parentIndex] = parent.copy(dependantTickets = dependantTickets)
                    }
                }
            }
        }

    return AssignInProgressUI(
        sentAssignOperation = assignOperation,
        mainTicket = mainTicket,
        ticketsToSend = ticketsToSend,
        assignee = assignee
    )
}

/**
 * Reports whether the current user is the recipient of an assignment made by someone else.
 */
fun TmxEventTicketsResponseBody.EventTicket.isRecipient(
    phone: String?,
    email: String?
): Boolean {
    val assign = this.assign ?: return false

    // The type must contain "OTHER" after upper-casing. A null type returns false.
    if (assign.assignType?.uppercase()?.contains("OTHER") != true) return false

    val ticketEmail = assign.recipient?.email
    val ticketPhone = assign.recipient?.phone

    // Both values must be non-blank, so two missing emails never count as a match. The comparison
    // is exact and case-sensitive.
    val targetIsEmail = !email.isNullOrBlank() && !ticketEmail.isNullOrBlank() && ticketEmail == email
    val targetIsPhone = !phone.isNullOrBlank() && !ticketPhone.isNullOrBlank() && ticketPhone == phone

    return targetIsEmail || targetIsPhone
}

/**
 * Builds a TicketUI. Missing section, row or seat labels show as "-", and a null resource string
 * also becomes "-".
 */
fun TmxEventTicketsResponseBody.EventTicket.mapToUI(psdkBridge: PSDKBridge): TicketUI {
    return TicketUI(
        id = this.mTicketId ?: "",
        seatInformation = psdkBridge.getStringResource(
            R.string.tickets_assign_seat_information,
            this.mSectionLabel ?: "-",
            this.mRowLabel ?: "-",
            this.mSeatLabel ?: "-"
        ) ?: "-",
        transferStatus = if (this.mTransferStatus?.equals("AVAILABLE", ignoreCase = true) == true) {
            TicketUI.Status.AVAILABLE
        } else {
            TicketUI.Status.INELIGIBLE
        },
        assignStatus = if (this.assignStatus?.equals("AVAILABLE", ignoreCase = true) == true) {
            TicketUI.Status.AVAILABLE
        } else {
            TicketUI.Status.INELIGIBLE
        },
        attracted = this.isAttended,
        attractionRivals = this.source == EventSource.ARCHTICS
    )
}

/**
 * Copies each field one to one into the event list's EventDate.
 */
fun EventDate.mapToTmxEventDate() = com.dranotix.tickets.eventlist.TmxEventListResponseBody.EventDate(
    timezone = timezone,
    datetime = datetime,
    date = date,
    time = time,
    datetimeUtc = datetimeUtc,
    datetimeOffset = datetimeOffset,
    multiDay = multiDay,
    hasDateOverride = hasDateOverride,
    hasTimeOverride = hasTimeOverride,
    duration = duration,
    endApproximate = endApproximate,
)
