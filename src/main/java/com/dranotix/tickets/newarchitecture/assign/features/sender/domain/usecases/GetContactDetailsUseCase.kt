/*
 * Passes a picked contact's Uri to the repository and returns the contacts it reads there, one per
 * address or number.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import android.net.Uri
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository

/** A picked device contact's addresses and numbers. */
class GetContactDetailsUseCase(private val assignSenderRepository: AssignSenderRepository) {
    suspend operator fun invoke(contactUri: Uri) = assignSenderRepository.getContactDetails(contactUri)
}
