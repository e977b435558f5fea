package com.vallavel.alliance.sys.user

/** The signed-in user as the SSO service describes them. */
data class UserInfo(
    val id: String? = null,
    val firstName: String? = null,
    val lastName: String? = null,
    val email: String? = null,
    val token: String? = null,
    val subscriberId: String? = null
)
