/*
 * Types for signing in with a token from the host app's own sign-in. They cover the provider that
 * supplies fresh outside tokens, the errors the exchange raises and the token shape handed out.
 */
package com.dranotix.authenticationsdk.internal.external

/** Gives a fresh outside token when the tickets tokens got from it expire. */
interface ExternalTokenProvider {
    suspend fun getExternalToken(): String?
}

/** The outside token belongs to no member yet: the member signs in once with it as open id. */
class NewUserException(message: String? = null) : Exception(message)

/**
 * Carries the token endpoint's HTTP status and the response body text.
 */
class ServerException(val httpCode: Int, message: String?) : Exception(message)

/** A backend's token as the SDK hands it out. */
data class TMAuthToken(
    val accessToken: String,
    val refreshToken: String?,
    val idToken: String?,
    val hmacUserId: String?,
    val expiresAt: Long?,
)
