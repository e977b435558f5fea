/*
 * Builds the confirmation shown after sending from the contact's type and name.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact
/** The toast after tickets were sent: by which means and to whom. */
class GetTransferSentMessageUseCase(private val assignSenderRepository: AssignSenderRepository) {
    /**
     * Trimming drops the space left by an empty part: first name "Sam" with an empty last name
     * gives "Sam", not "Sam ".
     */
    operator fun invoke(contact: Contact): TransferSentMessage = TransferSentMessage.NewAssign(contact.type, "${contact.firstName} ${contact.lastName}".trim())

    sealed class TransferSentMessage {
        data class NewAssign(val contactType: Contact.Type?, val contactName: String) : TransferSentMessage()
        // Never built here; invoke always returns NewAssign.
        data object UpdatedAssign : TransferSentMessage()
    }
}
