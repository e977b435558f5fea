package com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.data

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.common.ui.isEqualsTo

/** A ticket's assignment as its preview shows it: to the member (receiver) or by the member (sender). */
data class AssignEntity(val ticketId: String, val eventId: String, val type: Type) {
    sealed class Type {
        data class Receiver(val isDependant: Boolean) : Type()
        data class Sender(val assignType: String?, val assignee: EventTicket.AssignRecipient, val isDependant: Boolean, val status: STATUS) : Type()
    }

    enum class STATUS { AVAILABLE, NOT_AVAILABLE, PENDING, ACCEPTED, SCANNED }
}

/** The member is the receiver of an assignment to others that names their e-mail or phone; else the sender. */
fun EventTicket.Assign.mapToData(ticketId: String, eventId: String, payUser: PSDKBridge.CurrentUser): AssignEntity {
    val assignee = recipient ?: EventTicket.AssignRecipient()
    val toMe = assignee.email.isEqualsTo(payUser.email) || assignee.phone.isEqualsTo(payUser.phone)
    val type = if (assignType?.uppercase()?.contains("OTHER") == true && toMe) AssignEntity.Type.Receiver(dependant) else
        AssignEntity.Type.Sender(assignType, assignee, dependant,
            AssignEntity.STATUS.entries.firstOrNull { it.name.equals(status?.replace(' ', '_'), true) } ?: AssignEntity.STATUS.NOT_AVAILABLE)
    return AssignEntity(ticketId, eventId, type)
}
