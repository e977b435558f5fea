/*
 * Writes and nulls the ticketing member's fields in the user-properties map through
 * UserProvider.updateUserData. Sign-in composes the single-field writers, and sign-out writes null
 * to the keys that sign-in and the token writer fill.
 */
package com.vallavel.alliance.sys.user.helpers

import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey

/** The ticketing member's id, token and details on the app's user properties. */
object TicketmasterHelper {
    private val PROPS = UserKey.Base.USER_PROPERTIES.string

    @JvmStatic fun updateTicketmasterToken(token: String?) = UserProvider.updateUserData("$PROPS.ticketmaster_token", token)

    @JvmStatic fun updateTicketmasterMemberId(memberId: String) = UserProvider.updateUserData("$PROPS.ticketmaster_member_id", memberId)

    /**
     * All three fields are written even when null, so a null name or e-mail replaces any earlier
     * value with null.
     */
    @JvmStatic
    fun updateTicketmasterUserInformation(firstName: String?, lastName: String?, email: String?) {
        UserProvider.updateUserData("$PROPS.ticketmaster_first_name", firstName)
        UserProvider.updateUserData("$PROPS.ticketmaster_last_name", lastName)
        UserProvider.updateUserData("$PROPS.ticketmaster_email", email)
    }

    /** A fresh sign-in: the ticketing id, member id and details, and where the sign-in started. */
    @JvmStatic
    fun loginWithTicketmaster(ticketingId: String, memberId: String, firstName: String?, lastName: String?, email: String?, cameFrom: String) {
        UserProvider.updateUserData("$PROPS.ticketing_id", ticketingId)
        // Goes through the helpers so that sign-in and the individual updates write the same keys.
        updateTicketmasterMemberId(memberId)
        updateTicketmasterUserInformation(firstName, lastName, email)
        UserProvider.updateUserData("$PROPS.ticketmaster_login_source", cameFrom)
    }

    @JvmStatic
    fun logoutFromTicketmaster() {
        // Writes null to each key, one write per key; the token is included even though sign-in
        // never sets it.
        listOf("ticketing_id", "ticketmaster_token", "ticketmaster_member_id", "ticketmaster_first_name",
            "ticketmaster_last_name", "ticketmaster_email", "ticketmaster_login_source")
            .forEach { UserProvider.updateUserData("$PROPS.$it", null) }
    }
}
