/*
 * Wraps cancelAssign in a cold flow that emits loading, then success or the error, on the IO
 * dispatcher.
 */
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

/** Takes back from [Contact] the tickets assigned with a ticket, through the backend. */
class DeleteAssigneeUseCase(private val assignSenderRepository: AssignSenderRepository, private val postExecutionThread: PostExecutionThread) : FlowUseCase {
    /**
     * Nothing is cancelled until the flow is collected, and each collection repeats the call.
     */
    operator fun invoke(contact: Contact, ticket: Ticket): Flow<Result<Unit>> = flow {
        emit(Result.Loading)
        // The contact and ticket pick the assignment to take back; a thrown exception ends as
        // Result.Error rather than escaping to the collector.
        emit(runCatching { assignSenderRepository.cancelAssign(contact, ticket) }.fold({ Result.Success(Unit) }, { Result.Error(it) }))
    }.flowOn(Dispatchers.IO)
}
