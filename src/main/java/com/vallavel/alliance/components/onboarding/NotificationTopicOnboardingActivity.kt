/*
 * Onboarding screen that lists notification channels as switches, optionally grouped, and asks the
 * user for notification permission. onCreate first reads colors from the
 * "notification_setup_topic" component, then inflates the layout and fills the channel list, then
 * adds the primary button. Pressing the button either uses an already known permission status
 * right away or waits for the system dialog result in onRequestPermissionsResult. Both paths, and
 * the skip link, save the switch states or disable notifications, record the screen as seen and
 * move on to the next onboarding screen or the initial deeplink.
 */
package com.vallavel.alliance.components.onboarding

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import com.vallavel.alliance.core.R
import com.vallavel.alliance.core.databinding.ActivityNotificationTopicOnboardingBinding
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.data.models.configuration.Component
import com.vallavel.alliance.data.models.configuration.NotificationChannel
import com.vallavel.alliance.data.models.extras.NotificationChannelStatus
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.ColorProvider
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.LanguageProvider
import com.vallavel.alliance.sys.providers.ResourceProvider
import com.vallavel.alliance.sys.redux.actions.ApplicationDidFinishOnBoarding
import com.vallavel.alliance.sys.util.DesignUtils
import com.vallavel.alliance.sys.util.DeviceUtil
import com.vallavel.alliance.sys.util.OnboardingUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.ui.util.ButtonUtil
import com.vallavel.alliance.ui.views.widgets.NotificationChannelGroupHeader
import com.vallavel.alliance.ui.views.widgets.NotificationChannelSwitch
import com.squareup.picasso.Picasso
import java.util.Locale
import timber.log.Timber

class NotificationTopicOnboardingActivity : AppCompatActivity() {

    /**
     * Passed to the permission request and matched again in onRequestPermissionsResult to
     * recognise the reply.
     */
    private val NOTIFICATION_PERMISSION_REQUEST_CODE = 2

    private var binding: ActivityNotificationTopicOnboardingBinding? = null
    /**
     * Serves both as the component key and as the screen id saved by trackOnboardingState.
     */
    private var mCurrent = "notification_setup_topic"
    var mComponent: Component? = null

    /**
     * Filled by loadComponent before any view is built, because the dividers, headers and switches
     * read these colors.
     */
    private var textColor = 0
    private var buttonColor = 0
    private var lineColor = 0
    private var toggleColor = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Order matters: the colors must be loaded before the views are built, and the binding
        // must exist before generateButtons adds to its container.
        loadComponent()
        setupBindings()
        if (DeviceUtil.isAtLeastAndroidVersion(Build.VERSION_CODES.VANILLA_ICE_CREAM)) {
            setupInsets()
        }
        generateButtons()
    }

    /**
     * Runs only on Android 15 and later. It pads the scrollable layout top and bottom by the
     * system bar, cutout and navigation bar insets, so content is not hidden behind them.
     */
    private fun setupInsets() {
        val container = findViewById<View>(R.id.onboarding_scrollable_layout)
        if (container != null) {
            ViewCompat.setOnApplyWindowInsetsListener(
                container
            ) { v: View, insets: WindowInsetsCompat ->
                val systemBars = insets.getInsets(
                    WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.displayCutout() or WindowInsetsCompat.Type.navigationBars()
                )
                v.setPadding(0, systemBars.top, 0, systemBars.bottom)
                insets
            }
        }
    }

    private fun loadComponent() {
        mComponent = ComponentProvider.releaseComponent(mCurrent)
        // Each color falls back to the given resource when the component has no value for that
        // key.
        textColor = ColorProvider.getSafeComponentColor(
            this,
            mComponent,
            "message_text_color",
            R.color.onboarding_message_text
        )
        buttonColor = ColorProvider.getSafeComponentColor(
            this,
            mComponent,
            "primary_button_color",
            R.color.onboarding_button_bg_color
        )
        lineColor = ColorProvider.getSafeComponentColor(
            this,
            mComponent,
            "horizontal_line_color",
            R.color.onboarding_message_text
        )
        toggleColor = ColorProvider.getSafeComponentColor(
            this,
            mComponent,
            "toggle_color",
            android.R.color.black
        )
    }

    private fun setupBindings() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_notification_topic_onboarding)

        binding?.component = mComponent
        binding?.onboardingBackgroundLayout?.setBackground(
            ColorDrawable(
                ColorProvider.getSafeComponentColor(
                    this,
                    mComponent,
                    "background_color",
                    R.color.onboarding_bg_color
                )
            )
        )

        // The image names come from the component's lookupKey, e.g. "abc" gives "abc_background"
        // and "abc_foreground". The background image is set only when a drawable is found, and the
        // foreground falls back to R.drawable.onboarding_foreground.
        var drawable = ResourceProvider.getDrawable("${mComponent?.lookupKey}_background")
        if (drawable != null) {
            binding?.onboardingBackgroundImage?.setImageDrawable(drawable)
        }

        val drawableId = ResourceProvider.getDrawableIdentifier("${mComponent?.lookupKey}_foreground", R.drawable.onboarding_foreground)
		Picasso.get().load(drawableId).into(binding?.onboardingForegroundImage)

        binding?.onboardingDescriptionText?.setTextColor(
            ColorProvider.getSafeComponentColor(
                this,
                mComponent,
                "message_text_color",
                R.color.onboarding_message_text
            )
        )
        // Skipping is handled like a denied permission.
        binding?.onboardingMaybeLater?.setOnClickListener { v: View? -> handleSkipPress() }
        addNotificationChannels()
    }

    private fun generateButtons() {
        addButtonToContainer(
            ButtonUtil.createStyledOnboardingButton(
                this,
                mComponent,
                "primary_button"
            ) { v -> handlePrimaryButtonPress() }
        )
    }

    private fun handleSkipPress() {
        handleNotificationPermissionResult(false)
        loadNextActivity()
    }

    private fun addButtonToContainer(button: TextView?) {
        if (button != null) {
            binding?.onboardingButtonContainer?.addView(button)

            // weightSum tracks the number of buttons added, e.g. 1f after the first button and 2f
            // after a second.
            binding?.onboardingButtonContainer?.weightSum =
                binding?.onboardingButtonContainer?.childCount?.toFloat() ?: 1f
        }
    }

    private fun addNotificationChannels() {
        val notificationChannels = AppPersonaProvider.getAppStoreRelease().notificationChannels
        val settingsComponent = ComponentProvider.releaseComponent("settings")
        // The groups string is pipe-separated. "a|b" produces a divider, a header and the matching
        // channels for "a", then the same for "b". Channels whose groupByKey matches no group are
        // left out in that case.
        val groups = if (settingsComponent != null) settingsComponent.getStringConfigurationOrNull("user_notification_channel_groups") else null
        if (groups != null) {
            val values = groups.split("|")
            for (s in values) {
                binding?.notificationChannelList?.addView(getNotificationChannelGroupDivider())
                binding?.notificationChannelList?.addView(getNotificationChannelGroupHeader(s))
                if (notificationChannels != null) {
                    for (channel in notificationChannels.filter { it.groupByKey == s }
                    ) {
                        binding?.notificationChannelList?.addView(getNotificationChannelSwitch(channel))
                    }
                }
            }
        } else {
            // Without group configuration, every channel is listed flat with no headers or
            // dividers.
            if (notificationChannels != null) {
                for (channel in notificationChannels) {
                    binding?.notificationChannelList?.addView(getNotificationChannelSwitch(channel))
                }
            }
        }
    }

    private fun getNotificationChannelGroupDivider(): View {
        val notificationChannelGroupDivider = View(this)
        val params = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            DesignUtils.dpToPx(1f, notificationChannelGroupDivider.resources)
        )
        params.setMargins(
            DesignUtils.dpToPx(8f, notificationChannelGroupDivider.resources),
            DesignUtils.dpToPx(8f, notificationChannelGroupDivider.resources),
            DesignUtils.dpToPx(8f, notificationChannelGroupDivider.resources),
            DesignUtils.dpToPx(8f, notificationChannelGroupDivider.resources)
        )
        notificationChannelGroupDivider.layoutParams = params
        notificationChannelGroupDivider.setBackgroundColor(lineColor)
        return notificationChannelGroupDivider
    }

    private fun getNotificationChannelSwitch(channel: NotificationChannel?): NotificationChannelSwitch {
        val notificationChannelSwitch = NotificationChannelSwitch(this)
        // The channel is kept on the switch so handleNotificationPermissionResult can read it
        // back.
        notificationChannelSwitch.notificationChannel = channel
        notificationChannelSwitch.setSwitchColor(toggleColor)
        notificationChannelSwitch.setTextColor(textColor)
        return notificationChannelSwitch
    }

    private fun getNotificationChannelGroupHeader(group: String): NotificationChannelGroupHeader {
        val notificationChannelGroupHeader = NotificationChannelGroupHeader(this)
        // The group key is looked up as a localized string, e.g. "breaking news" is shown as
        // "Breaking news".
        var groupString = LanguageProvider.getString(group)
        if (groupString.isNotEmpty()) {
            // Capitalize the first letter of the localized group name
            groupString = groupString.replaceFirstChar {
                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
            }
        }
        notificationChannelGroupHeader.setText(groupString)
        notificationChannelGroupHeader.setTextColor(textColor)
        return notificationChannelGroupHeader
    }

    private fun handlePrimaryButtonPress() {
        // A null status means the system dialog is shown and the result arrives in
        // onRequestPermissionsResult. Otherwise the known status is applied and the screen
        // advances at once.
        OnboardingUtil.get().launchNotificationDialogForTopicSelection(this, NOTIFICATION_PERMISSION_REQUEST_CODE) { existingPermissionStatus ->
            if (existingPermissionStatus == null) {
                Timber.v("Showing native permission dialog")
            } else {
                this.handleNotificationPermissionResult(existingPermissionStatus)
                this.loadNextActivity()
            }
        }
    }

    private fun handleNotificationPermissionResult(success: Boolean) {
        when (success) {
            true -> {
                // Only NotificationChannelSwitch children are read, so dividers and headers are
                // skipped. Each switch becomes a status pairing its enabled state with its
                // channel.
                val notificationChannelStatuses = binding?.notificationChannelList?.children?.filterIsInstance<NotificationChannelSwitch>()?.map {
						NotificationChannelStatus(it.getIsEnabled(), it.notificationChannel)
					}?.toList() ?: listOf()

                    OnboardingUtil.get().updateNotificationTopics(this, notificationChannelStatuses)
            }

            // On denial or skip the switch states are ignored and notifications are turned off.
            false -> OnboardingUtil.get().updateNotification(this, false)
        }
    }

    private fun loadNextActivity() {
        // The screen is recorded first, so remainingScreens already excludes it when deciding
        // where to go.
        trackOnboardingState()
        if (OnboardingUtil.get().remainingScreens.isNotEmpty()) {
            // Either another onboarding screen follows or, when none are left, the initial
            // deeplink is loaded. In both cases this activity is finished.
            startActivity(Intent(this, OnboardingActivity::class.java))
        } else {
            OnboardingUtil.get().loadInitialPersonaDeeplink(this)
        }
        finish()
    }

    private fun trackOnboardingState() {
        if (!TextUtils.isEmpty(mCurrent)) {
            OnboardingUtil.get().saveScreenViewed(mCurrent)
        }
        // Once no screens remain, onboarding is marked complete in preferences and on the main
        // store.
        if (OnboardingUtil.get().remainingScreens.isEmpty()) {
            PreferenceUtil.put("has_user_seen_appintro", true)
            CoreModule.mainStore.dispatchMainThread(ApplicationDidFinishOnBoarding())
        }
    }

	override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        if (requestCode == NOTIFICATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults, as when the request is interrupted, counts as a denial.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handleNotificationPermissionResult(true)
            } else {
                handleNotificationPermissionResult(false)
            }
            loadNextActivity()
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }
}
