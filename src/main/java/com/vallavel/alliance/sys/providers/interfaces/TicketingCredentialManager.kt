/*
 * Credentials are kept per TicketingProvider source. memberId is required, while the name, email
 * and flash ids may be null. clearCredentials takes the source to clear.
 */
package com.vallavel.alliance.sys.providers.interfaces

import com.vallavel.alliance.constants.TicketingProvider

/** A module that is told of the user's ticketing account (member ids) and of its sign-out. */
interface TicketingCredentialManager {
    fun clearCredentials(source: TicketingProvider)

    fun setCredentials(
        source: TicketingProvider,
        memberId: String,
        firstName: String?,
        lastName: String?,
        email: String?,
        flashMemberId: String?,
        flashMobileId: String?,
    )
}
