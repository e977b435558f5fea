/*
 * SSO profile fields plus userData, which maps names to string maps. Both maps default to empty,
 * so a new User has no data.
 */
package com.vallavel.alliance.sys.user

/** The app's user: the SSO profile and named data maps that templates read as {{user.map.key}}. */
data class User(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val token: String? = null,
    val subscriberId: String? = null,
    val userData: Map<String, UserData> = mapOf()
) {
    data class UserData(val data: Map<String, String> = mapOf())
}
