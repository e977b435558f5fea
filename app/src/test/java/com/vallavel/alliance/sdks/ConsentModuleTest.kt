/*
 * Opens the consent preference centre from the app's privacy entry and switches two consent
 * categories off and then on again. After each change it checks that MobileCore's privacy status
 * and the inbox SDK's PrivacyService tracking mode both follow. It then reads the consent
 * provider's debug list and checks the status it reports for each SDK. Each screen the app starts
 * is picked up through the intent that nextStarted returns and is built by Robolectric, because
 * Robolectric only records calls to startActivity. serve() must run before launch(), which sets up
 * the SDKs that are read here.
 */
package com.vallavel.alliance.sdks

import android.widget.Switch
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus
import com.onetrust.OneTrustConsentActivity
import com.vallavel.alliance.sdks.onetrust.R
import com.vallavel.alliance.sdks.onetrust.debug.OneTrustDebugActivity
import com.vallavel.alliance.sys.privacy.data.PrivacySdk
import com.vallavel.alliance.sys.privacy.util.AlliancePrivacyUtil
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.providers.interfaces.IDebugLauncher
import com.vallavel.alliance.ui.StartHarness
import io.rover.sdk.core.Rover
import io.rover.sdk.core.privacy.PrivacyService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Consent choices in the consent SDK's preference centre turn the observing modules off and on; its debug screen lists them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mcc998")
class ConsentModuleTest : StartHarness() {
    @Test
    fun withdrawingAndGrantingConsentTurnsTheModulesOffAndOn() {
        serve()
        val drawer = launch() as androidx.fragment.app.FragmentActivity
        // This is a lambda so that each assertion reads the tracking mode at the moment it runs.
        // The !! fails the test if no shared Rover instance exists once launch() has run.
        val trackingMode = { Rover.failableShared!!.resolveSingletonOrFail(PrivacyService::class.java).trackingMode }

        AlliancePrivacyUtil.showPrivacyPreferences(drawer) // what the settings' privacy entry opens
        val preferences = Robolectric.buildActivity(OneTrustConsentActivity::class.java, nextStarted(drawer)).setup().get()
        // The switches are found by a view tag equal to the category id. An unknown id gives null,
        // and the next line then throws.
        fun category(id: String) = preferences.window.decorView.findViewWithTag<Switch>(id)
        category("C0002").isChecked = false // performance: the marketing SDK
        category("C0004").isChecked = false // targeting: the inbox SDK
        // These checks follow the setters with no looper idle, so the switch listeners must apply
        // consent before the setter returns.
        assertEquals(MobilePrivacyStatus.OPT_OUT, MobileCore.privacyStatus)
        assertEquals(PrivacyService.TrackingMode.Anonymized, trackingMode())

        category("C0002").isChecked = true
        category("C0004").isChecked = true
        assertEquals(MobilePrivacyStatus.OPT_IN, MobileCore.privacyStatus)
        assertEquals(PrivacyService.TrackingMode.Default, trackingMode())

        (ProviderManager.getSdkProvider("onetrust") as IDebugLauncher).loadDebugScreen(drawer)
        val debug = Robolectric.buildActivity(OneTrustDebugActivity::class.java, nextStarted(drawer)).setup().get()
        // The list adapter publishes its list through posted work, so the main looper is idled
        // before currentList is read.
        ShadowLooper.idleMainLooper()
        @Suppress("UNCHECKED_CAST")
        val rows = (debug.findViewById<RecyclerView>(R.id.onetrust_privacy_list).adapter as ListAdapter<Any, *>).currentList
        // Keys each SDK row by guid to its (status, internalStatus) pair; rows of other types are
        // dropped. For example, "C0002.adobe" maps to 1 to "optedin".
        val sdks = rows.filterIsInstance<PrivacySdk>().associate { it.guid to (it.status to it.internalStatus) }
        assertEquals(1 to "optedin", sdks["C0002.adobe"])
        assertEquals(1 to "Default", sdks["C0004.rover"])
    }
}
