/*
 * Builds the data of the recipient's invitation from a ticket count, the stored event name and an
 * accept link.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** The message the recipient gets: how many tickets of which event, and where to accept them. */
class GetAcceptTicketsMessageUseCase(private val assignSenderRepository: AssignSenderRepository) {
    /**
     * The event name is the second item of getEvent, or empty when getEvent gives null.
     */
    suspend operator fun invoke(ticketsTransferredCount: Int, url: String): AcceptedTicketsMessage =
        AcceptedTicketsMessage.NewAssign(ticketsTransferredCount, assignSenderRepository.getEvent()?.second.orEmpty(), url)

    sealed class AcceptedTicketsMessage {
        data class NewAssign(val ticketsTransferredCount: Int, val eventName: String, val url: String) : AcceptedTicketsMessage()
        // Never built here; invoke always returns NewAssign.
        data class UpdatedAssign(val eventName: String, val url: String) : AcceptedTicketsMessage()
    }
}
