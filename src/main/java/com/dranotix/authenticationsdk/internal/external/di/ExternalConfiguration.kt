/*
 * Sets up the exchange of an outside token for tickets tokens. configure must run first, because
 * it creates externalRepository and reading that property earlier throws
 * UninitializedPropertyAccessException. The repository exchanges the token at each requested
 * backend's sign-in service and saves each result in the shared token store under that backend's
 * source.
 */
package com.dranotix.authenticationsdk.internal.external.di

import android.content.Context
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.BackendService
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import com.dranotix.authenticationsdk.internal.external.NewUserException
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.login.data.TokenService

/** Signs in with a token of the host app's own sign-in service (`TMAuthentication.login`). */
class ExternalConfiguration {
    lateinit var externalRepository: ExternalRepository
        private set

    fun configure(
        context: Context,
        environment: TMXDeploymentEnvironment,
        region: TMXDeploymentRegion,
        deviceId: String,
        apiKey: String,
        authRepository: AuthRepository,
    ) {
        externalRepository = ExternalRepository(apiKey, authRepository)
    }

    class ExternalRepository(private val apiKey: String, private val authRepository: AuthRepository) {
        /** Exchanges the outside token at each backend's sign-in service; the session id is the first backend's token. */
        fun loginWithExternalToken(services: List<BackendService>, token: String, config: TMApigeeConfig): String {
            // With no sign-in services in the configuration, the token cannot be used, and this is
            // reported as a new user.
            val accounts = config.modernAccounts ?: throw NewUserException()
            var sid: String? = null
            services.forEach { service ->
                val data = when (service.source) {
                    // SPORTXR has no service of its own and uses the host service, as accountsOf
                    // does in the login wrappers. A backend that the configuration lacks is
                    // skipped.
                    AuthSource.HOST, AuthSource.SPORTXR -> accounts.host
                    AuthSource.ARCHTICS -> accounts.archtics
                    AuthSource.MFX -> accounts.mfx
                } ?: return@forEach
                // A blocking network call. A ServerException from it stops the loop, and backends
                // that were already saved stay saved.
                val authToken = TokenService(data.loginUrl).exchangeCode(data.consumerKey, token, "external")
                    .copy(isExternalToken = true)
                authRepository.saveAuthTokenData(apiKey, authToken, service.source)
                // The first saved token wins. For [MFX, ARCHTICS] with no mfx service, MFX is
                // skipped and the archtics access token becomes the session id.
                if (sid == null) sid = authToken.accessToken
            }
            // Still null when every requested backend was skipped, which includes an empty list.
            return sid ?: throw NewUserException()
        }
    }
}
