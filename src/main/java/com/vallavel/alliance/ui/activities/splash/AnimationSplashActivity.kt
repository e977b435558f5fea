/*
 * Shows a Lottie animation as the splash screen and then hands off to the initial persona
 * deeplink. onCreate reads the "app_config" component, registers the animation listeners and
 * observes the view model's splashJson. onResume asks the view model to load that JSON, and the
 * observer starts the animation with it. The end, cancel, zero-duration and failure paths all lead
 * to loadNextActivity. hasLoadedNext makes sure the handoff runs once per attempt, and hasPaused
 * makes a return from the background skip the animation.
 */
package com.vallavel.alliance.ui.activities.splash

import android.animation.Animator
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider

import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.ActivityLottieSplashBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.redux.actions.ScreenViewedAnalyticsAction
import com.vallavel.alliance.sys.util.NetworkingUtil
import com.vallavel.alliance.sys.util.OnboardingUtil
import com.vallavel.alliance.ui.interfaces.LottieAnimatorListener

import timber.log.Timber

class AnimationSplashActivity : AppCompatActivity() {

    private var viewmodel: AnimationSplashViewModel? = null
    lateinit var binding: ActivityLottieSplashBinding
    /**
     * Set in onPause, so any later resume skips the animation and goes straight to the next
     * screen.
     */
    private var hasPaused: Boolean = false
    private var analyticsLabel: String? = null
    private var analyticsDetail: String? = null
    private var splashUrl: String = ""
    /**
     * Guards loadNextActivity, because several callbacks (end, cancel, failure, null JSON) can all
     * reach it for the same animation.
     */
    private var hasLoadedNext: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_lottie_splash)
        viewmodel = ViewModelProvider(this).get(AnimationSplashViewModel::class.java)

        binding.lottieSplashBackground.setBackgroundColor(ColorProvider.getColor("app_config.animation_splash_background_color"))

        // With no network the animation is skipped entirely and routing continues at once.
        if (NetworkingUtil.isNetworkAvailable(this)) {
            val component = ComponentProvider.component("app_config")
            analyticsLabel = component?.getStringConfigurationOrNull("animation_splash_analytics_label")
            analyticsDetail = component?.analyticsDetail
            // A missing component or a missing "animation_splash_json" value hands off
            // immediately, and the return leaves onCreate before any listener or observer is
            // attached.
            splashUrl = if (component != null) {
                component.getStringConfigurationOrNull("animation_splash_json") ?: run {
                    animationFailedToLoad()
                    return
                }
            } else {
                animationFailedToLoad()
                return
            }
            binding.lottieAnimation.addAnimatorListener(object: LottieAnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    // An animation reporting a duration of 0 is sent down the cancel path, so it
                    // still finishes through animationCompleted.
                    if (animation.duration == 0L) {
                        onAnimationCancel(animation)
                    }
                }
                override fun onAnimationCancel(animation: Animator) {
                    animationCompleted()
                }
                override fun onAnimationEnd(animation: Animator) {
                    animationCompleted()
                }
            })

            // Lottie reports a parse or load error here instead of throwing, and that also moves
            // on to the next screen.
            binding.lottieAnimation.setFailureListener { er ->
                Timber.v("LottieSplash Lottie Animation Failure ${er.message}", er)
                animationFailedToLoad()
            }

            // Callback that fires after the JSON is loaded, which then starts the animation
            viewmodel?.splashJson?.observe(this) { lottieJson ->
                CoreModule.mainStore.dispatchMainThread(
                    ScreenViewedAnalyticsAction(
                        screenName = "Splash Screen",
                        analyticsLabel1 = analyticsLabel,
                        analyticsDetail = analyticsDetail
                    )
                )
                // A null value is what the loader posts when loading threw, so it is treated as a
                // failed load.
                if (lottieJson != null) {
                    // splashUrl is passed as the cache key for the parsed composition.
                    binding.lottieAnimation.setAnimationFromJson(lottieJson, splashUrl)
                } else {
                    animationFailedToLoad()
                }
            }
        } else {
            animationFailedToLoad()
        }
    }

    override fun onResume() {
        super.onResume()
        // The first resume starts the JSON load, and the splashJson observer registered in
        // onCreate then starts the animation.
        if (!hasPaused) {
            viewmodel?.loadSplashJson(splashUrl)
        } else {
            // The guard is cleared so the handoff runs again after a pause, even if it had already
            // fired before the app went to the background.
            hasLoadedNext = false
            loadNextActivity()
        }
    }

    override fun onPause() {
        super.onPause()
        hasPaused = true
    }

    private fun animationFailedToLoad() {
        loadNextActivity()
    }

    private fun animationCompleted() {
        loadNextActivity()
    }

    private fun loadNextActivity() {
        // Only the first call gets through until hasLoadedNext is reset in onResume.
        if (hasLoadedNext) return
        hasLoadedNext = true
        OnboardingUtil.get().loadInitialPersonaDeeplink(this)
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
    }
}
