/*
 * Stores two pushed messages through the messaging service, then checks the drawer's inbox link
 * count and the inbox rows. A swipe must then delete one message from both the list and the
 * provider's store.
 */
package com.vallavel.alliance.components

import android.widget.TextView
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.messaging.RemoteMessage
import com.vallavel.alliance.components.inbox.InboxHelper
import com.vallavel.alliance.core.R
import com.vallavel.alliance.sys.providers.AllianceMessagingService
import com.vallavel.alliance.sys.providers.ProviderManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** The `inbox` link's combined inbox over the push provider's store (the inbox SDK, mcc999 settings): rows, count, swipe. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "mcc999")
class InboxTest : ComponentsHarness() {
    /**
     * The account center gets one top bar link to the inbox, which becomes the mini menu's first
     * row.
     */
    override val extraFeeds = mapOf(releaseComponents(listOf(), component("account_center_config",
        navigations = """{"type":"top_bar_links","menu_items":[{"id":1,"display_name":"Inbox","deep_link":"alliance://inbox"}]}""")))

    /**
     * Each call creates a fresh messaging service and hands it a message whose data carries the
     * message JSON under the provider key.
     */
    private fun push(id: String, title: String) = Robolectric.buildService(AllianceMessagingService::class.java).create().get()
        .onMessageReceived(RemoteMessage(mapOf("rover" to """{"id":"$id","title":"$title","body":"Read more","url":"alliance://team_news"}""")))

    @Test
    fun theStoresMessagesShowInTheInboxWithTheDrawersCountAndASwipeDeletesOne() {
        serve()
        push("m1", "Tickets on sale")
        push("m2", "Game day")
        val drawer = launch() as ComponentDrawerActivity
        ShadowLooper.idleMainLooper()
        val miniMenu = drawer.findViewById<RecyclerView>(R.id.account_center_menu)
        val inboxLink = miniMenu.getChildAt(0) as TextView
        // The link's label carries the count of the two stored messages.
        assertEquals("Inbox (2)", inboxLink.text.toString())

        inboxLink.performClick()
        // Two hops: the drawer starts the link, and routing then turns it into the inbox screen.
        val inbox = next(next(drawer))
        ShadowLooper.idleMainLooper()
        val list = inbox.findViewById<RecyclerView>(R.id.notificationCenter)
        // Titles are compared as sets, because row order is not asserted.
        fun titles() = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.inbox_message_title).text.toString() }
        assertEquals(setOf("Tickets on sale", "Game day"), titles().toSet())

        // a right swipe hands the row to the screen's swipe callback
        val swipe = ItemTouchHelper::class.java.getDeclaredField("mCallback").apply { isAccessible = true }
            .get((0 until list.itemDecorationCount).map { list.getItemDecorationAt(it) }.filterIsInstance<ItemTouchHelper>().single()) as ItemTouchHelper.Callback
        // The swipe goes through the callback of the list's only ItemTouchHelper, read from its
        // private field. The first row's title is kept to check that exactly that message went.
        val gone = titles()[0]
        swipe.onSwiped(list.getChildViewHolder(list.getChildAt(0)), ItemTouchHelper.RIGHT)
        ShadowLooper.idleMainLooper()
        assertEquals(1, list.adapter!!.itemCount)
        // The store and the combined count both drop to one, so the swipe deleted the message
        // itself and not just its row.
        val left = runBlocking { ProviderManager.getNotificationProvider("rover")!!.getInboxMessages("inbox") }
        assertEquals(setOf("Tickets on sale", "Game day") - gone, left.map { it.title }.toSet())
        assertEquals(1, runBlocking { InboxHelper.getCombinedInboxCount() })
    }
}
