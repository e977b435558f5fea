/*
 * Opens each module's debug screen by sending a deep link to RoutingActivity and checks the values
 * listed there against the live SDKs: the installation id and push token, the marketing suite's
 * report id and a 32-character id, the datastore user id and the inbox SDK's installation
 * identifier. open() and rows() form the shared path: the VIEW intent is routed, the intent that
 * routing starts is built into an activity, and the key-value rows are read into a map. The
 * datastore screen's Reload button is polled, because the user-data write lands off the main
 * thread.
 */
package com.vallavel.alliance.sdks

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.FirebaseMessaging
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sdks.firebasefirestore.FirebaseFirestoreProvider
import com.vallavel.alliance.sys.debug.base.data.DebugInfoKVPair
import com.vallavel.alliance.sys.debug.base.ui.DebugListAdapter
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.ui.StartHarness
import com.vallavel.alliance.ui.activities.RoutingActivity
import io.rover.sdk.core.Rover
import io.rover.sdk.core.platform.DeviceIdentificationInterface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** The modules' debug links open their screens: ids, tokens, the user document with Reload. */
@RunWith(RobolectricTestRunner::class)
class DebugScreensTest : StartHarness() {
    /**
     * Creates whatever activity class the routed intent names, by reflection, so no target class
     * is fixed here. It then idles the main looper so the screen's first list is posted.
     * next.component!! fails if routing started an implicit intent.
     */
    private fun open(link: String): Activity {
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val next = nextStarted(routing)
        @Suppress("UNCHECKED_CAST")
        return Robolectric.buildActivity(Class.forName(next.component!!.className) as Class<Activity>, next).setup().get()
            .also { ShadowLooper.idleMainLooper() }
    }

    /**
     * Only DebugInfoKVPair rows are kept. If a key appears twice, associate keeps the last value.
     */
    private fun rows(screen: Activity): Map<String, String?> =
        (screen.findViewById<RecyclerView>(R.id.developer_debug_list).adapter as DebugListAdapter).currentList
            .filterIsInstance<DebugInfoKVPair>().associate { it.key to it.value }

    @Test
    fun debugLinksOpenTheModulesScreens() {
        serve()
        launch()
        val push = rows(open("alliance://fcm_testing"))
        assertEquals(UserProvider.getInstallationId(), push["Installation Id (in app message)"])
        var token: String? = null
        // Task success listeners run on the main thread, so token stays null until the looper is
        // idled on the next line.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token = it }
        ShadowLooper.idleMainLooper()
        // The non-null check on the row matters: the earlier assertEquals would also pass if both
        // the installation id and the row were null.
        assertTrue(token!!.startsWith("fcm-") && push["Installation Id (in app message)"] != null)
        assertEquals(token, push["FCM Token (push)"])

        val marketing = rows(open("alliance://adobe_checker"))
        assertEquals("texans-app", marketing["Adobe RSID"])
        assertTrue(marketing["Adobe ECID"]!!.length == 32)

        val datastore = open("alliance://firestoreInfo")
        assertEquals(FirebaseFirestoreProvider.provider.firebaseUser!!.uid, rows(datastore)["firebase_id"])
        UserProvider.updateUserData("user_properties.favorite_team", "HOU")
        val reload = datastore.findViewById<Button>(R.id.developer_button_one)
        assertEquals("Reload", reload.text)
        // Tries up to 50 times, 50 ms apart, about 2.5 s in all. any() stops at the first reload
        // whose user_properties text contains the new value.
        val reloaded = (1..50).any { // the write reaches the datastore off the main thread
            reload.performClick()
            ShadowLooper.idleMainLooper()
            Thread.sleep(50)
            rows(datastore)["user_properties"]?.contains("favorite_team=HOU") == true
        }
        assertTrue(reloaded)

        // This screen has no debug list. Its text is the first child of the content frame, read as
        // a single TextView.
        val inbox = open("alliance://rover-judo-debug").findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as TextView
        val installation = Rover.failableShared!!.resolveSingletonOrFail(DeviceIdentificationInterface::class.java).installationIdentifier
        assertTrue(inbox.text.contains("Installation Id: $installation"))
    }
}
