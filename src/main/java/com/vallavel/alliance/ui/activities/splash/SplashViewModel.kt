/*
 * Decides which screen the app opens after launch. startInitialActivity first offers a launch
 * payload to module launchers, a forwarded intent or a forced deeplink. Otherwise it chooses
 * between onboarding and the animated splash from the app store release config. A missing config
 * leads either to recovery (when the release is invalid) or directly to the persona deeplink.
 * Every routing branch finishes the calling activity. The two LiveData fields are filled
 * asynchronously from viewModelScope callbacks.
 */
package com.vallavel.alliance.ui.activities.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.vallavel.alliance.components.onboarding.OnboardingActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.DataLifecycleObserver
import com.vallavel.alliance.data.admin.AdminDataProvider
import com.vallavel.alliance.data.models.configuration.AppStoreRelease
import com.vallavel.alliance.data.models.configuration.Persona
import com.vallavel.alliance.data.models.extras.ConfigurationUpdateData
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.exceptions.ApolloGraphQLException
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.recovery.RecoveryActivity
import com.vallavel.alliance.sys.redux.actions.InitialRoutingReady
import com.vallavel.alliance.sys.util.OnboardingUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics

import kotlinx.coroutines.launch

import timber.log.Timber

class SplashViewModel : ViewModel() {
    val configurationUpdate = MutableLiveData<ConfigurationUpdateData>()
    val loadedPersona: MutableLiveData<Persona> = MutableLiveData()
    /**
     * When true, it forces a reload in loadPersonaAndRelease even if the caller passes force =
     * false.
     */
    var forceLoadAll = false

    fun checkForConfigurationUpdate() {
        viewModelScope.launch {
            AdminDataProvider.loadAppManifest {
                // postValue is used because the manifest callback may not run on the main thread.
                configurationUpdate.postValue(it)
            }
        }
    }

    fun loadPersonaAndRelease(force: Boolean = false) {
        viewModelScope.launch {
            // For example, with force = false and forceLoadAll = true, true is passed and the data
            // is reloaded.
            AppPersonaProvider.getAppAndPersona(force || forceLoadAll) { _, persona ->
                Timber.v("Persona Loaded ${persona.lookupKey}")
                loadedPersona.postValue(persona)
            }
        }
    }

    fun startInitialActivity(context: Activity, args: Bundle?) {

        Timber.v("starting initial activity")
        if (args != null) {
            // If there is a payload then we need to be able to handle it.
            // We should give a module the option to do so first in case a module
            // wishes to handle loading of deeplink data itself
            val activityLauncher = ProviderManager.getPayloadLaunchers().firstOrNull { it.canHandlePayload(args) }
            if (activityLauncher != null) {
                activityLauncher.launchSDKActivityWithPayload(context, args)
                CoreModule.mainStore.dispatchMainThread(
                    InitialRoutingReady()
                )
                context.finish()
                return
            } else if(args.containsKey("force_intent")) {
                val intent =  args.getParcelable<Intent>("force_intent")
                if (intent != null && canForwardIntent(context, intent)) {
                    // ANDing with the inverted mask strips all four URI permission grant flags, so
                    // the forwarded intent cannot carry URI grants from this app.
                    intent.flags = intent.flags and (Intent.FLAG_GRANT_READ_URI_PERMISSION or
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION or
                        Intent.FLAG_GRANT_PREFIX_URI_PERMISSION).inv()
                    context.startActivity(intent)
                    context.finish()
                    return
                }
            } else if (args.containsKey("force_initial_deeplink")) {
                PackageUtils.safeLaunchUrl(
                    context,
                    args.getString("force_initial_deeplink")
                )
                CoreModule.mainStore.dispatchMainThread(
                    InitialRoutingReady()
                )
                context.finish()
                return
            }
            // If we can't handle the deeplink then just start the normal splash routing.
            startOnboardingOrAnimatedSplash(context)
        } else {
            startOnboardingOrAnimatedSplash(context)
        }
    }

    private fun canForwardIntent(context: Activity, intent: Intent): Boolean {
        // An intent that resolves to no activity is never forwarded.
        val info = intent.resolveActivityInfo(context.packageManager, 0) ?: return false
        // The target must be in another package or be exported. For example, a non-exported
        // activity of this app returns false.
        return info.packageName != context.packageName || info.exported
    }

    private fun startOnboardingOrAnimatedSplash(context: Activity) {
        Timber.v("starting onboarding or animated splash")
        // Onboarding flow may be started
        DataLifecycleObserver.createAndAttach()
        if (!OnboardingUtil.get().shouldShowOnboarding()) {
            checkForAnimatedSplashActivity(context)
        } else {
            startAppIntroActivity(context)
        }
    }

    private fun startAppIntroActivity(context: Activity) {
        Timber.v("starting app intro activity")
        val release = AppPersonaProvider.getAppStoreRelease()
        val appConfig = release.appConfig
        // A missing appConfig or a missing onboarding_flow string sends the user to the fallback
        // instead of onboarding.
        val onBoardFlow = appConfig?.getStringConfiguration("onboarding_flow") ?: run {
            handleFallbackScreen(context, release)
            return
        }

        // Clears the flag that handleFallbackScreen sets when release data failed validation.
        PreferenceUtil.put("force_reload_bad_data", false)
        val introActivity = Intent(context, OnboardingActivity::class.java)
        introActivity.putExtra(
            "onboarding_flow",
            onBoardFlow
        )
        context.startActivity(introActivity)
        context.finish()
    }

    private fun checkForAnimatedSplashActivity(context: Activity) {
        val release = AppPersonaProvider.getAppStoreRelease()
        AppPersonaProvider.getCurrentPersona()
        val appConfig = release.appConfig
        // Only the presence of the value is checked here; AnimationSplashActivity reads the URL
        // again from the "app_config" component.
        appConfig?.getStringConfiguration("animation_splash_json") ?:
            return handleFallbackScreen(context, release)

        startAnimatedSplashActivity(context)
    }

    private fun startAnimatedSplashActivity(context: Activity) {
        PreferenceUtil.put("force_reload_bad_data", false)
        val lottieSplash = Intent(context, AnimationSplashActivity::class.java)
        context.finish()
        context.startActivity(lottieSplash)
    }

    private fun handleFallbackScreen(context: Activity, release: AppStoreRelease) {
        // An invalid release sets force_reload_bad_data for the next load, records a non-fatal
        // exception and opens recovery.
        if (!release.isValid()) {
            PreferenceUtil.put("force_reload_bad_data", true)
            FirebaseCrashlytics.getInstance().recordException(ApolloGraphQLException("Data Validation Error: Onboard Flow or AppConfig Component Missing"))
            startRecoveryActivity(context)
        } else {
            // The release is valid but has no onboarding flow or splash JSON, so the user goes
            // straight to the persona deeplink.
            loadNextActivity(context)
        }
    }

    private fun loadNextActivity(context: Activity) {
        context.finish()
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
        OnboardingUtil.get().loadInitialPersonaDeeplink(context)
        context.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }

    /**
     * Public so other code can open recovery directly; it is also the end of the invalid-release
     * fallback.
     */
    fun startRecoveryActivity(context: Activity) {
        context.startActivity(
            Intent(context, RecoveryActivity::class.java)
        )
        context.finish()
    }
}
