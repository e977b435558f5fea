/*
 * Holds the SDK's process-wide state. A one-time start sets the backend address and loads the Koin
 * modules. The client decides whether the sign-in and events-screen entries give anything, and the
 * message buses are shared by the events screen and its list pages. Call init before anything
 * reads the base URL.
 */
package com.dranotix.tickets.ticketssdk

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import com.dranotix.tickets.event_tickets.EventTicketsView
import com.dranotix.tickets.eventlist.BusManager
import com.dranotix.tickets.eventlist.EventListMessage
import com.dranotix.tickets.eventlist.EventsFragment
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.transfer.inapp.invites.ui.InvitesEvents
import com.dranotix.tickets.R
import com.dranotix.tickets.TmxGlobalConstants
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.login.TMLoginApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

/** The tickets SDK's entry: its start, its client, the sign-in and the events screen. */
object TicketsSDKSingleton {
    enum class SDKEnvironment { Production, Preprod, Staging }

    enum class HostEnvironment { US, UK }

    private var started = false

    var ticketsSdkClient: TicketsSDKClient? = null
        private set

    /** Starts the SDK once: the backend's address from its setting, then the Koin container's Android modules. */
    @JvmStatic
    fun init(context: Context) {
        // A second call returns at once, so only the first call sets the base URL and loads the
        // modules.
        if (started) return
        started = true
        // The system property tickets.base_url wins when it is set; otherwise the TICKETS_BASE_URL
        // string resource is used.
        TmxGlobalConstants.TMX_BASE_URL = System.getProperty("tickets.base_url")
            ?: context.getString(R.string.TICKETS_BASE_URL)
        TicketsSdkKoinContext.loadModules(context)
    }

    @JvmStatic
    fun setTicketsSdkClient(client: TicketsSDKClient?) {
        // A null client clears it, and getLoginIntent and both events-screen entries return null
        // after that.
        ticketsSdkClient = client
    }

    @JvmStatic
    fun getHostEnvironment(): HostEnvironment = HostEnvironment.US

    /** The sign-in screen of the client's authentication, or null without a client. */
    @JvmStatic
    fun getLoginIntent(activity: Activity): Intent? = ticketsSdkClient?.authentication?.getLoginIntent(activity)

    /** The buses between the events screen and its list pages; a new events screen starts new ones. */
    var eventListBusManager = BusManager<EventListMessage>()
        private set
    var invitesBusManager = BusManager<InvitesEvents>()
        private set

    @JvmStatic
    fun resetBusManagers() {
        // Replaces both buses; code that still holds the old instances no longer reaches whoever
        // takes the new ones.
        eventListBusManager = BusManager()
        invitesBusManager = BusManager()
    }

    /**
     * The member's events screen, or null without a client. The signed-in member's details are stored first: the SDK's
     * calls carry the token of each backend whose member is stored, and the events list is kept per member.
     */
    @JvmStatic
    fun getEventsFragment(context: Context): Fragment? = ticketsSdkClient?.let {
        // Blocks the calling thread while the member's details load on the IO dispatcher, so the
        // fragment is made only after they are stored.
        runBlocking(Dispatchers.IO) { UserInfoManager.getInstance().load() }
        EventsFragment()
    }

    /** The events screen after a switch to the account [memberId]: the member's details are loaded again first. */
    suspend fun getEventsFragmentByMemberId(memberId: String?): Fragment? {
        // Unlike getEventsFragment, the details load even without a client, before the null check;
        // the result is then null.
        UserInfoManager.getInstance().load()
        return ticketsSdkClient?.let { EventsFragment() }
    }

    /** Opens the tickets of the cached event [eventId] (an event or an order of one). */
    @JvmStatic
    fun jumpToOrderOrEvent(context: Context, eventId: String) {
        // Takes the first cached event whose ID equals eventId or whose host order IDs contain it.
        // With no match, nothing opens.
        val event = TicketsSdkKoinContext.koin.get<TmxEventListModel>().loadDataFromCache()
            .firstOrNull { it.mEventId == eventId || it.mHostOrderIds?.contains(eventId) == true } ?: return
        // FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the tickets screen.
        context.startActivity(
            Intent(context, EventTicketsView::class.java).putExtra("selected_event", event).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        )
    }

    /** Signs out of every backend of the client's authentication. */
    suspend fun logout() {
        TMLoginApi.getInstance().logout()
    }
}
