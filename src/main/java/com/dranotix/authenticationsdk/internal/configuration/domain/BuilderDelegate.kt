/*
 * Turns a TMAuthentication.Builder into a working authentication and returns the team's
 * configuration inside a Result. It first starts the SDK's Koin container, then derives one
 * sign-in service from the api key and the auth url. Next it builds the token store, the
 * user-details service and the headers, and hands the builder its logout, refresh, user-details
 * and MFA parts, all sharing one AuthRepository. Last it registers the sign-in screen's component
 * under the api key.
 */
package com.dranotix.authenticationsdk.internal.configuration.domain

import android.content.Context
import com.dranotix.authenticationsdk.AuthSource
import com.dranotix.authenticationsdk.ModernAccounts
import com.dranotix.authenticationsdk.ModernAccountsData
import com.dranotix.authenticationsdk.R
import com.dranotix.authenticationsdk.TMApigeeConfig
import com.dranotix.authenticationsdk.TMAuthentication
import com.dranotix.authenticationsdk.TMXDeploymentEnvironment
import com.dranotix.authenticationsdk.TMXDeploymentRegion
import com.dranotix.authenticationsdk.internal.di.ModernAccountsComponent
import com.dranotix.authenticationsdk.internal.di.SingletonComponentProvider
import com.dranotix.authenticationsdk.internal.di.koin.AuthSdkKoinContext
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.login.domain.LogoutWrapper
import com.dranotix.authenticationsdk.internal.login.domain.RefreshTokenWrapper
import com.dranotix.authenticationsdk.internal.mfa.domain.DeviceTokenVerifierWrapper
import com.dranotix.authenticationsdk.internal.modernaccounts.domain.HeadersBuilder
import com.dranotix.authenticationsdk.internal.userDetails.data.UserDetailsLocalRepository
import com.dranotix.authenticationsdk.internal.userDetails.data.UserDetailsRepository
import com.dranotix.authenticationsdk.internal.userDetails.domain.LocalUserDetailsWrapper
import com.dranotix.authenticationsdk.internal.userDetails.domain.UserDetailsWrapper
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Builds an authentication: the team's configuration (its sign-in service at the setting `tickets.auth_url`, else the
 * string `TICKETS_AUTH_URL`; the redirect scheme `TICKETS_LOGIN_REDIRECT_SCHEME`, which the manifest declares) and the
 * builder's token store, sign-out, refresh and member-details parts.
 */
internal class BuilderDelegate {
    suspend fun build(
        context: Context,
        environment: TMXDeploymentEnvironment,
        region: TMXDeploymentRegion,
        builder: TMAuthentication.Builder,
    ): Result<TMApigeeConfig> = runCatching {
        // Runs first so the container holds the application context before anything resolves from
        // it; later calls are ignored.
        AuthSdkKoinContext.start(context)
        // the team's configuration is kept under its api key: without one there is none to give
        require(builder.apiKey.isNotBlank()) { "No configuration without an api key" }
        // A system property overrides the string resource. The value must end in a slash for two
        // reasons: Retrofit rejects a base URL without one, and TokenService and UrlBuilder append
        // paths such as token and authorize by plain concatenation.
        val authUrl = System.getProperty("tickets.auth_url") ?: context.getString(R.string.TICKETS_AUTH_URL)
        // clientId stays null; the api key is the consumer key that the token endpoint receives as
        // client_id.
        val archtics = ModernAccountsData(
            consumerKey = builder.apiKey,
            clientId = null,
            redirectScheme = context.getString(R.string.TICKETS_LOGIN_REDIRECT_SCHEME),
            loginUrl = authUrl,
            source = AuthSource.ARCHTICS,
        )
        // One sign-in service serves the team's account (archtics) and the host account it links to.
        val config = TMApigeeConfig(modernAccounts = ModernAccounts(host = archtics.copy(source = AuthSource.HOST), archtics = archtics))

        // One store holds every backend's tokens for this api key. Every part assigned below
        // shares it, so a token saved at sign-in is the one that refresh and logout find.
        val authRepository = AuthRepository.AuthRepositoryImpl(
            context, AuthRepository.ENCRYPTED_SHARED_PREFS_FILE, AuthRepository.SHARED_PREFS_FILE
        )
        val localUserDetails = UserDetailsLocalRepository(context)
        val idGenerator = UniqueIdGenerator(context)
        // Only the user-details calls go through Retrofit; token calls use TokenService's own
        // OkHttp requests.
        val service = Retrofit.Builder().baseUrl(authUrl).addConverterFactory(GsonConverterFactory.create()).build()
            .create(UserDetailsRepository.Service::class.java)
        // The second call reads back the id stored by the first, so the tmt and anonymous headers
        // carry the same installation id.
        val headersBuilder = HeadersBuilder(idGenerator.getUniqueId(), idGenerator.getUniqueId(), context.packageName)
        builder.authRepository = authRepository
        builder.logoutWrapper = LogoutWrapper(authRepository, builder.apiKey)
        builder.refreshTokenWrapper = RefreshTokenWrapper(authRepository, builder.apiKey)
        builder.userDetailsWrapper = UserDetailsWrapper(
            UserDetailsRepository.UserDetailsRepoImpl(service, headersBuilder, localUserDetails), authRepository, builder.apiKey
        )
        builder.mfaTokenVerifierWrapper = DeviceTokenVerifierWrapper(authRepository)
        builder.localUserDetailsWrapper = LocalUserDetailsWrapper(localUserDetails)
        // A second build with the same api key replaces the earlier component.
        SingletonComponentProvider.componentsMap[builder.apiKey] =
            ModernAccountsComponent(builder.colors, authRepository, builder.apiKey)
        // Any exception above, including the api-key check, ends up as a failed Result instead of
        // being thrown.
        config
    }
}
