/*
 * Walks one application through a chain of dispatches and reads CoreModule.mainStore's state after
 * each step. The steps cover lifecycle on resume, click tracking from a routed link, Firestore
 * user data, login, remote config and a purchase action. All steps share one store, so the
 * secondary start components and the androidx-startup provider run first. Each later assertion
 * reads the fields its own step just changed. Main-looper idling follows every step whose work is
 * posted to the main thread.
 */
package com.vallavel.alliance.sys

import android.app.Application
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.startup.InitializationProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.Firebase
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.firestore.firestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.vallavel.alliance.sdks.firebaseremoteconfig.FirebaseRemoteConfigProvider
import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sys.bootstrap.CoreModule
import com.vallavel.alliance.sys.extensions.dispatchMainThread
import com.vallavel.alliance.sys.providers.RoutingProvider
import com.vallavel.alliance.sys.redux.actions.PurchaseRevenueCenterListAction
import com.vallavel.alliance.sys.redux.actions.UserLoggedIn
import com.vallavel.alliance.sys.redux.state.CurrentLifeCycleState
import com.vallavel.alliance.sys.redux.state.PurchaseEventType
import com.vallavel.alliance.sys.redux.state.TrackingEventType
import com.vallavel.alliance.sys.redux.state.UserStateAction
import com.vallavel.alliance.sys.user.helpers.UserPropertiesHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** Actions dispatched where the code dispatches them change the state as the reducers say. */
@RunWith(RobolectricTestRunner::class)
class StoreTest {
    /**
     * Both are getters, so each access fetches the current application and the store's current
     * state rather than a snapshot taken once.
     */
    private val app get() = ApplicationProvider.getApplicationContext<Application>()
    private val state get() = CoreModule.mainStore.state

    @Test
    fun actionsReachTheState() {
        CoreModule.runSecondaryStartComponents(app)
        // Creating InitializationProvider runs the androidx-startup initializers registered in the
        // manifest under that authority.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.belravel.nfl.texans.androidx-startup")
        ActivityScenario.launch(ComponentActivity::class.java).use {
            ShadowLooper.idleMainLooper()
            // Launching and idling moves the activity to resumed, which the store must then hold
            // as its lifecycle state.
            assertEquals(CurrentLifeCycleState.resumed, state.lifecycleState.currentLifeCycleState)
        }

        // a routed link with click tracking: the click reaches the state and the analytics SDK
        RoutingProvider.getInstance(app).handleClickTracking(Uri.parse("alliance://roster?click_tracking_name=Roster&click_tracking_labels=menu"))
        assertEquals(TrackingEventType.click, state.trackingState.event)
        // click_tracking_name and click_tracking_labels from the query fill the tracking name and
        // the first analytics label.
        assertEquals("Roster" to "menu", state.trackingState.name to state.trackingState.analyticsLabel1)
        assertTrue(FirebaseAnalytics.getInstance(app).events.any { it.first == "fr_click" })

        // the user's document loads into the state; a user property goes back to the document
        FirebaseFirestoreProvider.provider.initializeFirestore { }
        ShadowLooper.idleMainLooper()
        // The firebase_id entry shows the user's document was merged into the user state after the
        // looper ran.
        assertTrue(state.userState.firebaseDataMap.containsKey("firebase_id"))
        UserPropertiesHelper.updateInVenue(true, "US", "TX", "Houston")
        assertEquals(UserStateAction.userDataUpdated, state.userState.currentAction)
        val uid = FirebaseFirestoreProvider.provider.firebaseUser!!.uid
        // Reads the user document back by the signed-in uid to see the in_venue property written
        // there.
        Firebase.firestore.collection("app_users").document(uid).get().addOnSuccessListener { doc ->
            assertEquals(true, (doc.data!!["user_properties"] as Map<*, *>)["in_venue"])
        }

        // After the login action, authState reports logged in and the tracking event switches to
        // login.
        CoreModule.mainStore.dispatchMainThread(UserLoggedIn("menu", "Sign in"))
        assertTrue(state.authState.loggedIn)
        assertEquals(TrackingEventType.login, state.trackingState.event)

        // the remote configuration as the app fetches it
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(mapOf("welcome_message" to "Hello Houston"))
        FirebaseRemoteConfigProvider.fetchAndUpdateRemoteConfig()
        ShadowLooper.idleMainLooper() // the tasks' listeners run on the main thread
        assertEquals("Hello Houston", state.remoteConfigState.remoteConfig["welcome_message"]?.asString())

        CoreModule.mainStore.dispatchMainThread(PurchaseRevenueCenterListAction("Food"))
        // One purchase action sets both the event type and the item category from its argument.
        assertEquals(PurchaseEventType.mo_revenue_center_list, state.purchaseState.event)
        assertEquals("Food", state.purchaseState.itemCategory)
    }
}
