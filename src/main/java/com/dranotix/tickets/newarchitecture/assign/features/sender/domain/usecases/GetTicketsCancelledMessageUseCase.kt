package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** The message the contact gets when their tickets are taken back: how many tickets of which event. */
class GetTicketsCancelledMessageUseCase(private val assignSenderRepository: AssignSenderRepository) {
    suspend operator fun invoke(ticketsTransferredCount: Int): CancelledTicketsMessage =
        CancelledTicketsMessage(ticketsTransferredCount, assignSenderRepository.getEvent()?.second.orEmpty())

    data class CancelledTicketsMessage(val ticketsTransferredCount: Int, val eventName: String)
}
