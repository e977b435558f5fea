/*
 * Runs transfer cancels from the tickets screen. details fetches the event's transfers, and both
 * load and show work on that list; show picks the transfer whose ID matches the ticket's transfer
 * ID or that lists the ticket. confirm asks the member, then cancel hands the transfer to
 * CancelTransferModel with this object as its listener. The listener callbacks do not carry the
 * transfer, so cancel keeps it in a field for them.
 */
package com.dranotix.tickets.transfer

import android.app.Activity
import android.app.AlertDialog
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.dranotix.tickets.R
import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.event_tickets.TransferSellOrderHandlerImpl
import com.dranotix.tickets.event_tickets.TransferSellOrdersWebView
import com.dranotix.tickets.eventlist.EventSource
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequestListener

/**
 * The member's pending transfers of an event on its tickets screen: their details ([TmxTransferDetailsRepoImpl]: the
 * recipient, the date, the tickets), one row each in [container] with a Cancel Transfer button, which asks first and
 * then cancels through [CancelTransferModel]. The tickets that the backend gives back are available again, and
 * [onUpdated] shows them.
 */
class TmxPendingTransfers(
    private val activity: Activity,
    private val eventInfo: TmxEventListModel.EventInfo,
    private val tickets: List<EventTicket>,
    private val container: ViewGroup?,
    private val onUpdated: () -> Unit,
) : TmxCancelTransferListener {
    private val userInfoManager = UserInfoManager.getInstance()
    private val tokenManager = TokenManager.getInstance()
    /**
     * Set in cancel and read by showCancelWebPage and onTransferCancelResponse; null until a
     * cancel starts.
     */
    private var transfer: TmxTransferDetailsResponseBody.TmxTransferDetailItem? = null

    /** Asks for the event's transfers, then [shown] gets them. */
    private fun details(shown: (List<TmxTransferDetailsResponseBody.TmxTransferDetailItem>) -> Unit) {
        // Without an event ID, shown is never called: load leaves the rows as they are and show
        // reports nothing.
        val eventId = eventInfo.mEventId ?: return
        TmxTransferDetailsRepoImpl(userInfoManager, tokenManager).getTransferDetailsArchtics(eventId, object : TmxNetworkRequestListener {
            override fun onResponse(response: String?) = shown(TmxTransferDetailsResponseBody.fromJson(response)?.transfers.orEmpty())

            // A failed request counts as no transfers, so load clears the rows and show reports an
            // error.
            override fun onError(statusCode: Int, error: String?) = shown(emptyList())
        })
    }

    /** One row a pending transfer. */
    fun load() = details { transfers ->
        container?.removeAllViews()
        // The rows were cleared just before, so a reload after a cancel replaces them instead of
        // adding to them. With a null container, nothing is shown.
        transfers.forEach { transfer ->
            container?.addView(LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(activity).apply { text = describe(transfer) })
                addView(Button(activity).apply {
                    setText(R.string.tickets_cancel_transfer)
                    // Nothing is sent until the dialog's positive button is tapped.
                    setOnClickListener { confirm(transfer) }
                })
            })
        }
    }

    /** The cancel step of a ticket's card: the transfer that holds the ticket. */
    fun show(ticket: EventTicket) = details { transfers ->
        transfers.firstOrNull { it.mTransferId == ticket.mTransferId || it.mTicketIds?.contains(ticket.mTicketId) == true }
            ?.let { confirm(it) } ?: onTransferCancelError()
    }

    private fun describe(transfer: TmxTransferDetailsResponseBody.TmxTransferDetailItem): String {
        val recipient = transfer.recipient
        // Joins whichever of the first and last names are present with one space; with neither,
        // the name is empty.
        val name = listOfNotNull(recipient?.mFirstName, recipient?.mLastName).joinToString(" ")
        return activity.getString(R.string.tickets_cancel_transfer_details, name, recipient?.mEmail.orEmpty(), transfer.mTransferDate.orEmpty())
    }

    private fun confirm(transfer: TmxTransferDetailsResponseBody.TmxTransferDetailItem) {
        AlertDialog.Builder(activity)
            .setTitle(R.string.tickets_cancel_transfer)
            .setMessage(describe(transfer))
            .setNegativeButton(R.string.tickets_cancel_transfer_keep, null)
            .setPositiveButton(R.string.tickets_cancel_transfer) { _, _ -> cancel(transfer) }
            .show()
    }

    private fun cancel(transfer: TmxTransferDetailsResponseBody.TmxTransferDetailItem) {
        this.transfer = transfer
        // The first screen ticket that belongs to the transfer supplies the source, the fallback
        // order ID and the streaming flag. Without such a ticket, the event's source is used and
        // the flag is false.
        val ticket = tickets.firstOrNull { transfer.mTicketIds?.contains(it.mTicketId) == true }
        val source = ticket?.source ?: eventInfo.mSource
        // The model reports to this object, so its answer arrives in the three overrides below.
        CancelTransferModel(ConfigManager.getInstance(), userInfoManager, tokenManager).apply {
            setListener(this@TmxPendingTransfers)
            setEventSource(source)
        }.cancelTransfer(
            transfer.mTransferId, transfer.mOrderId ?: ticket?.mOrderId, source, ticket?.mStreamingEvent == true,
            eventInfo.mEventId, null, null, eventInfo.isGlobal
        )
    }

    override fun showCancelWebPage(eventId: String, eventSource: EventSource, forCancel: Boolean, isGlobal: Boolean) {
        val host = TransferSellOrdersWebView.hostUrl(activity)
        // The same host URL fills both of the handler's hosts. The order ID comes from the
        // transfer being cancelled and is null when no cancel has started.
        activity.startActivity(TransferSellOrderHandlerImpl(host, host, eventSource).order(activity, eventId, transfer?.mOrderId, "", isGlobal))
    }

    override fun onTransferCancelResponse(response: TmxCancelTransferResponseBody, eventSource: EventSource) {
        // The answer's ticket IDs are used, or the cancelled transfer's when the answer has none.
        // Example: an answer without IDs, a transfer holding t1 and t2, and screen tickets t1 and
        // t3: only t1 becomes AVAILABLE.
        val returned = response.mTicketIds ?: transfer?.mTicketIds.orEmpty()
        tickets.filter { it.mTicketId in returned }.forEach { it.mTransferStatus = "AVAILABLE" }
        // onUpdated runs before the reload, so the screen shows the freed tickets while the
        // transfer list is fetched again.
        onUpdated()
        load()
    }

    override fun onTransferCancelError() {
        Toast.makeText(activity, R.string.tickets_cancel_transfer_error, Toast.LENGTH_LONG).show()
    }
}
