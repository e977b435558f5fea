package com.dranotix.tickets.newarchitecture.assign.features.ticketspreview.data

import com.dranotix.tickets.assign.EventTicketAssign
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.common.ui.isEqualsTo

/** A ticket's assignment as the ticket card shows it: the member received it, or sent (or kept) it. */
data class AssignEntity(val ticketId: String, val eventId: String, val type: Type) {
    sealed class Type {
        data class Receiver(val isDependant: Boolean) : Type()
        data class Sender(val assignType: String?, val assignee: Assignee, val isDependant: Boolean, val status: STATUS) : Type()
    }

    data class Assignee(val email: String?, val phone: String?, val firstName: String, val lastName: String)

    enum class STATUS { AVAILABLE, NOT_AVAILABLE, PENDING, ACCEPTED, SCANNED }
}

/** The member is the receiver when another member assigned the ticket to their e-mail or phone. */
fun EventTicketAssign.mapToData(ticketId: String, eventId: String, payUser: PSDKBridge.CurrentUser): AssignEntity {
    val toMember = recipient?.email.isEqualsTo(payUser.email) || recipient?.phone.isEqualsTo(payUser.phone)
    val type = if (assignType?.uppercase()?.contains("OTHER") == true && toMember) {
        AssignEntity.Type.Receiver(dependant)
    } else {
        AssignEntity.Type.Sender(
            assignType,
            AssignEntity.Assignee(recipient?.email, recipient?.phone, recipient?.firstName.orEmpty(), recipient?.lastName.orEmpty()),
            dependant,
            AssignEntity.STATUS.entries.firstOrNull { it.name.equals(status?.replace(' ', '_'), ignoreCase = true) } ?: AssignEntity.STATUS.NOT_AVAILABLE,
        )
    }
    return AssignEntity(ticketId, eventId, type)
}
