/*
 * Runs onboarding one screen per activity instance. Each instance reads the remaining screen keys
 * from OnboardingUtil, takes the first one and loads its component. It then either lets the
 * PitchActivity base show that screen or hands off to a picker or the privacy check. Button
 * presses, skips and permission results all end in loadNextActivity. That method records the
 * current screen as viewed, then starts a fresh instance if screens remain, or loads the initial
 * persona deeplink, and finishes this one. current and flow are only valid after loadComponent has
 * run.
 */
package com.vallavel.alliance.components.onboarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle

import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.redux.actions.ApplicationDidFinishOnBoarding
import com.vallavel.alliance.sys.util.OnboardingUtil
import com.vallavel.alliance.sys.util.PreferenceUtil
import com.vallavel.alliance.sys.util.android.PackageUtils
import com.vallavel.alliance.sys.util.android.PermissionUtil
import com.vallavel.alliance.ui.activities.pitch.PitchActivity

import timber.log.Timber

class OnboardingActivity : PitchActivity() {

    /**
     * Key of the screen this instance shows, set in loadComponent; null until then or when no
     * screens remain. Skip handling and tracking read it.
     */
    private var current: String? = null
    /**
     * Assigned only inside getComponentLookupKey, so loadComponent's joinToString relies on that
     * call happening first.
     */
    private lateinit var flow: List<String?>
    /**
     * Request code 0 is handled separately in onRequestPermissionsResult, so these codes must stay
     * distinct from 0 and from each other.
     */
    private val locationPermissionRequestCode: Int = 1
    private val notificationPermissionRequestCode: Int = 2

    override fun onCreate(savedInstanceState: Bundle?) {
        // Loading the deeplink here does not stop setup; super.onCreate still runs afterwards.
        if (!OnboardingUtil.get().shouldShowOnboarding()) {
            // User has already completed this flow, don't show them this again
            OnboardingUtil.get().loadInitialPersonaDeeplink(this)
        }

        super.onCreate(savedInstanceState)
    }

    override fun getComponentLookupKey(): String? {
        // Re-reads the list on every call; an empty list makes firstOrNull return null, which
        // loadComponent treats as the end of the flow.
        flow = OnboardingUtil.get().remainingScreens
        // Fetch the first stop in the flow
        return flow.firstOrNull()
    }

    override fun loadComponent() {
        val lookupKey = getComponentLookupKey()
        current = lookupKey

        if (lookupKey != null) {
            // Assigned before the when so the button handlers can read the component's lookupKey.
            mComponent = ComponentProvider.releaseComponent(lookupKey)

            // Picker screens get the whole remaining flow, current key included, joined with "|".
            // For example ["favorite_persona_selector","location_setup"] becomes
            // "favorite_persona_selector|location_setup".
            when (current) {
                "favorite_persona_selector" -> {
                    // Pass in the remaining flow so the picker can continue it
                    OnboardingUtil.get().loadPersonaPicker(this, flow.joinToString("|"))
                }

                "notification_setup_topic" -> {
                    // Pass in the remaining flow so the picker can continue it
                    OnboardingUtil.get().loadNotificationTopicPicker(this, flow.joinToString("|"))
                }
                "get_started_setup_one_trust" -> checkPrivacyOnboarding()
                else -> {
                    // lookupKey is non-null in this branch, so only an empty key advances here;
                    // any other key is left for the base class to display.
                    if (current.isNullOrEmpty()) {
                        loadNextActivity()
                    }
                }
            }

        } else {
            // When all components are finished, load the initial persona deeplink
            // and fire the notification that the user is done.
            loadNextActivity()
        }
    }

    private fun checkPrivacyOnboarding() {
        // Advances at once when no privacy modal is required.
        if (AlliancePrivacyUtil.shouldShowPrivacyModal()) {
            AlliancePrivacyUtil.showPrivacyNoticeIfRequired(this)
        } else {
            loadNextActivity()
        }
    }

    fun loadNextActivity() {
        // Tracking runs before the emptiness check, so the check sees the list after this screen
        // was saved.
        trackOnboardingState()
        if (OnboardingUtil.get().remainingScreens.isNotEmpty()) {
            // Screens remain, so show the next one
            startActivity(Intent(this, OnboardingActivity::class.java))
        } else {
            // When all components are finished, load the initial persona deeplink
            OnboardingUtil.get().loadInitialPersonaDeeplink(this)
        }
        // Finishing every time keeps Back from returning to an already handled screen.
        finish()
    }

    private fun trackOnboardingState() {
        // A null or empty key is not recorded.
        current?.takeIf { it.isNotEmpty() }?.run {
            // Register that this screen has been seen
            OnboardingUtil.get().saveScreenViewed(this)
        }

        // Once nothing remains, the intro flag is stored and the finish action is dispatched on
        // the main thread.
        if (OnboardingUtil.get().remainingScreens.isEmpty()) {
            PreferenceUtil.put("has_user_seen_appintro", true)
            CoreModule.mainStore.dispatchMainThread(ApplicationDidFinishOnBoarding())
        }
    }

    private fun getLocationPermissions(): Array<String> {
        return arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    override fun handlePrimaryButtonPress() {
        // Nothing happens when no component was released. Inside run, lookupKey is the
        // component's, and this@OnboardingActivity is needed to reach the activity.
        mComponent?.run {
            when (lookupKey) {

                "onboarding_ott" -> {
                    // Records the screen but leaves the press to the base class instead of
                    // advancing here.
                    trackOnboardingState()
                    super.handlePrimaryButtonPress()
                }

                "notification_setup" -> {
                    // Advancing happens in the dialog callback; a permission result with
                    // notificationPermissionRequestCode is also handled below.
                    OnboardingUtil.get()
                        .launchNotificationDialog(this@OnboardingActivity, notificationPermissionRequestCode) {
                            loadNextActivity()
                        }
                }

                "sso_pitch" -> {
                    trackOnboardingState()
                    super.handlePrimaryButtonPress()
                }
                "location_setup" -> {
                    // Only fine location is checked. If it is missing, both fine and coarse are
                    // requested and the flow continues in onRequestPermissionsResult.
                    if (!PermissionUtil.checkPermission(this@OnboardingActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        OnboardingUtil.get().requestPermissions(
                            this@OnboardingActivity,
                            getLocationPermissions(),
                            locationPermissionRequestCode
                        )
                    } else {
                        loadNextActivity()
                    }
                }

                "onboarding_pitch" -> {
                    trackOnboardingState()
                    super.handlePrimaryButtonPress()
                }

                "onboarding_terms" -> {
                    // handleSkipPress switches on current rather than lookupKey and advances and
                    // finishes before the terms version is saved.
                    handleSkipPress()
                    // Save the accepted terms version
                    OnboardingUtil.get().saveTermsVersion()
                }
                else -> {
                    // Default fallback (otherwise move to next)
                    loadNextActivity()
                }
            }
        }
    }

    override fun handleSecondaryButtonPress() {
        mComponent?.run {
            // Keys with tracking defer to the base class; every other key advances.
            when (lookupKey) {

                "onboarding_ott" -> {
                    trackOnboardingState()
                    super.handleSecondaryButtonPress()
                }

                "sso_pitch" -> {
                    trackOnboardingState()
                    super.handleSecondaryButtonPress()
                }

                "onboarding_pitch" -> {
                    trackOnboardingState()
                    super.handleSecondaryButtonPress()
                }

                "onboarding_terms" -> {
                    trackOnboardingState()
                    super.handleSecondaryButtonPress()
                }

                "notification_setup_topic" -> {
                    loadNextActivity()
                }
                else -> {
                    // Default fallback (otherwise move to next)
                    loadNextActivity()
                }
            }
        }
    }

    override fun handleSkipPress() {
        // Keyed on current, so a null key still advances.
        when (current) {
            null -> loadNextActivity()
            "notification_setup" -> {
                // Remember that notifications were declined
                OnboardingUtil.get().updateNotification(this, false)
                // The decline is stored before moving on.
                loadNextActivity()
            }

            else -> {
                // Default fallback (otherwise move to next)
                loadNextActivity()
            }
        }
    }

    override fun handleTermsSkipPress(link: String?) {
        // Only opens the link; the flow does not advance.
        PackageUtils.safeLaunchUrl(this, link)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Code 0 only logs the outcome and then advances either way.
            0 -> {
                if (grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    Timber.v("Permission has been denied by user")
                } else {
                    Timber.v("Permission has been granted by user")
                }
                loadNextActivity()
            }
            locationPermissionRequestCode -> {
                // Keeps permissions whose matching result is granted; the size check guards a
                // shorter results array. For example, [FINE, COARSE] with [DENIED, GRANTED] gives
                // [COARSE].
                val grantedPermissions = permissions.filterIndexed { i, _ ->
                    (grantResults.size > i) && (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                }
                // Every provider receives its own copy of the list, even when it is empty.
                ProviderManager.getNotificationProviders().forEach { provider ->
                    provider.onPermissionsGranted(ArrayList(grantedPermissions))
                }
                loadNextActivity()
            }
            notificationPermissionRequestCode -> {
                // Only the first result counts; an empty array, as from a cancelled request, is
                // treated as declined.
                if ((grantResults.isNotEmpty()) &&
                    (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                ) {
                    OnboardingUtil.get().updateNotification(this, true)
                } else {
                    OnboardingUtil.get().updateNotification(this, false)
                }
                loadNextActivity()
            }
            else -> {
                // Unknown request codes go to the base class, which decides whether to advance.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

}
