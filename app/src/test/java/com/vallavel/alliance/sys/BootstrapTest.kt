/*
 * Checks that the Robolectric application start boots the core. The main looper is drained first
 * so work posted during start finishes. Then the store's lifecycle state and the registered SDK
 * provider keys are read back.
 */
package com.vallavel.alliance.sys

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.vallavel.alliance.sys.bootstrap.AllianceApplication
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.sys.redux.state.CurrentLifeCycleState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The manifest's Application starts CoreModule; its start ends with ApplicationLaunchFinished in the store. */
@RunWith(RobolectricTestRunner::class)
class BootstrapTest {
    @Test
    fun applicationStartsTheCore() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // Idling the main looper runs whatever the start posted to the main thread before any
        // state is read; without it the checks could see a half-finished start.
        ShadowLooper.idleMainLooper()
        assertTrue(app is AllianceApplication)
        assertTrue(CoreModule.isInitialized())
        // the store was built with its middleware and reduced the launch
        val lifecycle = CoreModule.mainStore.state.lifecycleState
        assertEquals(CurrentLifeCycleState.launchFinished, lifecycle.currentLifeCycleState)
        // A launchCount of 1 shows the launch action was reduced exactly once for this single
        // application start.
        assertEquals(1, lifecycle.launchCount)
        // the providers started (the user datastore registers itself, and so do the modules of the core
        // start list in this build, in the list's order); the SDK modules named in AllianceApp's lists
        // that are not in this build were each skipped and the start went on
        assertNotNull(ProviderManager.getSdkProvider("firebase_datastore"))
        // The datastore key is filtered out so the rest compare as an ordered list no matter where
        // the datastore's own registration placed it.
        assertEquals(listOf("firebase_messaging", "rover", "adobe", "google_ads", "react_native"),
            ProviderManager.getSdkProviderKeys().filter { it != "firebase_datastore" })
    }
}
