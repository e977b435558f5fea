/*
 * Feeds inbox-SDK payloads through AllianceMessagingService as data messages under the rover key.
 * It checks InboxHelper's combined unread count, the notification center rows opened from a deep
 * link, marking a message read by opening it, and removal after a delete. The pushes are sent
 * after launch(), so the main notification provider is already the RoverProvider. Two bad payloads
 * sit between the good ones to show they add nothing and do not stop later pushes.
 */
package com.vallavel.alliance.sdks

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.google.firebase.messaging.RemoteMessage
import com.vallavel.alliance.components.inbox.InboxHelper
import com.vallavel.alliance.sdks.rover.R
import com.vallavel.alliance.sdks.rover.providers.RoverProvider
import com.vallavel.alliance.sdks.rover.ui.NotificationCenterActivity
import com.vallavel.alliance.sys.providers.AllianceMessagingService
import com.vallavel.alliance.sys.providers.ProviderManager
import com.vallavel.alliance.ui.StartHarness
import com.vallavel.alliance.ui.activities.RoutingActivity
import io.rover.sdk.notifications.ui.InboxListView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** With the inbox SDK as push provider, its pushes fill its notification center: unread count, read, delete. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mcc999")
class InboxModuleTest : StartHarness() {
    /**
     * Each call creates a new service and hands it one RemoteMessage whose only data entry is the
     * payload under the rover key.
     */
    private fun send(rover: String) = Robolectric.buildService(AllianceMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage(mapOf("rover" to rover)))

    /**
     * The id is what the delete step later uses to find the message; the url is where a tap on the
     * message leads.
     */
    private fun push(id: String, title: String) = send("""{"id":"$id","title":"$title","body":"Read more","url":"alliance://team_news"}""")

    @Test
    fun inboxMessagesShowWithTheUnreadCountAndAreReadAndDeleted() {
        serve()
        val drawer = launch()
        val rover = ProviderManager.getMainNotificationProvider() as RoverProvider
        push("m1", "Tickets on sale")
        send("not json") // malformed pushes are dropped
        send("""{"title":"No id"}""")
        push("m2", "Game day")
        // The count is 2: one for each valid push. The non-JSON payload and the one without an id
        // add nothing.
        assertEquals(2, runBlocking { InboxHelper.getCombinedInboxCount() })

        val routing = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("alliance://rover_inbox"))).setup().get()
        val inbox = Robolectric.buildActivity(NotificationCenterActivity::class.java, nextStarted(routing)).setup().get()
        ShadowLooper.idleMainLooper()
        val list = inbox.findViewById<InboxListView>(R.id.notificationCenter)
        // Reads only attached child views, so just the rows laid out on screen count. The expected
        // order is the order the messages arrived in.
        fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.list_item_message_title).text.toString() }
        assertEquals(listOf("Tickets on sale", "Game day"), titles())

        list.getChildAt(0).performClick() // opening a message marks it read and opens its link
        // The started intent carries the message's url as its data.
        assertEquals("alliance://team_news", nextStarted(inbox).dataString)
        assertEquals(1, runBlocking { InboxHelper.getCombinedInboxCount() })
        assertEquals(View.GONE, list.getChildAt(0).findViewById<View>(R.id.list_item_message_unread).visibility)

        // The delete goes through the provider rather than the UI. titles() is read right after
        // with no idle, so the open list must already be refreshed.
        rover.deleteMessage(runBlocking { rover.getInboxMessages("inbox") }.first { it.id == "m2" })
        assertEquals(listOf("Tickets on sale"), titles())
        drawer.finish()
    }
}
