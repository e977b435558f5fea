/*
 * Turns the repository's assign and cancel calls into backend requests through the Retrofit
 * service.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.network

import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderNetwork
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket

class AssignSenderNetworkImpl(private val assignSenderService: AssignSenderService) : AssignSenderNetwork {
    override suspend fun cancel(eventId: String, assignId: String) {
        assignSenderService.cancel(eventId, assignId)
    }

    /**
     * Returns the backend's assignId first and acceptUrl second.
     */
    override suspend fun assign(eventId: String, contact: Contact, tickets: List<Ticket>): Pair<String, String> {
        // Only one of email and phone is set, picked by the contact's type; the other stays null.
        val recipient = AssignSenderService.Recipient(
            contact.firstName,
            contact.lastName,
            contact.info.takeIf { contact.type == Contact.Type.MAIL },
            contact.info.takeIf { contact.type == Contact.Type.PHONE },
        )
        // Only ticket ids are sent; seat and status stay on the device.
        return assignSenderService.assign(eventId, AssignSenderService.AssignRequest(tickets.map { it.id }, recipient)).let { it.assignId to it.acceptUrl }
    }
}
