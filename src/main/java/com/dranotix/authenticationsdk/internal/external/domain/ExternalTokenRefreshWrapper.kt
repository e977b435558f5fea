/*
 * Refreshes by signing in again: on the IO dispatcher it gets a fresh outside token and signs in
 * with it for a BackendService per AuthSource. It then reads back the stored token of each source
 * from the repository.
 */
package com.dranotix.authenticationsdk.internal.external.domain

import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.AuthToken
import com.dranotix.authenticationsdk.BackendService
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.internal.external.ExternalTokenProvider
import com.dranotix.authenticationsdk.internal.external.di.ExternalConfiguration
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.login.domain.RefreshTokenWrapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Refreshes tokens got from an outside token by signing in again with a fresh outside token. */
class ExternalTokenRefreshWrapper(
    private val provider: ExternalTokenProvider,
    private val authRepository: AuthRepository,
    private val apiKey: String,
    private val externalRepository: ExternalConfiguration.ExternalRepository,
) : RefreshTokenWrapper(authRepository, apiKey) {
    override suspend fun refreshToken(config: TMApigeeConfig): Map<AuthSource, AuthToken> = withContext(Dispatchers.IO) {
        // With no outside token, nothing is refreshed and the result is an empty map.
        val token = provider.getExternalToken() ?: return@withContext emptyMap()
        externalRepository.loginWithExternalToken(AuthSource.entries.map { BackendService(it) }, token, config)
        // Sources that have no stored token after sign-in are left out of the map.
        AuthSource.entries.mapNotNull { source -> authRepository.getAuthTokenData(apiKey, source)?.let { source to it } }.toMap()
    }
}
