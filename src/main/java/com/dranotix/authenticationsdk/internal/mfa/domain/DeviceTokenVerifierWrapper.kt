/*
 * Accepts an MFA token only if it equals the token stored for the api key and ends with a colon
 * and the member id. With "abc:123" stored, member 123 passes and member 23 fails.
 */
package com.dranotix.authenticationsdk.internal.mfa.domain

import com.dranotix.authenticationsdk.internal.login.data.AuthRepository

/** Checks a stored device-verification (MFA) token: it holds for the member whose verification stored it. */
internal class DeviceTokenVerifierWrapper(private val authRepository: AuthRepository) {
    fun getVerifiedMFAToken(apiKey: String, token: String, memberId: String): Boolean =
        authRepository.getDeviceVerifiedMFAToken(apiKey) == token && token.endsWith(":$memberId")
}
