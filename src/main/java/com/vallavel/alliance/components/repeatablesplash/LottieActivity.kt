/*
 * Shows a Lottie animation as a splash screen, then opens a continuation deep link taken from the
 * component configuration. onCreate finds the component from the "group_uuid" extra, applies its
 * background color and reads the link. loadSplash then has LottieViewModel fetch the animation
 * JSON, and the LiveData result is fed into the animation view. Reaching the animation's end, a
 * view failure, a null JSON, no network or a missing "animation_json" value all lead to
 * loadNextActivity, which launches the link and finishes. With no extras, no group UUID or no
 * continuation link, the activity just finishes.
 */
package com.vallavel.alliance.components.repeatablesplash

import android.animation.Animator
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.ActivityLottieSplashBinding
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.util.NetworkingUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.ui.interfaces.LottieAnimatorListener

class LottieActivity : AppCompatActivity() {
    private var component: Component? = null
    private var viewmodel: LottieViewModel? = null

    private var splashUrl: String = ""
    /**
     * Deep link opened after the splash; loadSplash finishes at once when it is null or empty.
     */
    private var continuationUri: String? = ""

    lateinit var binding : ActivityLottieSplashBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = DataBindingUtil.setContentView(this, R.layout.activity_lottie_splash)
        viewmodel = ViewModelProvider(this).get(LottieViewModel::class.java)
        // Must follow the viewmodel assignment, because addListeners subscribes through
        // viewmodel?.splashJson and a null viewmodel would skip the subscription.
        addListeners()

        intent.extras?.let {
            val groupUuid = it.getString("group_uuid")
            if (groupUuid != null) {
                component = ComponentProvider.component("lottie_repeatable_screen", groupUuid)

                // Falls back to a transparent background when the component or its color key is
                // missing.
                binding.lottieSplashBackground.setBackgroundColor(
                    component?.getColorConfiguration("animation_background_color")
                        ?: Color.TRANSPARENT)

                continuationUri =
                    component?.getStringConfigurationOrNull("animation_continuation_deeplink")

                //load animation json from component info
                loadSplash()
            } else finish()
        } ?: finish()

    }

    private fun loadSplash() {
        if (continuationUri.isNullOrEmpty()) {
            finish()
            return
        }

        // When offline, the animation is skipped and the continuation link is opened at once.
        if (!NetworkingUtil.isNetworkAvailable(this)) {
            animationFailedToLoad()
            return
        }

        // load the animation data from the component configuration
        val jsonUrl = component?.getStringConfigurationOrNull("animation_json")

        if (jsonUrl != null) {
            splashUrl = jsonUrl
            // loadSplashJson returns Unit, so the elvis branch runs only when viewmodel is null.
            viewmodel?.loadSplashJson(jsonUrl) ?: loadNextActivity()
        } else {
            loadNextActivity()
        }
    }

    private fun addListeners() {
        binding.lottieAnimation.addAnimatorListener(object : LottieAnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                animationCompleted()
            }
        })

        binding.lottieAnimation.setFailureListener {
            animationFailedToLoad()
        }

        // A null value is the view model's failure signal. splashUrl is passed along with the
        // JSON, so loadSplash sets it before starting the load.
        viewmodel?.splashJson?.observe(this@LottieActivity) {
            if (it != null)
                binding.lottieAnimation.setAnimationFromJson(it, splashUrl)
            else
                animationFailedToLoad()
        }
    }

    private fun animationFailedToLoad() {
        loadNextActivity()
    }

    private fun animationCompleted() {
        loadNextActivity()
    }

    /**
     * finish runs only after the launch call returns. If continuationUri is null, nothing happens
     * and the activity stays open. Any exception is logged with the component details and the
     * activity finishes.
     */
    private fun loadNextActivity() {
        try {
            continuationUri?.let {
                PackageUtils.safeLaunchUrl(
                    context = this,
                    url = it
                )
                finish()
            }
        } catch (e: Exception) {
            LogStash.e(
                message = "There was an issue loading the next activity from the Lottie Splash",
                fileName = "LottieActivity.kt",
                methodName = "loadNextActivity",
                tag = "App",
                category = "App",
                componentType = component?.lookupKey,
                componentId = component?.id?.toString(),
                throwable = e,
                metadata = mapOf("continuationUri" to continuationUri)
            )

            finish()
        }
    }
}
