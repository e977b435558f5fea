/*
 * Checks a contact before tickets are sent to it.
 */
package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.model.Contact

/** A contact can be assigned tickets when it has a first name and an e-mail address or a phone number of the right form. */
class ContactValidator {
    operator fun invoke(contact: Contact): Boolean = contact.firstName.isNotBlank() && when (contact.type) {
        // Surrounding spaces are trimmed before the address is matched.
        Contact.Type.MAIL -> android.util.Patterns.EMAIL_ADDRESS.matcher(contact.info.trim()).matches()
        // Only digits are counted, so "555-1234" (7 digits) passes and "+1 234-56" (6) fails.
        Contact.Type.PHONE -> contact.info.count { it.isDigit() } >= 7
    }
}
