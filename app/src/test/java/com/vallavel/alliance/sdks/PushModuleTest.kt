/*
 * Seeds preferences so the intro counts as seen and the scores channel is off, then serves a
 * manifest with two notification channels. It checks that only the enabled channel's provider_key
 * becomes a FirebaseMessaging topic and that the push token is stored for the user. It then posts
 * a push with a deep link and follows it: the shown notification's content intent is fed back into
 * RoutingActivity, which must resolve the link to a component key.
 */
package com.vallavel.alliance.sdks

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.RemoteMessage
import com.vallavel.alliance.components.ComponentDrawerActivity
import com.vallavel.alliance.sys.providers.AllianceMessagingService
import com.vallavel.alliance.sys.user.UserProvider
import com.vallavel.alliance.ui.StartHarness
import com.vallavel.alliance.ui.activities.RoutingActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A push handed to the app's push service shows the notification that opens its link; topics and token. */
@RunWith(RobolectricTestRunner::class)
class PushModuleTest : StartHarness() {
    @Test
    fun aPushWithALinkShowsANotificationThatRoutesTheLink() {
        val app = ApplicationProvider.getApplicationContext<Context>()
        // the user saw the intro and turned the scores channel off
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putBoolean("has_user_seen_appintro", true)
            .putBoolean("preference_notification_channel_scores", false).commit()
        serve(mapOf("/api/apps/texans/manifest.json" to """{"releases":{},"rules":null,"schedules":null,"notification_channels":[
            {"id":1,"provider_key":"news","group_by_key":null,"labels":{"en":"News"},"position":0},
            {"id":2,"provider_key":"scores","group_by_key":null,"labels":{"en":"Scores"},"position":1}]}"""))
        val drawer = launch() as ComponentDrawerActivity
        val messaging = FirebaseMessaging.getInstance()
        // Only the two manifest keys are compared, so other topics do not affect the test.
        // "scores" must be absent because its preference was set to false.
        assertEquals(setOf("news"), messaging.topics.filter { it == "news" || it == "scores" }.toSet())
        var token: String? = null
        messaging.token.addOnSuccessListener { token = it }
        // Runs the token listener, which is queued on the main looper.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(token, UserProvider.getFcmToken())

        Robolectric.buildService(AllianceMessagingService::class.java).create().get().onMessageReceived(RemoteMessage(
            data = mapOf("deeplink" to "alliance://team_news"), notification = RemoteMessage.Notification("Kickoff", "The game starts")))
        // single() fails if no notification was posted, or more than one.
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Kickoff", shadowOf(shown).contentTitle)
        // savedIntent is the intent inside the notification's PendingIntent, which is what a tap
        // would send.
        val opened = shadowOf(shown.contentIntent).savedIntent
        assertEquals(Intent.ACTION_VIEW to "alliance://team_news", opened.action to opened.dataString)

        val routing = Robolectric.buildActivity(RoutingActivity::class.java, opened).setup().get()
        // Routing maps the team_news link to a component_key extra of the same name on the intent
        // it starts.
        assertEquals("team_news", nextStarted(routing).getStringExtra("component_key"))
        drawer.finish()
    }
}
