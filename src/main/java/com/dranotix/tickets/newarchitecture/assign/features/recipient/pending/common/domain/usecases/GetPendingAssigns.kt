/*
 * Wraps the repository call in a cold flow that emits Loading first, then Success or Error, so the
 * screen can show progress.
 */
package com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.PendingAssignsRepository
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.model.PendingAssign
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The states a GetPendingAssigns flow emits: always Loading, then exactly one of Success or Error.
 */
sealed class AssignResult {
    data class Success(val data: List<PendingAssign>) : AssignResult()
    data class Error(val errorMsg: String) : AssignResult()
    data object Loading : AssignResult()
}

/** The member's pending assignments: the cached ones, or (refresh) the backend's. */
class GetPendingAssigns(private val pendingAssignsRepository: PendingAssignsRepository) {
    /**
     * Each collection runs the fetch again. A failure with a null message gets the fixed fallback
     * text.
     */
    operator fun invoke(refresh: Boolean): Flow<AssignResult> = flow {
        emit(AssignResult.Loading)
        emit(
            runCatching { pendingAssignsRepository.getPendingAssigns(refresh) }
                .fold({ AssignResult.Success(it) }, { AssignResult.Error(it.message ?: "Pending assignments failed") })
        )
    }
}
