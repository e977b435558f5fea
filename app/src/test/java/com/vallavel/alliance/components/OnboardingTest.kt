/*
 * Walks the four-screen onboarding flow the release configures, checking each screen's text and
 * button, the terms link and the location permission request. A second start must then skip the
 * flow. The other test grants location beforehand and expects the location button to go straight
 * on.
 */
package com.vallavel.alliance.components

import android.Manifest
import android.app.Application
import android.content.pm.PackageManager
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.vallavel.alliance.components.onboarding.OnboardingActivity
import com.vallavel.alliance.data.AppPersonaProvider
import com.vallavel.alliance.sys.util.OnboardingUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The release's onboarding flow on a first start: pitch, terms, location permission, privacy notice, then the persona's first screen. */
@RunWith(RobolectricTestRunner::class)
class OnboardingTest : ComponentsHarness() {
    /**
     * The flow lists the screens' component keys in order, separated by |, and each key has a
     * component that carries that screen's text.
     */
    override val extraFeeds = mapOf(
        releaseComponents(
            listOf(config("onboarding_flow", "onboarding_pitch|onboarding_terms|location_setup|get_started_setup_one_trust")),
            component("onboarding_pitch", config("message", "Welcome"), config("primary_button_text", "Sign up")),
            component("onboarding_terms", config("message", "Our terms"), config("primary_button_text", "Accept"),
                config("terms_of_service_on_tap_deeplink", "https://127.0.0.1/terms"), config("version", "2")),
            component("location_setup", config("primary_button_text", "Allow")),
            component("get_started_setup_one_trust"),
        )
    )

    /**
     * The first child of the button container is the primary button.
     */
    private fun button(screen: OnboardingActivity) = screen.binding.onboardingButtonContainer.getChildAt(0) as TextView

    @Test
    fun theFirstStartWalksTheFlowToThePersonasFirstScreenAndASecondStartSkipsIt() {
        serve()
        // On a first start, the launcher leads into the flow's first screen.
        val pitch = next(splash()) as OnboardingActivity
        assertEquals("Welcome", pitch.binding.onboardingDescriptionText.text.toString())
        assertEquals("Sign up", button(pitch).text.toString())
        // "Maybe later" also moves on to the next screen.
        pitch.binding.onboardingMaybeLater.performClick()

        val terms = next(pitch) as OnboardingActivity
        assertEquals("Our terms", terms.binding.onboardingDescriptionText.text.toString())
        // The terms link opens the configured url.
        terms.binding.onboardingTermsLink.performClick()
        assertEquals("https://127.0.0.1/terms", nextStarted(terms).dataString)
        button(terms).performClick()

        val location = next(terms) as OnboardingActivity
        button(location).performClick()
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, nextStarted(location).action) // the system's permission dialog
        // The request the shadow recorded supplies the code and permissions that the answer below
        // must echo.
        val request = shadowOf(location).lastRequestedPermission
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, request.requestedPermissions[0])
        location.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED))

        // no privacy provider in the build has a notice to show, so the last screen goes on to the persona's first link
        val privacy = next(location) as OnboardingActivity
        // Two hops from the last screen: the second hop goes from routing to the drawer of the
        // persona's home component.
        val drawer = next(next(privacy)) as ComponentDrawerActivity
        assertEquals("team_home", drawer.intent.getStringExtra("component_key"))

        AppPersonaProvider.reset() // a second start, in a new process
        // With the flow done, the launcher starts the persona's first link at once.
        assertEquals("alliance://team_home", nextStarted(splash()).dataString)
    }

    @Test
    fun withLocationAlreadyAllowedTheLocationButtonGoesOn() {
        OnboardingUtil.init() // the flow and the screens seen as a new process reads them (the other case ran in this one)
        // Granted before the flow starts, so the location screen finds the permission already
        // held.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        serve()
        val pitch = next(splash()) as OnboardingActivity
        pitch.binding.onboardingMaybeLater.performClick()
        val terms = next(pitch) as OnboardingActivity
        button(terms).performClick()
        val location = next(terms) as OnboardingActivity
        button(location).performClick()
        // No permission dialog is started; the next screen follows the location screen directly.
        assertTrue(next(location) is OnboardingActivity) // the privacy notice screen
    }
}
