/*
 * Shows one event's tickets on a single screen. onCreate reads the event from the intent and picks
 * a fetcher by the event's source. When the fetch succeeds, it fills the pager model, builds the
 * access model and presenter, and loads the pending transfers. The presenter then calls back
 * through the TmxTicketAccessContract.View methods. displayTickets rebuilds the list of cards,
 * each with its own TmxSingleTicketPresenter. Network requests for the cards share one Volley
 * queue, which is created on first use and stopped in onDestroy.
 */
package com.dranotix.tickets.event_tickets

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.android.volley.toolbox.Volley
import com.dranotix.tickets.R
import com.dranotix.tickets.common.TmxAlertMessageResponseObject
import com.dranotix.tickets.datastore.TmxObjectDataStorage
import com.dranotix.tickets.di.TicketsSdkKoinContext
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.eventanalytic.TicketViewAnalytics
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.network.TmxNetworkUtil
import com.dranotix.tickets.transfer.TmxPendingTransfers
import com.dranotix.tickets.newarchitecture.util.text.isNfcSupported
import com.dranotix.tickets.transfer.TmxTransferDetailsRepoImpl
import com.dranotix.tickets.transfer.TmxTransferDetailsResponseBody
import com.dranotix.tickets.util.CommonUtils
import com.dranotix.tickets.util.Either
import com.dranotix.tickets.util.TMTicketsBrandingColor
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.launch
import retrofit2.Retrofit

/**
 * An event's tickets screen, opened with the event (`selected_event`): the tickets are fetched from the backend that
 * sold them, then shown one card each, with the barcode drawn when the ticket is opened.
 */
class EventTicketsView : AppCompatActivity(), TmxTicketAccessContract.View {
    /**
     * Read from the intent on every access, so it is null whenever the extra is missing.
     */
    val eventInfo: TmxEventListModel.EventInfo? get() = intent.getParcelableExtra("selected_event")

    lateinit var pagerModel: TmxTicketsPagerModel
        private set
    var presenter: TmxTicketAccessPresenter? = null
        private set
    private var accessModel: TmxTicketAccessModel? = null
    private var didDeviceBindingFailDueToTooManyBindings = false
    private val requestQueueLazy = lazy { Volley.newRequestQueue(this) }
    private val requestQueue by requestQueueLazy

    /**
     * The steps run in this order: layout, title, pager model, then an asynchronous fetch. The
     * presenter exists only after that fetch succeeds.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.tickets_activity_event_tickets)
        findViewById<View>(R.id.tickets_btn_transfer).setOnClickListener { startActivity(TransferSellOrdersWebView.transferPage(this, pagerModel)) }
        // Without an event the screen closes, and none of the later steps run.
        val event = eventInfo ?: return finish()
        title = event.mEventName
        // No date is passed, so the subtitle shows the venue alone.
        displayEventTitle(event.mEventName, null, event.mEventVenue)
        pagerModel = TmxTicketsPagerModel(this, event, event.isSeriesChild)
        // The fetch runs in lifecycleScope, so it ends when the activity is destroyed. The first
        // block of wrap handles a failed fetch by showing the no-tickets message.
        lifecycleScope.launch {
            fetcher(event).fetchTickets(event, isNfcSupported()).wrap({ message(getString(R.string.tickets_no_tickets)) }) { response ->
                didDeviceBindingFailDueToTooManyBindings = response.didDeviceBindingFailDueToTooManyBindings
                // The fetched, posting and transfer lists all go into the pager model. allTickets
                // is read from it afterwards.
                pagerModel.setEventTicketList(response.networkReceivedTickets)
                pagerModel.setTransferableTickets(response.transferTickets)
                pagerModel.saleableTickets = response.postingTickets
                // The transfer button shows only when at least one ticket can be transferred.
                findViewById<View>(R.id.tickets_btn_transfer).visibility = if (pagerModel.getHasTransferableTickets()) View.VISIBLE else View.GONE
                // The access model holds the pager's combined tickets and starts at position 0.
                val model = TmxTicketAccessModel(TmxObjectDataStorage(this@EventTicketsView), emptyList(), pagerModel.allTickets, 0, false)
                accessModel = model
                // The view is attached before start, so any display call the presenter makes while
                // starting reaches this screen.
                presenter = TmxTicketAccessPresenter(model).also {
                    it.view = this@EventTicketsView
                    it.start(this@EventTicketsView)
                }
                // When pending transfers change, the callback hands the presenter the pager's
                // current ticket list, which redraws the cards.
                TmxPendingTransfers(this@EventTicketsView, event, pagerModel.allTickets, findViewById(R.id.tickets_ll_pending_transfers)) { presenter?.swapTickets(pagerModel.allTickets) }.load()
            }
        }
    }

    override fun onDestroy() {
        // Checking isInitialized avoids creating a Volley queue just to stop it when no card ever
        // used one.
        if (requestQueueLazy.isInitialized()) requestQueue.stop()
        super.onDestroy()
    }

    /** The fetch of the backend that sold the event: host tickets, or the team's (archtics) for all others. */
    private fun fetcher(event: TmxEventListModel.EventInfo): TicketsFetcher {
        val retrofit = TicketsSdkKoinContext.koin.get<Retrofit>()
        val repository = ArchticsTicketsFetcherRepository(retrofit.create(ArchticsTicketsFetcherRepository.Service::class.java))
        val userInfoManager = UserInfoManager.getInstance()
        val voidMapper = VoidTicketMapper()
        // Only EventSource.HOST takes the host path. Every other source, including none, goes to
        // the archtics fetcher.
        return if (event.mSource == EventSource.HOST) HostTicketsFetcher(
            this, repository, TicketsLocalRepository(this), EventTicketMapper(), AvailablePostingTransferMapper(),
            CommonUtils.getSecureEntryClock(this), event.mEventDescription.orEmpty(), EncodedOrderSetter(event),
            VoidedOrderAdder(event, voidMapper), userInfoManager, ConfigManager.getInstance()
        ) else ArchticsTicketsFetcher(
            this, repository, TicketPostingsRepository(retrofit.create(TicketPostingsRepository.Service::class.java)),
            transferDetails, TicketsLocalRepository(this), TicketTransferMapper(), TicketPostingMapper(),
            EventTicketMapper(), voidMapper, AvailablePostingTransferMapper(), CommonUtils.getSecureEntryClock(this),
            userInfoManager.getMemberInfoFromStorage(TMLoginApi.BackendName.ARCHTICS), event.mEventDescription.orEmpty(),
            ConfigManager.getInstance(), userInfoManager
        )
    }

    /** The member's transfers of the event, asked as the transfer screens ask them ([TmxTransferDetailsRepoImpl]). */
    private val transferDetails = object : TicketTransferRepository<String> {
        // suspendCoroutine turns the listener callback into one resumed result: Data with the
        // parsed transfers (possibly null), or Error with the message, which is empty when the
        // message is null.
        override suspend fun fetchTransferTickets(eventId: String) =
            suspendCoroutine<Either<String, List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>?>> { done ->
                TmxTransferDetailsRepoImpl(UserInfoManager.getInstance(), TokenManager.getInstance())
                    .getTransferDetailsArchtics(eventId, object : TmxNetworkRequestListener {
                        override fun onResponse(response: String?) =
                            done.resume(Either.Data(TmxTransferDetailsResponseBody.fromJson(response)?.transfers))

                        override fun onError(statusCode: Int, error: String?) = done.resume(Either.Error(error.orEmpty()))
                    })
            }
    }

    /**
     * A null or empty text hides the message view.
     */
    private fun message(text: String?) {
        findViewById<TextView>(R.id.tickets_tv_event_tickets_message).apply {
            this.text = text
            visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    /** One card a ticket, each driven by its own presenter. */
    override fun displayTickets(tickets: List<EventTicket>, position: Int) {
        // An empty list shows the no-tickets message; a non-empty list clears it.
        message(if (tickets.isEmpty()) getString(R.string.tickets_no_tickets) else null)
        val container = findViewById<LinearLayout>(R.id.tickets_ll_event_tickets)
        // Old cards are removed first, so a refresh replaces the list instead of adding to it.
        container.removeAllViews()
        // Without an event the container stays empty after being cleared.
        val event = eventInfo ?: return
        // All cards share one set of section, row and seat titles.
        val labels = SeatSupressionLabels(getString(R.string.tickets_section), getString(R.string.tickets_row), getString(R.string.tickets_seat))
        tickets.forEachIndexed { index, ticket ->
            val view = EventTicketView(this, lifecycleScope)
            // Each card gets the whole list, not just its own ticket.
            view.eventTickets = tickets
            // The index places the card's ticket within the list. The first card built here
            // creates the shared Volley queue.
            val model = TmxSingleTicketModel(File(filesDir, "tickets_pdf"), requestQueue, index, false, ticket, UserInfoManager.getInstance(), event)
            view.presenter = TmxSingleTicketPresenter(model, ConfigManager.getInstance(), view, labels, didDeviceBindingFailDueToTooManyBindings).also {
                it.view = view
                it.start(TmxNetworkUtil.isDeviceConnected())
                // the network's state as a connectivity listener first reports it: the card's buttons follow it
                it.onConnectionChanged(TmxNetworkUtil.isDeviceConnected())
            }
            // Each card fills the width and wraps its height.
            container.addView(view, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        }
    }

    /**
     * The added-value tab titles are not used; the tickets are drawn as a plain list.
     */
    override fun displayTicketsWithAddedValue(tabTitles: List<String>, tickets: List<EventTicket>, position: Int) = displayTickets(tickets, position)

    override fun displayEventTitle(eventName: String?, formattedDate: String?, venue: String?) {
        findViewById<TextView>(R.id.tickets_tv_event_title).text = eventName
        findViewById<TextView>(R.id.tickets_tv_event_subtitle).text = listOfNotNull(formattedDate, venue).joinToString(" · ")
    }

    override fun displayPageNavigation(show: Boolean) {
        findViewById<TextView>(R.id.tickets_tv_page_navigation).apply {
            // The count comes from the access model and is 0 until that model exists.
            text = getString(R.string.tickets_ticket_count, accessModel?.availableTickets?.size ?: 0)
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    override fun sendAnalytics(ticket: EventTicket?) = TicketViewAnalytics.send(eventInfo, ticket)

    override fun handleBackPressed(position: Int) = finish()

    /**
     * Redraws from position 0 and shows page navigation only for more than one ticket: two tickets
     * show it, one hides it.
     */
    override fun refreshTickets(tickets: List<EventTicket>) = displayTickets(tickets, 0).also { displayPageNavigation(tickets.size > 1) }

    /**
     * The VIP color paints the whole screen's background.
     */
    override fun displayVipColor(color: Int) = findViewById<View>(R.id.tickets_event_tickets_root).setBackgroundColor(color)

    override fun displayBackgroundImage(imageUrl: String) {}

    /**
     * The alert reuses the same message view as the no-tickets text.
     */
    override fun displayAlertMessage(alertMessage: TmxAlertMessageResponseObject) = message(alertMessage.message)

    override fun openHelp(ticket: EventTicket?) {}

    override fun updateEventTitle(eventName: String?) {
        findViewById<TextView>(R.id.tickets_tv_event_title).text = eventName
    }

    override fun displayVoucherTab(show: Boolean) {}

    override fun setTicketsBrandingColor() =
        findViewById<TextView>(R.id.tickets_tv_event_title).setTextColor(TMTicketsBrandingColor.getBrandingColor(this))
}
