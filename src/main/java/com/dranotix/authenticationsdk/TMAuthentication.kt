/*
 * Provides the SDK's authentication entry point, built through the nested Builder, which gets a
 * TMApigeeConfig from BuilderDelegate before constructing TMAuthentication. Token reads go through
 * getAuthToken: it loads stored token data from the repository and returns it while it is
 * unexpired, or refreshes it otherwise. The refresh path uses the builder's wrapper until an
 * external-token login installs its own. LoginStateManager is moved to LOGIN_STARTED,
 * LOGOUT_STARTED or LOGOUT_COMPLETED as flows begin and end. Device binding methods first fetch an
 * access token and then call Koin-provided use cases. Callback overloads wrap the suspend
 * functions in a launch on a caller-supplied scope.
 */
package com.dranotix.authenticationsdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResultLauncher
import androidx.compose.material.Colors
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.coroutineScope
import androidx.lifecycle.lifecycleScope
import com.dranotix.authenticationsdk.internal.appName
import com.dranotix.authenticationsdk.internal.configuration.domain.BuilderDelegate
import com.dranotix.authenticationsdk.internal.configuration.domain.UniqueIdGenerator
import com.dranotix.authenticationsdk.internal.di.koin.AuthSdkKoinComponent
import com.dranotix.authenticationsdk.internal.di.koin.AuthSdkKoinContext
import com.dranotix.authenticationsdk.internal.external.ExternalTokenProvider
import com.dranotix.authenticationsdk.internal.external.NewUserException
import com.dranotix.authenticationsdk.internal.external.ServerException
import com.dranotix.authenticationsdk.internal.external.TMAuthToken
import com.dranotix.authenticationsdk.internal.external.di.ExternalConfiguration
import com.dranotix.authenticationsdk.internal.external.domain.ExternalTokenRefreshWrapper
import com.dranotix.authenticationsdk.internal.login.data.AuthRepository
import com.dranotix.authenticationsdk.internal.login.domain.ActivityLoginFlowProvider
import com.dranotix.authenticationsdk.internal.login.domain.LogoutWrapper
import com.dranotix.authenticationsdk.internal.login.domain.RefreshTokenWrapper
import com.dranotix.authenticationsdk.internal.mfa.domain.DeviceTokenVerifierWrapper
import com.dranotix.authenticationsdk.internal.mfa.presentation.MFAActivity
import com.dranotix.authenticationsdk.internal.newarchitecture.base.BaseResult
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.DeviceKey
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.SignedDeviceKey
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.attest.AttestDeviceKeyUseCase
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.bind.BindDeviceUseCase
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.devicebindingrequired.FindDeviceKeyUseCase
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.result.DeviceBindingError
import com.dranotix.authenticationsdk.internal.newarchitecture.safetix.device.domain.sign.SignDeviceUseCase
import com.dranotix.authenticationsdk.internal.ui.theme.getDarkColorPalette
import com.dranotix.authenticationsdk.internal.ui.theme.getLightColorPalette
import com.dranotix.authenticationsdk.internal.userDetails.domain.LocalUserDetailsWrapper
import com.dranotix.authenticationsdk.internal.userDetails.domain.UserDetailsWrapper
import com.dranotix.authenticationsdk.loginstate.LoginStateManager
import com.dranotix.authenticationsdk.loginstate.ServiceLoginState
import java.time.LocalDateTime
import java.time.ZoneOffset
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.inject

/**
 * The internal constructor means instances come only from Builder.build. Dependencies come from
 * two places: the builder's injected lateinit fields, read lazily, and Koin, through inject or
 * AuthSdkKoinContext. Property initializers and the init block run in declaration order, so the
 * values at the top are set before verifyClientState reads them.
 */
@Suppress("unused")
class TMAuthentication internal constructor(private val builder: Builder, val configuration: TMApigeeConfig) :
    AuthSdkKoinComponent() {

    /**
     * These values are copied once at construction, so setter calls on the builder afterwards do
     * not change this instance.
     */
    val environment = builder.environment
    val apiKey = builder.apiKey
    val clientName = builder.clientName
    val region = builder.region
    val modernAccountsQuickLogin: Boolean = builder.modernAccountsQuickLogin
    val modernAccountsAutoQuickLogin: Boolean = builder.modernAccountsAutoQuickLogin
    val hostMALoginParameters = builder.hostMALoginParameters
    val archticsMALoginParameters = builder.archticsMALoginParameters
    val mfxMALoginParameters = builder.mfxMALoginParameters
    val forceNewSession: Boolean = builder.forceNewSession
    /**
     * This is resolved eagerly from Koin during construction, so the Koin context must already
     * provide a LoginStateManager when build runs.
     */
    private val loginStateManager: LoginStateManager = AuthSdkKoinContext.koin.get()
    /**
     * There is one per instance. login configures it, and its externalRepository then backs both
     * the external login call and the external refresh wrapper.
     */
    private val externalConfiguration = ExternalConfiguration()
    /**
     * Only login's NewUserException branch sets this to true, and nothing in this class resets it.
     */
    var openIdLogin = false

    /**
     * A blank clientName or apiKey throws IllegalStateException here. Because build uses
     * Result.map rather than mapCatching, that exception escapes build instead of becoming a
     * failed Result.
     */
    init {
        verifyClientState()
    }



    /**
     * Lazy delegation means the builder's lateinit fields are read only on first use. Touching one
     * that was never injected throws UninitializedPropertyAccessException at that moment, not at
     * construction.
     */
    private val authRepository by lazy { builder.authRepository }
    private val logoutWrapper by lazy { builder.logoutWrapper }
    private val userDetailsWrapper: UserDetailsWrapper by lazy {builder.userDetailsWrapper}
    private val mfaTokenVerifierWrapper: DeviceTokenVerifierWrapper by lazy {builder.mfaTokenVerifierWrapper}
    private val localUserDetailsWrapper : LocalUserDetailsWrapper by lazy {builder.localUserDetailsWrapper}
    /**
     * Koin's inject() resolves these lazily, on the first call to a device binding method.
     */
    private val findDeviceKeyUseCase: FindDeviceKeyUseCase by inject()
    private val bindDeviceUseCase: BindDeviceUseCase by inject()
    private val attestDeviceKeyUseCase: AttestDeviceKeyUseCase by inject()
    private val signDeviceUseCase: SignDeviceUseCase by inject()

    /**
     * This stays null until login runs, and each login call replaces it, even when that login
     * later fails.
     */
    private var _refreshTokenWrapper: RefreshTokenWrapper? = null

    /**
     * The getter is evaluated on every access, so refreshes use the builder's wrapper until login
     * sets the override, and the override after that.
     */
    private val refreshTokenWrapper: RefreshTokenWrapper
        get() = _refreshTokenWrapper ?: builder.refreshTokenWrapper

    // region ColorTheme
    data class ColorTheme(
        val lightColors: Colors = getLightColorPalette(),
        val darkColors: Colors = getDarkColorPalette()
    )

    // endregion

    // region LoginType
    /**
     * LoginType defines how the user will login into Ticketmaster account
     * @see HOST if a user wants to use specifically a host login
     * @see ARCHTICS if a user wants to use specifically an archtics login
     * @see MICROFLEX if a user wants to use specifically a microflex login
     */
    @Suppress("unused")
    enum class LoginType {
        /**
         * getLoginIntent passes the chosen value to ActivityLoginFlowProvider, and a null type is
         * passed through unchanged.
         */
        HOST,
        ARCHTICS,
        MICROFLEX
    }
    // endregion

    /**
     * getLoginIntent - handles the beginning of the login work flows
     *
     * @param fromActivity Activity the login flow is started from
     * @param type optional login type to use
     */
    fun getLoginIntent(fromActivity: Activity, type: LoginType? = null): Intent {
        // The state is set before the intent is built, so observers see LOGIN_STARTED even if the
        // user never completes the flow, and this method sets no completion state.
        loginStateManager.currentState = ServiceLoginState.LOGIN_STARTED
        return ActivityLoginFlowProvider().getLoginFlow(configuration, this, fromActivity, type)
    }

    /**
     * Returns null when there is no stored token, when the stored data has no expiry, or when a
     * refresh yields nothing for this source.
     */
    suspend fun getToken(source: AuthSource): String? = withContext(Dispatchers.IO) {
        getAuthToken(source)?.accessToken
    }

    suspend fun getTMAuthToken(source: AuthSource): TMAuthToken? = withContext(Dispatchers.IO) {
        getAuthToken(source)
    }

    /**
     * The callback runs inside the given scope, so if that scope is cancelled before the token
     * arrives, the callback is never invoked.
     */
    fun getToken(source: AuthSource, coroutineScope: CoroutineScope, tokenCallback: (accessToken: String?) -> Unit) =
        coroutineScope.launch {

            tokenCallback(getToken(source))
        }

    /**
     * Uses the activity lifecycle's coroutine scope, so the pending call is cancelled when that
     * lifecycle is destroyed.
     */
    fun getToken(source: AuthSource, fragmentActivity: FragmentActivity, tokenCallback: (accessToken: String?) -> Unit) =
        getToken(source, fragmentActivity.lifecycle.coroutineScope, tokenCallback)

    /**
     * The unique device id is cleared before the logout call and regardless of its result.
     * LOGOUT_COMPLETED is set only on true, so a failed logout leaves the state at LOGOUT_STARTED.
     */
    suspend fun logout(): Boolean {
        loginStateManager.currentState = ServiceLoginState.LOGOUT_STARTED
        AuthSdkKoinContext.koin.get<UniqueIdGenerator>().clearUniqueId()
        val result = logoutWrapper.logout(configuration)
        if(result) {
            loginStateManager.currentState = ServiceLoginState.LOGOUT_COMPLETED
        }
        return result
    }

    @Deprecated(
        message = "Will be removed in a future release, use suspend function instead and add your callback after logout call",
        replaceWith = ReplaceWith("logout()")
    )
    /**
     * The callback runs after logout finishes, whatever logout returned, and the Boolean result is
     * discarded.
     */
    fun logout(coroutineScope: CoroutineScope, logoutCallback: () -> Unit) =
        coroutineScope.launch {
            logout()
            logoutCallback()
        }

    @Deprecated(
        message = "Will be removed in a future release, use suspend function instead and add your callback after logout call",
        replaceWith = ReplaceWith("logout()")
    )
    fun logout(fragmentActivity: FragmentActivity, logoutCallback: () -> Unit) =
        logout(fragmentActivity.lifecycle.coroutineScope, logoutCallback)


    /**
     * The default empty memberId is passed through to the wrapper unchanged.
     */
    suspend fun fetchUserDetails(memberId: String = ""): Either<Error, TMMemberInfo> =
        userDetailsWrapper.fetchDetails(configuration, memberId)

    @Deprecated(
        message = "Will be removed in a future release, use suspend function instead",
        replaceWith = ReplaceWith("fetchUserDetails(memberId)")
    )
    fun fetchUserDetails(fragmentActivity: FragmentActivity, userDetailsCallback: (Either<Error, TMMemberInfo>) -> Unit) =
        fetchUserDetails(fragmentActivity.lifecycle.coroutineScope, userDetailsCallback)

    @Deprecated(
        message = "Will be removed in a future release, use suspend function instead",
        replaceWith = ReplaceWith("fetchUserDetails(memberId)")
    )
    /**
     * Always calls the suspend variant with its default empty memberId, so these overloads cannot
     * target a specific member.
     */
    fun fetchUserDetails(coroutineScope: CoroutineScope, userDetailsCallback: (Either<Error, TMMemberInfo>) -> Unit) =
        coroutineScope.launch {
            userDetailsCallback(fetchUserDetails())
        }

    /**
     * Returns null instead of an Intent when the configuration carries no mfaConfiguration.
     */
    fun getMFAIntent(
        activity: Activity, memberId: String, fromSmartQueue: Boolean = false, additionalProperties: Map<String, Any> = mapOf()
    ) =
        configuration.mfaConfiguration?.let {
            MFAActivity.getIntent(
                activity, apiKey, additionalProperties, memberId, fromSmartQueue, it, environment
            )
        }
    /**
     * Verifies MFA token by memberId
     * @param memberId Member to be verified in MFA token context
     */
    suspend fun getDeviceVerificationToken(memberId: String): String? {
        // The return inside apply exits the whole function. The stored token is handed back only
        // when the verifier confirms it for memberId, and in every other case the result is null.
        authRepository.getDeviceVerifiedMFAToken(apiKey)?.apply {
            if (mfaTokenVerifierWrapper.getVerifiedMFAToken(apiKey, this, memberId))
                return this
        }
        return null
    }

    /**
     * Finds a device key.
     *
     * @param context the context used to resolve the app name
     * @param authSource
     * @param appId the id of the app the device key belongs to
     */
    suspend fun findDeviceKey(context: Context, authSource: AuthSource, appId: String): BaseResult<DeviceKey,
            DeviceBindingError> {
        // When no token is available, an empty string is sent to the use case, so a missing token
        // is not reported separately here.
        val token = getAuthToken(authSource)
        val appName = context.appName()

        return findDeviceKeyUseCase(token?.accessToken.orEmpty(), appId, appName, apiKey, authSource)
    }

    /**
     * Attests and signs a device key
     *
     * @param deviceKey the device key to be signed
     * @param eventId the ID of the event the device key is attested for
     * @param authSource the source of the access token
     * @return the signed device key
     */
    suspend fun signAndAttestDeviceKey(deviceKey: DeviceKey, eventId: String, authSource: AuthSource):
            BaseResult<SignedDeviceKey, DeviceBindingError> {
        val accessToken = getAuthToken(authSource)?.accessToken
        // The key is attested first, and only a successful attestation is passed on to signing.
        // Any of the three error kinds is returned unchanged, and signDeviceUseCase is then never
        // called.
        return when(val attestResult = attestDeviceKeyUseCase(deviceKey, eventId, accessToken.orEmpty())) {
            is BaseResult.Success -> {
                signDeviceUseCase(attestResult.value)
            }
            is BaseResult.SpecificError, is BaseResult.GenericError, is BaseResult.NetworkError -> attestResult
        }
    }

    /**
     * Binds a device to an event
     *
     * @param context the context used to resolve the app name
     * @param authSource
     * @param eventId the ID of the event the device should be bound to
     * @param appId the id of the app the device is bound for
     */
    suspend fun bindDeviceToEvent(context: Context, authSource: AuthSource, eventId: String, appId: String): BaseResult<SignedDeviceKey,
            DeviceBindingError> {

        // As in findDeviceKey, a missing token becomes an empty access token rather than an early
        // return.
        val token = getAuthToken(authSource)
        val appName = context.appName()

        return bindDeviceUseCase(
            token?.accessToken.orEmpty(),
            appId,
            eventId,
            appName,
            apiKey,
            authSource
        )
    }

    @Deprecated(
        message = "Will be removed in a future release, use suspend function instead",
        replaceWith = ReplaceWith("getDeviceVerificationToken(memberId)")
    )
    fun getDeviceVerificationToken(memberId: String, coroutineScope: CoroutineScope,
                                   deviceVerificationTokenCallback:(String?) -> Unit) = coroutineScope.launch {
        deviceVerificationTokenCallback(getDeviceVerificationToken(memberId))
    }
    @Deprecated(
        message = "Will be removed in a future release, use suspend function instead",
        replaceWith = ReplaceWith("getDeviceVerificationToken(memberId)")
    )
    fun getDeviceVerificationToken(memberId: String, fragmentActivity: FragmentActivity,
                                   deviceVerificationTokenCallback:(String?) -> Unit) =
        getDeviceVerificationToken(memberId,
            fragmentActivity
                .lifecycle
                .coroutineScope, deviceVerificationTokenCallback)

    /**
     * Reads from locally stored user details without a network call, as does getSID.
     */
    fun getBID(): String? {
        return localUserDetailsWrapper.getBID()
    }

    fun getSID(): String? {
        return localUserDetailsWrapper.getSID()
    }
    fun getDeviceID(context: Context): String {
        // A new generator is created on each call, and only the application context is passed to
        // it.
        return UniqueIdGenerator(context.applicationContext).getUniqueId()
    }

    /**
     * @see Builder
     */
    @Deprecated(message = "Will be removed in future version")
    fun newBuilder(): Builder = Builder(this)

    private fun setTimber() {}

    private fun verifyClientState() {
        setTimber()

        // check throws IllegalStateException carrying the given message.
        check(clientName.isNotBlank()) { "clientName cannot be empty" }
        check(apiKey.isNotBlank()) { "apiKey cannot be empty" }
    }

    suspend fun login(
        context: Context,
        backendServices: List<BackendService>,
        externalToken: String,
        success: (sid: String) -> Unit,
        failure: (code: Int?, message: String?) -> Unit,
        provider: ExternalTokenProvider,
        activity: Activity? = null,
        launcher: ActivityResultLauncher<Intent>? = null
    ) {

        // This is the same id getDeviceID returns, which logout clears through UniqueIdGenerator.
        val deviceId = getDeviceID(context)

        // Configuration has to happen before the next steps read
        // externalConfiguration.externalRepository.
        externalConfiguration.configure(context, environment, region, deviceId, apiKey, authRepository)

        // From here on, getAuthToken refreshes expired tokens through the external provider
        // instead of the builder's wrapper.
        _refreshTokenWrapper = ExternalTokenRefreshWrapper(
            provider, authRepository, apiKey, externalConfiguration.externalRepository,
        )

        // There are four outcomes: success with the sid, a new-user redirect, failure with the
        // HTTP code from ServerException, or failure with a null code for any other exception. The
        // specific catches must stay before the general Exception catch, or they would never be
        // reached.
        try {
            val sid = externalConfiguration.externalRepository.loginWithExternalToken(
                backendServices, externalToken, configuration
            )
            success(sid)
        } catch (e: NewUserException) {
            // A new user continues through the regular login flow with the external token as open id
            configuration.modernAccounts?.archtics?.setOpenId(externalToken)
            openIdLogin = true
            // In this branch neither success nor failure is called. With no activity nothing
            // happens, and with an activity but no launcher, the state moves to LOGIN_STARTED but
            // no intent is launched.
            activity?.let {
                val intent = getLoginIntent(activity)
                launcher?.launch(intent)
            }
        } catch (e: ServerException) {
            failure(e.httpCode, e.message)
        } catch (e: Exception) {
            failure(null, e.message)
        }
    }

    fun getLoginStateLiveData(): LiveData<ServiceLoginState> {
        return loginStateManager.getLoginStateLiveData()
    }

    private suspend fun getAuthToken(source: AuthSource): TMAuthToken? = withContext(Dispatchers.IO) {
        // Returns null when the repository has no data for this source or the data has no
        // expiresAt.
        authRepository.getAuthTokenData(apiKey, source)?.let { authTokenData ->
            val expiresAt = authTokenData.expiresAt ?: return@let null

            // A token that is still valid is returned as is, otherwise it gets refreshed
            with(LocalDateTime.ofEpochSecond(expiresAt, 0, ZoneOffset.UTC)) {
                if (isAfter(LocalDateTime.now(ZoneOffset.UTC))) authTokenData.toTMAuthToken()
                else configuration?.let {
                    // The refresh returns results keyed by AuthSource, and a missing entry for
                    // this source yields null.
                    refreshTokenWrapper.refreshToken(it)[source]?.toTMAuthToken()
                }
            }
        }
    }


    fun hasAnyData(): Boolean = authRepository.hasAnyData()

    class Builder {
        internal var environment: TMXDeploymentEnvironment = TMXDeploymentEnvironment.Production
            private set
        internal var region: TMXDeploymentRegion = TMXDeploymentRegion.US
            private set

        internal var modernAccountsQuickLogin: Boolean = true
            private set
        internal var modernAccountsAutoQuickLogin: Boolean = true
            private set
        internal var forceNewSession: Boolean = false

        internal var apiKey: String
        internal var clientName: String
        internal var colors = ColorTheme()
            private set

        internal var hostMALoginParameters: Map<String, String> = emptyMap()
            private set
        internal var archticsMALoginParameters: Map<String, String> = emptyMap()
            private set
        internal var mfxMALoginParameters: Map<String, String> = emptyMap()
            private set

        @Inject
        internal lateinit var authRepository: AuthRepository

        @Inject
        internal lateinit var logoutWrapper: LogoutWrapper

        @Inject
        internal lateinit var refreshTokenWrapper: RefreshTokenWrapper

        @Inject
        internal lateinit var userDetailsWrapper: UserDetailsWrapper

        @Inject
        internal lateinit var mfaTokenVerifierWrapper: DeviceTokenVerifierWrapper

        @Inject
        internal lateinit var localUserDetailsWrapper: LocalUserDetailsWrapper

        constructor(apiKey: String, clientName: String) {
            this.apiKey = apiKey
            this.clientName = clientName
        }

        // Copies only the keys, environment, region and three flags. Colors and the three login
        // parameter maps start at their defaults, and the injected fields are left uninitialized.
        constructor(tmAuthentication: TMAuthentication) : this(tmAuthentication.apiKey, tmAuthentication.clientName) {
            this.environment = tmAuthentication.environment
            this.region = tmAuthentication.region

            this.modernAccountsQuickLogin = tmAuthentication.modernAccountsQuickLogin
            this.modernAccountsAutoQuickLogin = tmAuthentication.modernAccountsAutoQuickLogin
            this.forceNewSession = tmAuthentication.forceNewSession
        }

        // Each setter returns this same Builder, so calls can be chained, and a later call
        // overwrites an earlier value.
        fun apiKey(apiKey: String) = apply { this.apiKey = apiKey }

        fun clientName(clientName: String) = apply { this.clientName = clientName }

        fun environment(environment: TMXDeploymentEnvironment) = apply { this.environment = environment }

        fun region(region: TMXDeploymentRegion) = apply { this.region = region }

        fun modernAccountsQuickLogin(modernAccountsQuickLogin: Boolean) = apply { this.modernAccountsQuickLogin = modernAccountsQuickLogin }

        fun modernAccountsAutoQuickLogin(modernAccountsAutoQuickLogin: Boolean) = apply {
            this.modernAccountsAutoQuickLogin = modernAccountsAutoQuickLogin
        }

        fun colors(colors: ColorTheme) = apply { this.colors = colors }

        fun forceNewSession(forceNewSession: Boolean) = apply { this.forceNewSession = forceNewSession }

        fun hostModernAccountsLoginParameters(parameters: Map<String, String>) = apply {
            this.hostMALoginParameters = parameters
        }

        fun archticsModernAccountsLoginParameters(parameters: Map<String, String>) = apply {
            this.archticsMALoginParameters = parameters
        }

        fun mfxModernAccountsLoginParameters(parameters: Map<String, String>) = apply {
            this.mfxMALoginParameters = parameters
        }

        // The job runs in the activity's lifecycleScope, so the callback is skipped if the
        // activity is destroyed first. An exception thrown by the constructor's checks is not
        // delivered as a Result either.
        fun build(fragmentActivity: FragmentActivity, callback: (Result<TMAuthentication>) -> Unit): Job =
            fragmentActivity.lifecycleScope.launch {
                callback(build(fragmentActivity))
            }

        /**
         * Builds an instance of TMAuthentication
         *
         * @param fragmentActivity the activity whose application context is used for the configuration
         */
        suspend fun build(fragmentActivity: FragmentActivity): Result<TMAuthentication> =
            BuilderDelegate().build(fragmentActivity.applicationContext, environment, region, this).map { config ->
                TMAuthentication(builder = this,
                    configuration = config)
            }

        // Uses the application context for BuilderDelegate and passes this builder as the
        // instance's builder. The instance's lazy dependencies are therefore read from the
        // builder's fields when they are first used.
        suspend fun build(context: Context): Result<TMAuthentication> =
            BuilderDelegate().build(context.applicationContext, environment, region, this).map { config ->
                TMAuthentication(builder = this, configuration = config)
            }

    }
}
