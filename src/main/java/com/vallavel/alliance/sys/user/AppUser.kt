/*
 * User model for personalization: app, ticketing, loyalty, ad and push ids, plus nested flags for
 * login, notifications and location. The top-level fields are nullable, but each flag is a plain
 * Boolean.
 */
package com.vallavel.alliance.sys.user

/** The user as the personalization service receives it. */
data class AppUser(
    val appId: String?,
    val ticketingId: String?,
    val loyaltyId: String?,
    val adId: String?,
    val pushId: String?,
    val userAttributes: UserAttributes?
) {
    data class UserAttributes(val loggedIn: Boolean, val notificationsOn: Boolean, val locationOn: Boolean)
}
