/*
 * Wraps resetOwner in a cold flow that emits loading and then success or the error, on the IO
 * dispatcher.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.common.domain.Result
import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread
import com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** The owner's ticket is chosen again; the flow goes back to step 2. */
class ResetOwnerTicketsUseCase(private val assignSenderRepository: AssignSenderRepository, private val postExecutionThread: PostExecutionThread) : FlowUseCase {
    /**
     * Takes no input; everything reset lives in the repository.
     */
    operator fun invoke(): Flow<Result<Unit>> = flow {
        emit(Result.Loading)
        // An exception from resetOwner is caught and emitted as Result.Error, so the collector's
        // flow completes normally.
        emit(runCatching { assignSenderRepository.resetOwner() }.fold({ Result.Success(Unit) }, { Result.Error(it) }))
    }.flowOn(Dispatchers.IO)
}
