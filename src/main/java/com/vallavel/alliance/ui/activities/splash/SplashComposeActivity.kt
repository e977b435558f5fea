/*
 * Shows a layered splash image and drives app startup once the React Native provider has
 * initialized. After noting whether the app version changed, it either sends an intercepted intent
 * straight to the initial activity or waits briefly and loads data. Loading moves through stages
 * tracked in SplashState: Firestore setup, a configuration-update check, then persona loading.
 * LiveData observers on SplashViewModel advance each stage. A non-empty persona runs post-data
 * initializers and an async SDK setup that opens the initial activity, while an empty one sets a
 * reload flag in PreferenceUtil and opens recovery.
 */
package com.vallavel.alliance.ui.activities.splash

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.DataProvider
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.extras.ConfigurationUpdateData
import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sdks.firebaseremoteconfig.FirebaseRemoteConfigProvider
import com.vallavel.alliance.sys.bootstrap.AllianceApp
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.bootstrap.helpers.InitContainer
import com.vallavel.alliance.sys.bootstrap.helpers.InitializationCallbacks
import com.vallavel.alliance.sys.exceptions.ApolloGraphQLException
import com.vallavel.alliance.sys.hivemind.HiveMind
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.IReactNativeProvider
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.sys.user.helpers.AppPropertiesHelper
import com.vallavel.alliance.sys.util.CrashlyticsUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class SplashComposeActivity : FragmentActivity() {
    companion object {
        /**
         * Written true when a persona comes back empty. skipToLoadData reads it to decide whether
         * the next load is forced.
         */
        private const val KEY_FORCE_RELOAD_DATA = "force_reload_bad_data"
        private const val KEY_FORCE_RELOAD_LANGUAGE_DATA = "force_reload_language_data"
        /**
         * Milliseconds to wait on the normal launch path before skipToLoadData runs.
         */
        private const val DELAY_TO_FIRESTORE_FETCH = 200L
    }

    private var viewModel: SplashViewModel? = null
    /**
     * Holds the firestoreLoaded, configUpdateLoaded and personaLoaded flags. loadData runs the
     * first stage whose flag is still false.
     */
    private var mSplashState = SplashState()
    /**
     * Set once in onCreate and ORed into every forceLoadAll decision in skipToLoadData.
     */
    private var mHasVersionUpdated = false
    private var isScreenPaused = false
    private var rnProvider: IReactNativeProvider? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        CrashlyticsUtil.log("Launching Application Through Splash")

        rnProvider = ProviderManager.getSdkProvider("react_native") as? IReactNativeProvider

        // Because of the safe call, no content, view model or load is set up unless the provider
        // resolves to IReactNativeProvider.
        rnProvider?.initialize {
            setContent { SplashLayers() }

            // The cache is cleared here, before setupViewModel, so it happens ahead of any load
            // this launch starts.
            mHasVersionUpdated = PackageUtils.checkAndSaveVersion(this)
            if (mHasVersionUpdated) {
                DataProvider.clearContentCache()
            }

            setupViewModel()

            val hasAppLoaded = CoreModule.hasAppLoaded()
            // Missing extras are replaced with an empty bundle so the payload launcher always
            // receives a Bundle.
            if (hasAppLoaded && ProviderManager.payloadLauncherHandlesIntent(this.intent?.extras ?: bundleOf())) {
                Timber.v("Payload launcher intercepting intent since app was already initialized")

                // If Firestore is not up yet, skipToLoadData(true) runs instead; its force flag
                // also forces the language reload.
                if (FirebaseFirestoreProvider.firestoreInitialized()) {
                    viewModel?.startInitialActivity(this, this.intent.extras)
                } else {
                    skipToLoadData(true)
                }
            } else {
                // Posted on the main looper, so skipToLoadData runs 200 ms later on the UI thread.
                Handler(Looper.getMainLooper()).postDelayed({
                    skipToLoadData()
                }, DELAY_TO_FIRESTORE_FETCH)
            }
        }
    }

    override fun onResume() {
        super.onResume()

        isScreenPaused = false
    }

    override fun onPause() {
        isScreenPaused = true
        super.onPause()
    }

    private fun setupViewModel() {
        viewModel = ViewModelProvider(this)[SplashViewModel::class.java]

        // Both observers are bound to this activity's lifecycle. The non-null assertion means a
        // null configuration value throws here.
        viewModel?.configurationUpdate?.observe(this, { configurationUpdate ->
            checkConfigurationUpdate(configurationUpdate!!)
        })

        viewModel?.loadedPersona?.observe(this, { persona ->
            checkPersonaUpdateAndStartActivityLoadFlow(persona)
        })
    }

    /**
     * Posts to the UI thread because skipToLoadData can call this from inside the Firestore
     * callback.
     */
    private fun loadData(forceLoadAll: Boolean = false) {
        runOnUiThread {
            viewModel?.forceLoadAll = forceLoadAll

            // For example, with Firestore loaded but the config flag false, only
            // checkForConfigurationUpdate runs. Its observer then loads the persona directly,
            // without coming back through here.
            when {
                // Configuration Load
                !mSplashState.configUpdateLoaded -> {
                    viewModel?.checkForConfigurationUpdate()
                }

                // Content Load
                !mSplashState.personaLoaded -> {
                    // Uses false when no configuration update has been emitted yet.
                    val shouldUpdateConfig = viewModel?.configurationUpdate?.value?.shouldUpdateConfig ?: false
                    viewModel?.loadPersonaAndRelease(shouldUpdateConfig)
                }

                else -> {
                    // Both stages are done, so this repeats the final step using the persona
                    // already held by the view model.
                    val persona = viewModel?.loadedPersona?.value
                    checkPersonaUpdateAndStartActivityLoadFlow(persona)
                }
            }
        }
    }

    private fun checkConfigurationUpdate(configurationUpdate: ConfigurationUpdateData) {
        // The flag is set before branching, so a forced app update also counts as a finished
        // configuration stage.
        mSplashState.configUpdateLoaded = true

        if (configurationUpdate.shouldForceAppUpdate) {
            PackageUtils.showUpdateDialog(this)
        } else {
            HiveMind.fetchAndUpdateRulesTags()
            viewModel?.loadPersonaAndRelease(configurationUpdate.shouldUpdateConfig)
        }
    }

    private fun checkPersonaUpdateAndStartActivityLoadFlow(persona: Persona?) {
        // The flag is set even for a null persona, which then triggers neither continuation nor
        // recovery.
        mSplashState.personaLoaded = true

        persona?.let {
            if (!it.isEmpty()) {
                AllianceApp.postStartupForDataInitializers(this, AllianceApp.getPostDataStartupInitializers())
                loadAdditionalSDKS()
            } else {
                // Makes the next skipToLoadData read true for this key and run a full forced load.
                PreferenceUtil.put(KEY_FORCE_RELOAD_DATA, true)

                FirebaseCrashlytics.getInstance().recordException(
                    ApolloGraphQLException("Persona Failed To Load")
                )

                viewModel?.startRecoveryActivity(this)
            }
        }
    }

    private fun loadAdditionalSDKS() {
        // The success value is ignored, so the initial activity starts on the UI thread whether or
        // not the async initializers succeeded.
        AllianceApp.initializeSdkWithCallback(AllianceApp.getAsyncActivityInitializers("tmignite"), InitContainer(this, object :
            InitializationCallbacks {
            override fun onInitializationComplete(success: Boolean) {
                runOnUiThread {
                    Timber.i("RNPersonalizationModule - SplashComposeActivity - onInitializationComplete")
                    viewModel?.startInitialActivity(this@SplashComposeActivity, this@SplashComposeActivity.intent.extras)
                }
            }
        }))
    }

    // Initializes Firestore if needed, then continues with the configuration/persona load
    private fun skipToLoadData(
        force: Boolean = false,
    ) {
        // For example, with the stored value true and force false, the result is true, and the
        // stored value is reset so only one launch uses it.
        val shouldForceReloadLanguageData = PreferenceUtil.getBoolean(KEY_FORCE_RELOAD_LANGUAGE_DATA, false) || force

        if (shouldForceReloadLanguageData) {
            PreferenceUtil.put(KEY_FORCE_RELOAD_LANGUAGE_DATA, false)
        }

        if (!mSplashState.firestoreLoaded) {
            // The callback stores the reported result. If it is false, the next call to this
            // method initializes Firestore again. User, app-property, secondary-startup and
            // remote-config updates run before loadData.
            FirebaseFirestoreProvider.provider.initializeFirestore { firestoreLoaded ->
                mSplashState.firestoreLoaded = firestoreLoaded

                UserProvider.updateUserModelIfRequired()
                AppPropertiesHelper.updateStaticAppProperties()
                AppPropertiesHelper.updateLastOpened()

                CoreModule.runSecondaryStartComponents(applicationContext)

                AllianceApp.initSecondarySplashProvidersIfNeeded(applicationContext)

                FirebaseRemoteConfigProvider.fetchAndUpdateRemoteConfig()

                // force is the default for a missing preference. With the key absent and force
                // true, the load is forced.
                loadData(PreferenceUtil.getBoolean(KEY_FORCE_RELOAD_DATA, force) || mHasVersionUpdated || shouldForceReloadLanguageData)
            }
        } else {
            loadData(PreferenceUtil.getBoolean(KEY_FORCE_RELOAD_DATA, force) || mHasVersionUpdated || shouldForceReloadLanguageData)
        }
    }

    @Composable
    fun SplashLayers() {
        // Children are stacked in order, so the foreground is drawn over the background, both
        // centred.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            BackgroundImage()
            ForegroundImage()
        }
    }

    @Composable
    fun BackgroundImage() {
        // FillHeight scales the image to the full height, and wrapContentWidth lets the width
        // follow that scale.
        Image(
            painter = painterResource(id = R.drawable.splash_bg),
            contentDescription = null,
            modifier = Modifier
                .wrapContentWidth()
                .fillMaxHeight(),
            alignment = Alignment.Center,
            contentScale = ContentScale.FillHeight
        )
    }

    @Composable
    fun ForegroundImage() {
        // Crop fills the height while keeping the aspect ratio, clipping any overflow.
        Image(
            painter = painterResource(id = R.drawable.splash_fg),
            contentDescription = null,
            modifier = Modifier
                .fillMaxHeight(),
            alignment = Alignment.Center,
            contentScale = ContentScale.Crop
        )
    }

    /**
     * Draws the same layers that onCreate passes to setContent.
     */
    @Composable
    fun SplashLayersPreview() {
        SplashLayers()
    }
}
