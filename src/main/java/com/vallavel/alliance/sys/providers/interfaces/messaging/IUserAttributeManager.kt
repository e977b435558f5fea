/*
 * Exposes the module's attribute store as a settable property, like ITicketingCredentialManager
 * does.
 */
package com.vallavel.alliance.sys.providers.interfaces.messaging

import com.vallavel.alliance.sys.providers.interfaces.UserAttributeProvider

/** A push module that keeps the user's attributes. */
interface IUserAttributeManager {
    var userAttributeProvider: UserAttributeProvider
}
