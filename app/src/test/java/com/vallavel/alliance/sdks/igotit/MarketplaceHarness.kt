/*
 * Shared setup for the marketplace tests. startStandIns builds a feed server and a marketplace
 * server seeded from a test resource, and points the library at them through system properties.
 * openMarketplace then launches the app and follows the i_got_it_launch link into the main screen.
 * Server answers arrive off the main thread, so every check goes through waitFor, which advances
 * the main looper and polls. The other helpers find and tap views the way a user would, and
 * stopStandIns stops whichever servers were started.
 */
package com.vallavel.alliance.sdks.igotit

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.igotitinc.igilibraryv2.R
import com.vallavel.alliance.ui.StartHarness
import com.vallavel.alliance.ui.activities.RoutingActivity
import marketplace.server.LiveFeedServer
import marketplace.server.MarketplaceServer
import org.json.JSONObject
import org.junit.After
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import quadatro.activities.IGIMainActivity
import java.time.Duration

/** The app's start with the marketplace configured (i_got_it_init), its server and live feed stand-ins on 127.0.0.1. */
abstract class MarketplaceHarness : StartHarness() {
    override val releaseComponents = listOf("i_got_it_init")
    protected lateinit var feed: LiveFeedServer
    protected lateinit var market: MarketplaceServer
    /** The main screen that [openMarketplace] opened, as the system drives it (a rotation recreates it). */
    protected lateinit var mainScreen: ActivityController<IGIMainActivity>

    /** Starts the stand-ins and the app, then opens the i_got_it_launch link from the drawer. */
    protected fun openMarketplace(): IGIMainActivity {
        startStandIns()
        val drawer = launch()
        drawer.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("alliance://i_got_it_launch")))
        // Each activity is built from the intent its predecessor started, so the link goes through
        // RoutingActivity before IGIMainActivity.
        val routed = Robolectric.buildActivity(RoutingActivity::class.java, nextStarted(drawer)).setup().get()
        mainScreen = Robolectric.buildActivity(IGIMainActivity::class.java, nextStarted(routed)).setup().visible()
        return mainScreen.get()
    }

    /** The marketplace's server and live feed stand-ins, the settings that point the library at them, the admin host. */
    protected fun startStandIns() {
        // Runs before any server or app code, because Retrofit's one-time choice must be made
        // while the VM name reads Dalvik.
        onDevicesCallbackThread()
        feed = LiveFeedServer()
        // The seed resource must be on the test classpath, or the !! fails the setup; the market
        // server is handed the feed.
        market = MarketplaceServer(JSONObject(javaClass.getResource("/marketplace/seed.json")!!.readText()), feed)
        // Set before serve and before the app is launched, so both hosts are in place when the
        // library starts.
        System.setProperty("quadatro.host", market.url)
        System.setProperty("quadatro.pusher.host", feed.hostAndPort)
        serve()
    }

    /**
     * On a device Retrofit delivers each answer on the main thread, as the library's screens expect; on the JVM it
     * would use OkHttp's threads. Retrofit picks its callback thread once, by the VM's name.
     */
    private fun onDevicesCallbackThread() {
        val vm = System.getProperty("java.vm.name")
        System.setProperty("java.vm.name", "Dalvik")
        // Class.forName initializes the class, so its one-time choice is made now. The finally
        // restores the real VM name even if loading throws. Once the class is loaded, later calls
        // change nothing.
        try { Class.forName("retrofit2.Platform") } finally { System.setProperty("java.vm.name", vm) }
    }

    @After
    fun stopStandIns() {
        // The isInitialized checks let a test that failed before startStandIns still tear down
        // without an exception.
        if (::market.isInitialized) market.stop()
        if (::feed.isInitialized) feed.stop(1000)
    }

    /** Runs the main looper until [done] holds (answers arrive on OkHttp's threads). */
    protected fun <T> waitFor(what: String, done: () -> T?): T {
        // Makes at most 300 rounds, each idling the main looper for 50 ms of its clock and
        // sleeping 20 ms of real time. That is about 15 s of looper time and 6 s of real time
        // before giving up.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            // A non-null result ends the wait unless it is the Boolean false. A lambda may
            // therefore return either a view or object to find, or a condition; true returns true.
            done()?.let { if (it != false) return it }
            Thread.sleep(20)
        }
        val shown = ShadowDialog.getLatestDialog()?.let { "${it.javaClass.simpleName} showing=${it.isShowing}" }
        throw AssertionError("waited in vain for $what (latest dialog: $shown)")
    }

    protected fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }

    /** A tap on a row, as the lists' touch listener takes it. */
    protected fun tapRow(list: RecyclerView, position: Int) {
        val row = list.getChildAt(position)
        // The touch lands in the row's centre, in the list's coordinates: a row at left 0 with
        // width 400 gives x 200.
        val x = row.left + row.width / 2f
        val y = row.top + row.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Down and up come 10 ms apart at the same point, so the listener sees a tap rather than a
        // move.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0))
    }

    /** The screen on top of the main screen's container. */
    protected fun topScreen(main: Activity): View =
        main.findViewById<android.view.ViewGroup>(R.id.flFragment).let { it.getChildAt(it.childCount - 1) }

    /** The first text field under [v] (a dialog's own view). */
    protected fun editText(v: View): android.widget.EditText? = v as? android.widget.EditText
        ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { editText(g.getChildAt(it)) } }

    /** The list of the screen on top of the main screen's container. */
    protected fun topList(activity: Activity, id: Int = R.id.my_recycler_view): RecyclerView? =
        activity.findViewById<View>(R.id.flFragment).let { container ->
            (container as android.view.ViewGroup).let { group ->
                (group.childCount - 1 downTo 0).asSequence().mapNotNull { group.getChildAt(it).findViewById<RecyclerView>(id) }.firstOrNull()
            }
        }

    /** Collections, then the event at [position]: its items grid once it has rows. */
    protected fun openEvent(main: Activity, position: Int): RecyclerView {
        // tapRow needs a laid-out row, so the events list must have children before the tap.
        val events = waitFor("the events") { main.findViewById<RecyclerView>(R.id.recycler_view).takeIf { it.childCount > 0 } }
        tapRow(events, position)
        return waitFor("the event's items") { topList(main)?.takeIf { it.childCount > 0 } }
    }

    /** Taps the card titled [title] in [grid], scrolling down to it. */
    protected fun tapCard(grid: RecyclerView, title: String) {
        // Starting at the top lets the search cover the whole grid, whatever the earlier scroll.
        grid.scrollToPosition(0)
        val card = waitFor("the card $title") {
            (0 until grid.childCount).map { grid.getChildAt(it) }
                .firstOrNull { it.findViewById<TextView>(R.id.title_text_view)?.text?.toString() == title }
                .also { if (it == null) grid.scrollBy(0, grid.height / 2) }
        }
        card.findViewById<View>(R.id.card_view).performClick()
    }

    /** Fills the login prompt that an item's detail opens with and logs in. */
    protected fun logIn(email: String, password: String) {
        // Only an AlertDialog with an email field counts, so other dialogs on top are waited past.
        val prompt = waitFor("the login prompt") { (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.findViewById<View>(R.id.email_field) != null } }
        prompt.findViewById<android.widget.EditText>(R.id.email_field)!!.setText(email)
        prompt.findViewById<android.widget.EditText>(R.id.password_field)!!.setText(password)
        prompt.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor("the session") { quadatro.model.IGIManager.getInstance().currentUser }
    }

    /** The title of the marketplace's own dialog on top (alerts and confirmations). */
    protected fun dialogTitle(): String? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.title_text_view)?.text?.toString()

    /** Taps the nearest clickable view around the text [text] under [root]. */
    protected fun tapText(root: View, text: String) {
        fun find(v: View): TextView? = if (v is TextView && v.text.toString() == text) v
            else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        var view: View = find(root) ?: throw AssertionError("no \"$text\" shown")
        // Climbs from the text to the first ancestor with a click listener, since the clickable
        // view may be a parent of the text.
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
    }

    /** Picks the entry titled [title] in the dialog on top. */
    protected fun choose(title: String) {
        val dialog = waitFor("a dialog") { ShadowDialog.getLatestDialog() as? AlertDialog }
        val list = dialog.listView
        // Entries are matched by their toString; first throws when no entry matches.
        val position = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == title }
        list.performItemClick(list.adapter.getView(position, null, list), position, position.toLong())
    }
}
