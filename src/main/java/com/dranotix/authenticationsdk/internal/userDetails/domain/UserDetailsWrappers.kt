/*
 * UserDetailsWrapper builds one header set per backend that has a stored token and passes the list
 * to the repository in a single fetch. LocalUserDetailsWrapper reads back the session ids that
 * were saved under fixed keys.
 */
package com.dranotix.authenticationsdk.internal.userDetails.domain

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.Either
import com.dranotix.authenticationsdk.Error
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.TMMemberInfo
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.userDetails.data.UserDetailsLocalRepository
import com.dranotix.authenticationsdk.internal.userDetails.data.UserDetailsRepository
import com.dranotix.authenticationsdk.internal.userDetails.data.UserDetailsRepository.HeaderData.BackendType

/** Fetches the member's details from each backend that the member is signed in to. */
internal class UserDetailsWrapper(
    private val repository: UserDetailsRepository,
    private val authRepository: AuthRepository,
    private val apiKey: String,
) {
    suspend fun fetchDetails(config: TMApigeeConfig, memberId: String): Either<Error, TMMemberInfo> {
        // Sources are tried in the order HOST, ARCHTICS, MFX, SPORTXR, and mapNotNull drops any
        // without a token. For example, with tokens only for HOST and MFX, the list holds two
        // entries: HOST, then MICROFLEX.
        val headers = listOf(
            AuthSource.HOST to BackendType.HOST,
            AuthSource.ARCHTICS to BackendType.ARCHTICS,
            AuthSource.MFX to BackendType.MICROFLEX,
            AuthSource.SPORTXR to BackendType.SPORTXR,
        ).mapNotNull { (source, type) ->
            authRepository.getAuthTokenData(apiKey, source)?.let { token ->
                val extra = mutableMapOf("Authorization" to "Bearer ${token.accessToken}")
                // The member id header is added only when memberId is not empty.
                if (memberId.isNotEmpty()) extra["X-Tmx-Member-Id"] = memberId
                // The token's hmacUserId travels with the headers for that backend.
                UserDetailsRepository.HeaderData(type, extra, token.hmacUserId)
            }
        }
        // With no token for any source, the answer is a 401 error and no request is made.
        if (headers.isEmpty()) return Either.Error(Error(401, "Unauthorized"))
        return repository.fetchDetails(headers)
    }
}

/** The session ids that the last member details answer carried. */
internal class LocalUserDetailsWrapper(private val localRepository: UserDetailsLocalRepository) {
    /**
     * The keys must match those used when the ids were saved; each getter returns null if nothing
     * was stored.
     */
    fun getBID(): String? = localRepository.get("USER_DETAILS_BID")
    fun getSID(): String? = localRepository.get("USER_DETAILS_SID")
}
