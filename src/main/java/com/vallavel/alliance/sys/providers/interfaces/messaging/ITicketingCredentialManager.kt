/*
 * The manager is a var, so it can be set after the module is created.
 */
package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.vallavel.alliance.sys.providers.interfaces.TicketingCredentialManager

/** A push module that takes the user's ticketing ids. */
interface ITicketingCredentialManager {
    var ticketingProvider: TicketingCredentialManager
}
