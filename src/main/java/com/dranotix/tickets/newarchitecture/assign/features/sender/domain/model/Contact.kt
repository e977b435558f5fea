/*
 * Describes who receives tickets and how an edited assignment that failed part way ended.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model

/** A person to assign tickets to, reached by e-mail or by phone ([info] holds the address or number). */
data class Contact(val firstName: String, val lastName: String, val type: Type, val info: String = "") {
    /**
     * Decides whether info is read as an e-mail address or as a phone number.
     */
    enum class Type { MAIL, PHONE }
}

/** An edited assignment that could not be sent whole: its tickets went back to the first recipient, or to no one. */
sealed class AssignUpdateIncomplete {
    data class ReassignToOriginalRecipientSuccess(val contact: Contact) : AssignUpdateIncomplete()
    data object ReassignToOriginalRecipientFailed : AssignUpdateIncomplete()
}
