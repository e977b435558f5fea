package com.vallavel.alliance.sdks.ticketmaster2

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dranotix.authenticationsdk.internal.modernaccounts.presentation.ModernAccountsLoginScreen
import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.EventTicketsView
import com.vallavel.alliance.sdks.ticketmaster2.ui.TicketmasterActivity
import com.vallavel.alliance.ui.StartHarness
import com.vallavel.alliance.ui.activities.RoutingActivity
import java.io.File
import java.time.Duration
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Before
import androidx.browser.customtabs.CustomTabsService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import ticketsbackend.TicketsBackend

/** The app with the tickets service configured (tmignite), the backend stand-in, and the steps of the tickets screens. */
abstract class TicketsHarness : StartHarness() {
    protected var backend: TicketsBackend? = TicketsBackend(File("src/test/resources/tickets-backend"))

    private fun component(id: Int, key: String, configurations: String) =
        """{"id":$id,"name":"$key","lookup_key":"$key","group_uuid":null,"tracking_name":"$key","deep_link":null,"web_link":null,
           "analytics_labels":null,"analytics_detail":null,"configurations":[$configurations],"navigations":[]}"""

    private fun configuration(id: Int, name: String, value: String) =
        """{"id":$id,"system_name":"$name","value":"$value","position":$id,"cast_value_as":"string","rules":null,"schedules":null}"""

    override val extraFeeds = mapOf(
        "app_components_en.json" to "[" + component(1, "app_config", "") + "," + component(2, "ticketmaster_ignite_config",
            configuration(1, "consumer_api_key", "texans-key") + "," + configuration(2, "display_name", "Houston Texans")) + "]",
    )

    /** The view that draws a toolbar's title. */
    protected fun titleView(toolbar: androidx.appcompat.widget.Toolbar): TextView =
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.filterIsInstance<TextView>().single { it.text == toolbar.title }

    @After
    fun stopBackend() {
        backend?.stop()
    }

    /** Runs the main looper until [done] holds (the SDK's calls answer on other threads). */
    protected fun <T : Any> waitFor(what: String, done: () -> T?): T {
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            done()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** This machine has no browser: the custom tabs service cannot be bound, as on a device without one. */
    @Before
    fun noBrowser() {
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
    }

    /** An internal link, opened as the app opens it: RoutingActivity, then the tickets screen it starts. */
    protected fun openLink(link: String): ActivityController<TicketmasterActivity> {
        val routing = Robolectric.buildActivity(RoutingActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get()
        val started = nextStarted(routing)
        return Robolectric.buildActivity(TicketmasterActivity::class.java, started).setup()
    }

    /** The first upcoming event's tickets screen, from the events list, once its four cards show. */
    protected fun eventTickets(): EventTicketsView {
        backend!!.start()
        serve()
        launch()
        val tickets = signIn("fan@example.com", "bulls-on-parade")
        eventsPage(tickets, 0, 2)
        clickRow(tickets, 0, 0, "TEXANS VS. COLTS")
        return Robolectric.buildActivity(EventTicketsView::class.java, shadowOf(tickets).nextStartedActivity).setup().get().also { cards(it, 4) }
    }

    protected fun cards(screen: EventTicketsView, count: Int) =
        waitFor("$count ticket cards") { screen.findViewById<LinearLayout>(R.id.tickets_ll_event_tickets).takeIf { it.childCount == count } }

    /** "My events" opened by its link, and the member signed in on the sign-in page that it starts. */
    protected fun signIn(email: String, password: String): TicketmasterActivity = signedInScreen(email, password).get()

    /** As [signIn], keeping the tickets screen's controller (to pause, resume or leave it). */
    protected fun signedInScreen(email: String, password: String): ActivityController<TicketmasterActivity> =
        openLink("alliance://ticketmaster_manage_tickets").also { tickets ->
            val (screen, request) = signInScreen(tickets.get())
            submitSignInPage(screen, email, password)
            returnResult(tickets.get(), request, screen.get())
        }

    /** The sign-in screen that the tickets screen started for a result. */
    internal fun signInScreen(tickets: Activity): Pair<ActivityController<ModernAccountsLoginScreen>, Intent> {
        // the started activities are listed for the whole app, in order: the sign-in screen's may come after others
        val request = waitFor("the sign-in screen") {
            generateSequence { shadowOf(tickets).nextStartedActivityForResult }
                .firstOrNull { it.intent.component?.className == ModernAccountsLoginScreen::class.java.name }
        }
        val controller = Robolectric.buildActivity(ModernAccountsLoginScreen::class.java, request.intent).create()
        // a screen that finishes in onCreate is not resumed
        if (controller.get().isFinishing) {
            throw AssertionError("the sign-in screen closed: " + shadowOf(controller.get()).resultIntent?.getStringExtra("ERROR_MESSAGE"))
        }
        controller.start().postCreate(null).resume().visible()
        return controller to request.intent
    }

    /** What the member does on the sign-in page in the web view: posts the form; the redirect comes back as a link. */
    internal fun submitSignInPage(screen: ActivityController<ModernAccountsLoginScreen>, email: String, password: String) {
        val page = waitFor("the sign-in page") { findWebView(screen.get().window.decorView)?.let { shadowOf(it).lastLoadedUrl } }
        val response = OkHttpClient.Builder().followRedirects(false).build().newCall(
            Request.Builder().url(page).post(FormBody.Builder().add("email", email).add("password", password).build()).build()
        ).execute()
        val redirect = response.header("Location")!!
        screen.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(redirect)))
    }

    private fun findWebView(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findWebView(view.getChildAt(it)) }
        else -> null
    }

    /** Hands the sign-in screen's result back to the tickets screen, as the system does when it finishes. */
    internal fun returnResult(tickets: Activity, request: Intent, screen: ModernAccountsLoginScreen) {
        val shadow = shadowOf(screen)
        waitFor("the sign-in screen to finish") { if (screen.isFinishing) true else null }
        shadowOf(tickets).receiveResult(request, shadow.resultCode, shadow.resultIntent)
    }

    /** The texts of each row of the events page at [page] (0 upcoming, 1 past), once it shows [count] rows. */
    protected fun eventsPage(tickets: Activity, page: Int, count: Int): List<List<String>> {
        val pager = waitFor("the events screen") { tickets.findViewById<ViewPager2>(R.id.tickets_events_pager) }
        pager.setCurrentItem(page, false)
        val list = waitFor("$count rows on page $page") {
            (pager.getChildAt(0) as? RecyclerView)?.findViewHolderForAdapterPosition(page)?.itemView
                ?.findViewById<RecyclerView>(R.id.tickets_rv_event_list)?.takeIf { it.adapter?.itemCount == count }
        }
        return (0 until count).map { row ->
            list.scrollToPosition(row)
            waitFor("the texts of row $row") {
                when (val view = list.findViewHolderForAdapterPosition(row)?.itemView) {
                    is TextView -> listOf(view.text.toString())
                    is ViewGroup -> (view.getChildAt(0) as? ViewRootForTest)?.let { textsOf(it) }?.takeIf { it.isNotEmpty() }
                    else -> null
                }
            }
        }
    }

    /** Clicks the control labelled [label] in row [row] of the events page at [page]. */
    protected fun clickRow(tickets: Activity, page: Int, row: Int, label: String) {
        val pager = tickets.findViewById<ViewPager2>(R.id.tickets_events_pager)
        val list = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(page)!!.itemView
            .findViewById<RecyclerView>(R.id.tickets_rv_event_list)
        list.scrollToPosition(row)
        waitFor("row $row") { list.findViewHolderForAdapterPosition(row) }
        val root = ((list.findViewHolderForAdapterPosition(row)!!.itemView as ViewGroup).getChildAt(0) as ViewRootForTest)
        val node = find(root.semanticsOwner.unmergedRootSemanticsNode) { label in texts(it) && SemanticsActions.OnClick in it.config }
            ?: throw AssertionError("no $label in row $row")
        node.config[SemanticsActions.OnClick].action!!.invoke()
    }

    private fun find(node: SemanticsNode, match: (SemanticsNode) -> Boolean): SemanticsNode? =
        if (match(node)) node else node.children.firstNotNullOfOrNull { find(it, match) }

    protected fun textsOf(root: ViewRootForTest): List<String> = texts(root.semanticsOwner.unmergedRootSemanticsNode)

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }
}
