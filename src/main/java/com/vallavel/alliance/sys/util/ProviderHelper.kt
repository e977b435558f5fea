/*
 * Copies a ticketing sign-in onto the app's UserInfo and records the provider key and ticketing id
 * in the user-properties map; sign-out writes null to both keys and drops the personal details.
 */
package com.vallavel.alliance.sys.util

import com.vallavel.alliance.constants.TicketingProvider
import com.vallavel.alliance.sys.user.UserInfo
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.constants.UserKey

/** Hands a ticketing service's sign-in and sign-out on to the app's user. */
object ProviderHelper {
    private val PROPS = UserKey.Base.USER_PROPERTIES.string

    /** The member signed in to [provider]: the app's user takes the member's name and e-mail, and the ticketing id. */
    @JvmStatic
    fun ticketingLoginWithCredentials(provider: TicketingProvider, ticketingId: String, firstName: String?, lastName: String?, email: String?) {
        val user = UserProvider.getUser()
        // An existing user id is kept, and the ticketing id fills it only when none exists. Token
        // and subscriber id carry over, while names and e-mail are replaced even by nulls.
        UserProvider.updateUserInfo(UserInfo(user.id ?: ticketingId, firstName, lastName, email, user.token, user.subscriberId))
        UserProvider.updateUserData("$PROPS.ticketing_provider", provider.key)
        UserProvider.updateUserData("$PROPS.ticketing_id", ticketingId)
    }

    @JvmStatic
    fun ticketingLogout(provider: TicketingProvider) {
        UserProvider.updateUserData("$PROPS.ticketing_provider", null)
        UserProvider.updateUserData("$PROPS.ticketing_id", null)
        val user = UserProvider.getUser()
        // Keeps the id, token and subscriber id, but drops the name and e-mail.
        UserProvider.updateUserInfo(UserInfo(user.id, null, null, null, user.token, user.subscriberId))
    }
}
