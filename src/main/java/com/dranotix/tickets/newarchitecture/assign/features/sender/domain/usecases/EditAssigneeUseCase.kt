package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.common.domain.Result
import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread
import com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** Changes the tickets that go with [Contact]'s ticket: the assignment is taken back and sent again, through the backend (sent as it was when the new one fails). */
class EditAssigneeUseCase(private val assignSenderRepository: AssignSenderRepository, private val postExecutionThread: PostExecutionThread) : FlowUseCase {
    operator fun invoke(contact: Contact, ticket: Ticket, dependants: List<Ticket>): Flow<Result<Unit>> = flow {
        emit(Result.Loading)
        emit(runCatching {
            val previous = assignSenderRepository.getAssignees().orEmpty().first { it.selectedTicket.id == ticket.id }
            assignSenderRepository.cancelAssign(contact, ticket)
            try {
                assignSenderRepository.assign(contact, ticket, dependants)
            } catch (e: Exception) {
                // the tickets go back to the assignee as they were, and the edit fails
                assignSenderRepository.assign(previous.contact, ticket, previous.dependantTickets.orEmpty())
                throw e
            }
        }.fold({ Result.Success(Unit) }, { Result.Error(it) }))
    }.flowOn(Dispatchers.IO)
}
