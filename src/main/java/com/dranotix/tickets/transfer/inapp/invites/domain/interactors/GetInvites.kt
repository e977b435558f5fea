/*
 * Wraps the repository in a cold flow of results, which runs again on each collection.
 */
package com.dranotix.tickets.transfer.inapp.invites.domain.interactors

import com.dranotix.tickets.transfer.inapp.invites.domain.model.Invite
import com.dranotix.tickets.transfer.inapp.invites.domain.repository.InvitesRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * InvitesScreenController acts only on Success.
 */
sealed class InviteResult {
    data class Success(val data: List<Invite>) : InviteResult()
    data class Error(val errorMsg: String) : InviteResult()
    data object Loading : InviteResult()
}

/** The transfers sent to the member: the cached ones, or (refresh) the backend's. */
class GetInvites(private val invitesRepository: InvitesRepository) {
    operator fun invoke(refresh: Boolean): Flow<InviteResult> = flow {
        // Loading always comes first, followed by one Success or one Error; the Error message
        // falls back to Invites failed.
        emit(InviteResult.Loading)
        emit(
            runCatching { invitesRepository.getInvites(refresh) }
                .fold({ InviteResult.Success(it) }, { InviteResult.Error(it.message ?: "Invites failed") })
        )
    }
}
