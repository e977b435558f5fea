/*
 * Passes the event's id and name to the repository's storeEvent, the only write of the event among
 * these use cases.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** Keeps the event whose tickets the flow assigns. */
class StoreEventUseCase(private val assignSenderRepository: AssignSenderRepository) {
    suspend operator fun invoke(eventId: String, eventName: String) = assignSenderRepository.storeEvent(eventId, eventName)
}
