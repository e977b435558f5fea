/*
 * A base activity for pitch screens: onCreate loads a component by the subclass's lookup key, lets
 * the subclass bind its layout, pads for system insets on newer Android, then builds one or two
 * styled buttons and hands each to the subclass's container. The shared mComponent drives every
 * configuration lookup and may be null. Button presses launch the configured deep link and close
 * the screen; skip and terms presses only log unless overridden.
 */
package com.vallavel.alliance.ui.activities.pitch

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.vallavel.alliance.core.R
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.util.DesignUtils
import com.vallavel.alliance.sys.util.DeviceUtil
import com.vallavel.alliance.ui.util.ButtonUtil
import timber.log.Timber

abstract class PitchActivityBase : AppCompatActivity() {

    /**
     * Abstract methods
     */
    abstract fun setupBindings()
    abstract fun getComponentLookupKey(): String?
    abstract fun addButtonToContainer(view: TextView?)

    /**
     * Local vars
     */
    var mComponent: Component? = null

    /**
     * Order matters: setupBindings reads mComponent, and generateButtons calls
     * addButtonToContainer, which relies on the bindings already being set up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadComponent()
        setupBindings()
        if (DeviceUtil.isAtLeastAndroidVersion(Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
            setupInsets()
        }
        generateButtons()
    }

    /**
     * Top and bottom padding follow the system bars, cutout and navigation bars while horizontal
     * padding is zeroed; the insets are returned unconsumed.
     */
    private fun setupInsets() {
        val layout = this.findViewById<LinearLayout>(R.id.onboarding_scrollable_layout)
        layout?.let {
            ViewCompat.setOnApplyWindowInsetsListener(it) { view, insets ->
                val systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or
                            WindowInsetsCompat.Type.displayCutout() or
                            WindowInsetsCompat.Type.navigationBars()
                )
                view.setPadding(0, systemBars.top, 0, systemBars.bottom)
                insets
            }
        }
    }

    open fun loadComponent() {
        // A null lookup key leaves mComponent null.
        mComponent = getComponentLookupKey()?.let { ComponentProvider.releaseComponent(it) }
    }

    open fun generateButtons() {
        val context: Context = this
        val primaryButton = ButtonUtil.createStyledOnboardingButton(context, mComponent, "primary_button") {
            handlePrimaryButtonPress()
        }

        // A second button appears only when secondary_button_text is configured; otherwise the
        // primary button fills the container alone.
        if (mComponent?.getStringConfigurationOrNull("secondary_button_text") == null) {
            addButtonToContainer(primaryButton)
        } else {
            val secondaryButton = ButtonUtil.createStyledOnboardingButton(context, mComponent, "secondary_button") {
                handleSecondaryButtonPress()
            }

            // Each side gets a 4dp margin, giving an 8dp gap; if the params are not LinearLayout
            // params the margin is skipped.
            val primaryParams = primaryButton.layoutParams as? LinearLayout.LayoutParams
            primaryParams?.marginEnd = DesignUtils.dpToPx(4.0f, resources)
            val secondaryParams = secondaryButton.layoutParams as? LinearLayout.LayoutParams
            secondaryParams?.marginStart = DesignUtils.dpToPx(4.0f, resources)

            addButtonToContainer(primaryButton)
            addButtonToContainer(secondaryButton)
        }
    }

    /**
     * The deep link is read from configuration and may be null; the screen finishes either way.
     */
    open fun handlePrimaryButtonPress() {
        RoutingProvider.launchDeepLink(this, mComponent?.getStringConfigurationOrNull("primary_button_deep_link"))
        finish()
    }

    open fun handleSecondaryButtonPress() {
        RoutingProvider.launchDeepLink(this, mComponent?.getStringConfigurationOrNull("secondary_button_deep_link"))
        finish()
    }

    /**
     * Only logs; subclasses override this to act on the skip tap.
     */
    open fun handleSkipPress() {
        Timber.v("pitch maybe later pressed")
    }

    open fun handleTermsSkipPress(link: String? = null) {
        Timber.v("pitch terms pressed")
    }

    open fun handleClosePress() {
        finish()
    }
}
