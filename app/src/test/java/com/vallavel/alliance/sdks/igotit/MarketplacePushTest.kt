/*
 * Sends a push into the app through the splash activity and follows it to the end. It checks the
 * notification that gets posted, then builds the main activity from that notification's own
 * intent. The opened item must show the login prompt over its bid screen. A second push with the
 * same extras but a new message and item must leave exactly one notification, and that
 * notification must now open the second item.
 */
package com.vallavel.alliance.sdks.igotit

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.test.core.app.ApplicationProvider
import com.igotitinc.igilibraryv2.R
import com.vallavel.alliance.ui.activities.splash.SplashComposeActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quadatro.activities.IGIMainActivity

/** A push message with an item_type posts the marketplace's notification, which opens the item; without a session it asks to log in first. */
@RunWith(RobolectricTestRunner::class)
class MarketplacePushTest : MarketplaceHarness() {
    /**
     * The whole flow runs in one test because the second push relies on the first notification
     * still being posted.
     */
    @Test
    fun aPushWithAnItemTypeOpensThatItemWhichAsksToLogInFirst() {
        startStandIns()
        // The extras form the push payload: item_type is the field the class doc ties to posting a
        // notification, and event_item_id picks the item the notification will open.
        val push = Intent().putExtra("type", "out_bid").putExtra("message", "You have been outbid on Signed Helmet")
            .putExtra("event_item_id", "i2").putExtra("item_type", "Bid")
        Robolectric.buildActivity(SplashComposeActivity::class.java, push).setup()

        // Robolectric's shadow NotificationManager keeps every posted notification, so
        // allNotifications can be read back after the splash activity has finished.
        val notifications = shadowOf(ApplicationProvider.getApplicationContext<Context>().getSystemService(NotificationManager::class.java))
        val notification = waitFor("the marketplace's notification") { notifications.allNotifications.firstOrNull() }
        assertEquals("You have been outbid on Signed Helmet", shadowOf(notification).contentText)

        // savedIntent is the Intent wrapped inside the PendingIntent, so the main activity is
        // built with exactly what a tap on the notification would deliver.
        val opened = shadowOf(notification.contentIntent).savedIntent
        val main = Robolectric.buildActivity(IGIMainActivity::class.java, opened).setup().visible().get()
        // The cast and takeIf return null for a non-AppCompat dialog or one already dismissed, so
        // only a prompt that is showing ends the wait.
        val prompt = waitFor("the login prompt") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing } }
        assertEquals("To bid on items, please Log In or Sign Up for a new account now.", prompt.findViewById<android.widget.TextView>(android.R.id.message)!!.text.toString())
        // The detail screen still loads behind the prompt. The bid button's label, with its price
        // of 50.00, shows that the pushed item was opened and not some other screen.
        waitFor("the pushed item's detail") { main.findViewById<Button>(R.id.bid_btn)?.takeIf { it.text == "PLACE BID @ \$50.00" } }

        // a second push replaces the notification, which then opens the second item
        val second = Intent(push).putExtra("message", "You have been outbid on Signed Ball").putExtra("event_item_id", "i9")
        // Intent(push) copies all of the first push's extras, so only the message and the item id
        // differ from the first push.
        Robolectric.buildActivity(SplashComposeActivity::class.java, second).setup()
        // singleOrNull needs exactly one notification. A second notification posted beside the
        // first yields null here, so the test fails instead of passing.
        val replaced = waitFor("the second notification") { notifications.allNotifications.singleOrNull()?.takeIf { shadowOf(it).contentText == "You have been outbid on Signed Ball" } }
        assertEquals("i9", shadowOf(replaced.contentIntent).savedIntent.getStringExtra("event_item_id"))
    }
}
