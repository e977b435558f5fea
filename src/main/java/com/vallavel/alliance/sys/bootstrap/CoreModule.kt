/*
 * CoreModule is a process-wide singleton that starts the app and holds shared state: the
 * application context, a lazily built Redux store with its middleware chain, the environment and
 * the coroutine scopes. start runs the first stage of setup in a fixed order and ends by
 * dispatching ApplicationLaunchFinished. runSecondaryStartComponents runs deferred setup and then
 * attaches an observer that turns process lifecycle events into store actions on the main thread.
 * appContext must be assigned before start runs, because start reads it at once.
 */
package com.vallavel.alliance.sys.bootstrap

import android.app.Application
import android.content.Context

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sys.bootstrap.helpers.EnvHelper
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.hivemind.HiveMind
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.AllianceAdProvider
import com.vallavel.alliance.sys.providers.FragmentProvider
import com.vallavel.alliance.sys.providers.InAppMessageProviderManager
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.RNViewProvider
import com.vallavel.alliance.sys.providers.SSOProvider
import com.vallavel.alliance.sys.providers.ViewProvider
import com.vallavel.alliance.sys.providers.analytics.FirebaseAnalyticsProvider
import com.vallavel.alliance.sys.providers.constants.AllianceEnv
import com.vallavel.alliance.sys.redux.createThunksMiddleware
import com.vallavel.alliance.sys.redux.actions.ApplicationLaunchFinished
import com.vallavel.alliance.sys.redux.actions.ApplicationOnCreate
import com.vallavel.alliance.sys.redux.actions.ApplicationOnDestroy
import com.vallavel.alliance.sys.redux.actions.ApplicationOnPause
import com.vallavel.alliance.sys.redux.actions.ApplicationOnResume
import com.vallavel.alliance.sys.redux.actions.ApplicationOnStart
import com.vallavel.alliance.sys.redux.actions.ApplicationOnStop
import com.vallavel.alliance.sys.redux.state.AppState
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.sys.util.DebugUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.sys.util.SdkLifecycleBridge
import com.vallavel.alliance.sys.util.logging.RemoteLogger
import com.vallavel.alliance.ui.util.AdUtil
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig

import io.reactivex.exceptions.UndeliverableException
import io.reactivex.plugins.RxJavaPlugins

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel

import org.rekotlin.Store

import timber.log.Timber

object CoreModule {

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException. The getter
     * is renamed so its JVM name does not clash with getAppContext below.
     */
    @get:JvmName("appContextValue")
    lateinit var appContext: Context

    @JvmStatic
    fun getAppContext(): Context = appContext

    var rnViewProvider: RNViewProvider? = null

    // Domain scoped coroutines
    var applicationScope: CoroutineScope = MainScope()
    /**
     * resetScopes never replaces this scope; it only replaces applicationScope.
     */
    var applicationDispatchersScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Redux store on which the application
     * will construct and manage its state.
     */
    @JvmStatic
    fun getMainStore(): Store<AppState> = mainStore

    /**
     * Built on first access, so the middleware factories run then and not at class load. A null
     * state leaves the initial state to the reducer. Logging comes first and thunks last, so every
     * action is logged before the other middleware see it.
     */
    @get:JvmName("mainStoreValue")
    val mainStore: Store<AppState> by lazy {
        Store(
            reducer = MainStoreReducer,
            state = null,
            middleware = listOf(
                createLoggingMiddleware(),
                FirebaseFirestoreProvider.createFirestoreMiddleware(),
                HiveMind.createHivemindMiddleware(),
                SSOProvider.createSSOMiddleware(),
                SdkLifecycleBridge.createSdkLifecycleBridgeMiddleware(),
                createThunksMiddleware()
            )
        )
    }

    /**
     * Loaded once, on first read, and cached for the life of the process.
     */
    val env: AllianceEnv by lazy {
        EnvHelper.loadEnvironment()
    }

    /**
     * Each callback turns one process lifecycle event into a matching store action, dispatched on
     * the main thread.
     */
    val lifecycleObserver = object : LifecycleObserver {

        @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
        fun onCreate() {
            mainStore.dispatchMainThread(ApplicationOnCreate())
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            mainStore.dispatchMainThread(ApplicationOnStart())
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        fun onResumed() {
            mainStore.dispatchMainThread(ApplicationOnResume())
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        fun onPause() {
            mainStore.dispatchMainThread(ApplicationOnPause())
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() {
            mainStore.dispatchMainThread(ApplicationOnDestroy())
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
        fun onStop() {
            mainStore.dispatchMainThread(ApplicationOnStop())
        }
    }

    fun start(launchCount: Int) {
        Timber.i("CoreModule - START")
        CrashlyticsUtil.log("CoreModule Starting")
        // This must run before the logging preference is read below.
        PreferenceUtil.init(appContext)
        DebugUtil.loadState()
        RNViewProvider.init(appContext)
        rnViewProvider = RNViewProvider.get(appContext)
        if (PreferenceUtil.getBoolean("preference_logging_enabled", false)) {
            plantTimberLoggingTree()
        }
        RemoteLogger.logger?.init(appContext)
        ProviderManager.init(appContext)

        // Initialize Fresco
        val config = ImagePipelineConfig.newBuilder(appContext)
                .build()

        // Fresco is set up before the data, fragment and view providers start.
        Fresco.initialize(appContext, config)
        DataProvider.init(appContext)
        FragmentProvider.init(appContext)
        ViewProvider.init(appContext)
        addRxJavaErrorHandler()

        // Initialize i18n module
        LanguageProvider.init(appContext)

        AppPersonaProvider.start()
        InAppMessageProviderManager.start()

        // Allow apps to run startup for the app if needed
        CrashlyticsUtil.log("Initializing Alliance App")
        // This app-specific startup runs before Firestore and the SDK initializers.
        AllianceApp.initializeApp(appContext)

        FirebaseFirestoreProvider.init(appContext)

        try {
            // If appContext is not an Application, the cast throws ClassCastException. The catch
            // logs that failure like any other, and startup carries on.
            AllianceApp.initializeContextSDKS(appContext as Application, AllianceApp.getContextInitializers())
        } catch (e: Exception) {
            LogStash.e(
                errorMessage = "There was an error initializing context initializers in CoreModule",
                journey = "CoreModule Initialization",
                objective = "Initialize Context DI Modules",
                location = "CoreModule",
                throwable = e,
                customProps = mapOf("Initializers" to AllianceApp.getContextInitializers()),
            )
        }
        // The SDK lookup is loaded before the SDK modules start, as some register for consent updates as they start.
        AlliancePrivacyUtil.init(appContext)
        AllianceApp.initializeSdks(appContext, AllianceApp.getCoreStartupInitializers())
        // This is dispatched last, so reducers only see the launch finish after every initializer
        // above has run.
        mainStore.dispatchMainThread(ApplicationLaunchFinished(launchCount))
    }

    /**
     * Secondary start things are things that aren't needed immediately
     * but are needed for some time later in the application lifecycle.
     */
    fun runSecondaryStartComponents(context: Context = appContext) {
        CrashlyticsUtil.log("Running Secondary Start Components")

        // This fallback only helps callers that pass a context. The default argument itself reads
        // appContext and throws if it is unset.
        if (!this::appContext.isInitialized) {
            appContext = context.applicationContext
        }
        // start has already run this; it runs again here before the privacy-dependent setup below.
        AlliancePrivacyUtil.init(appContext)
        // todo: should be change with Weak reference
        (appContext as? Application)?.let { AllianceApp.initializeOneTrustIfRequired(it) }
        // Post-startup initializers run after the privacy setup above.
        AllianceApp.postStartupForCoreInitializers(appContext, AllianceApp.getPostStartupInitializers())

        HiveMind.init(appContext)
        AllianceAdProvider.initialize(appContext)
        AdUtil.initForPrivacy()

        DebugUtil.registerLoggingDebugScreen()

        FirebaseAnalyticsProvider.start()
        FirebaseAnalyticsProvider.getAnalyticsId()

        // Removing the observer first keeps it registered only once. Re-adding it makes the
        // lifecycle replay events up to the current state, so each call dispatches
        // ApplicationOnCreate, ApplicationOnStart and possibly ApplicationOnResume again.
        ProcessLifecycleOwner.get().lifecycle.removeObserver(lifecycleObserver)
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleObserver)
    }

    private fun addRxJavaErrorHandler() {
        // An UndeliverableException, such as an error raised after its subscriber is gone, is only
        // logged as a warning. Any other error goes to the current thread's uncaught-exception
        // handler. If that handler is null, the error is dropped.
        RxJavaPlugins.setErrorHandler { e ->
            if (e is UndeliverableException) {
                Timber.w(e.message)
            } else {
                Thread.currentThread().uncaughtExceptionHandler?.uncaughtException(Thread.currentThread(), e)
            }
        }
    }

    fun plantTimberLoggingTree() {
        // A DebugTree is planted only when no tree exists. Repeated calls do not double the
        // logging, but none is added if some other tree is already planted.
        if (Timber.forest().isEmpty()) {
            Timber.plant(Timber.DebugTree())
        }
    }

    fun uprootTimberLoggingTree() {
        // This removes every planted tree, not only the DebugTree planted above.
        Timber.uprootAll()
    }

    fun isInitialized(): Boolean {
        return this::appContext.isInitialized
    }

    fun hasAppLoaded(): Boolean {
        // True only when the persona's store release is valid and the async app setup has
        // finished.
        return AppPersonaProvider.getAppStoreRelease().isValid() &&
                AllianceApp.hasAppAsyncInitted()
    }

    fun resetScopes() {
        // Cancelling stops every coroutine launched in the old scope. A fresh MainScope replaces
        // it so later launches still run.
        applicationScope.cancel()
        applicationScope = MainScope()
    }
}
