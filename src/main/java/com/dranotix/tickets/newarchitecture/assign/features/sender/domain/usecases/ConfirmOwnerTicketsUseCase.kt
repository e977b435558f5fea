/*
 * Wraps confirmOwner in a cold flow that emits loading and then success or the error, running on
 * the IO dispatcher.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.common.domain.Result
import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread
import com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Ticket
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** The owner keeps [ticket] (and its dependants); the flow goes on to step 3. */
class ConfirmOwnerTicketsUseCase(private val assignSenderRepository: AssignSenderRepository, private val postExecutionThread: PostExecutionThread) : FlowUseCase {
    /**
     * Unlike UnselectOwnerTicketUseCase, the ticket here is never null, while dependants may be
     * null.
     */
    operator fun invoke(ticket: Ticket, dependants: List<Ticket>?): Flow<Result<Unit>> = flow {
        emit(Result.Loading)
        // An exception from confirmOwner is turned into Result.Error, so the collector sees a
        // failure value instead of a thrown exception.
        emit(runCatching { assignSenderRepository.confirmOwner(ticket, dependants) }.fold({ Result.Success(Unit) }, { Result.Error(it) }))
    }.flowOn(Dispatchers.IO)
}
