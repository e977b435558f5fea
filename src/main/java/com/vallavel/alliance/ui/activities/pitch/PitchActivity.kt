/*
 * A pitch screen that inflates the activity_pitch_screen layout through data binding and styles it
 * from the component loaded by the base class: background colour and images keyed on the
 * component's lookup key, text colour, and link taps read from its configuration. The base
 * onCreate runs setupBindings before generateButtons, so binding is assigned before
 * addButtonToContainer receives the buttons. Subclasses still supply the component lookup key.
 */
package com.vallavel.alliance.ui.activities.pitch

import android.graphics.drawable.ColorDrawable
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.ActivityPitchScreenBinding
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.squareup.picasso.Picasso

abstract class PitchActivity : PitchActivityBase() {
    lateinit var binding: ActivityPitchScreenBinding

    override fun setupBindings() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pitch_screen)

        binding.component = mComponent
        binding.onboardingBackgroundLayout.background = ColorDrawable(ColorProvider.getSafeComponentColor(this, mComponent, "background_color", R.color.onboarding_bg_color))
        // The background image is looked up by the name lookupKey plus "_background" and set only
        // when a drawable exists, otherwise the layout's own image stays.
        val backgroundImage = ResourceProvider.getDrawable(mComponent?.lookupKey + "_background")
        if (backgroundImage != null) {
            binding.onboardingBackgroundImage.setImageDrawable(backgroundImage)
        }
        // Unlike the background, the foreground always gets an image: the onboarding_foreground
        // drawable is the fallback id.
        val foregroundImage = ResourceProvider.getDrawableIdentifier("${mComponent?.lookupKey}_foreground", R.drawable.onboarding_foreground)
        Picasso.get().load(foregroundImage).into(binding.onboardingForegroundImage)
        binding.onboardingDescriptionText.setTextColor(ColorProvider.getSafeComponentColor(this, mComponent, "message_text_color", R.color.onboarding_message_text))

        binding.onboardingMaybeLater.setOnClickListener { handleSkipPress() }
        binding.onboardingTermsLink.setOnClickListener {
            mComponent?.getStringConfigurationOrNull("terms_of_service_on_tap_deeplink")?.let {
                PackageUtils.safeLaunchUrl(this, it)
            }
        }
        // This link hands its configured URL to handleTermsSkipPress instead of opening it; the
        // base version only logs it.
        binding.onboardingTermsMlLink.setOnClickListener {
            mComponent?.getStringConfigurationOrNull("link_to_terms_of_service")?.let {
                handleTermsSkipPress(it)
            }
        }
        binding.onboardingPrivacyLink.setOnClickListener {
            mComponent?.getStringConfigurationOrNull("privacy_policy_on_tap_deeplink")?.let {
                PackageUtils.safeLaunchUrl(this, it)
            }
        }
    }

    override fun addButtonToContainer(view: TextView?) {
        view?.let {
            binding.onboardingButtonContainer.addView(it)
            // weightSum tracks the child count, so with two buttons it becomes 2 and each button,
            // if weighted 1, gets half the row.
            binding.onboardingButtonContainer.weightSum = binding.onboardingButtonContainer.childCount.toFloat()
        }
    }
}
