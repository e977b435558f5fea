package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact

/** The assignee of a contact in the flow. */
class GetAssigneeInProgressContactUseCase(private val assignSenderRepository: AssignSenderRepository) {
    /** Where [contact] accepts the tickets sent to them ("" before any). */
    suspend fun acceptUrl(contact: Contact) =
        assignSenderRepository.getAssignees().orEmpty().lastOrNull { it.contact.info.equals(contact.info, ignoreCase = true) }?.acceptUrl.orEmpty()
}
