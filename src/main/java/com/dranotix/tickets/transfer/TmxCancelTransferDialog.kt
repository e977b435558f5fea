package com.dranotix.tickets.transfer

import android.app.Activity
import android.app.AlertDialog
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
 * The cancel step of a ticket whose transfer is pending (the ticket card's displayCancelTransferForTicket): the event's
 * transfer details ([TmxTransferDetailsRepoImpl]) give the transfer's recipient and date, shown in a dialog whose
 * Cancel Transfer goes through [CancelTransferModel]; the tickets that the backend gives back are available again and
 * [onUpdated] redraws them.
 */
class TmxCancelTransferDialog(
    private val activity: Activity,
    private val eventInfo: TmxEventListModel.EventInfo,
    private val tickets: List<EventTicket>,
    private val onUpdated: () -> Unit,
) : TmxCancelTransferListener {
    private val userInfoManager = UserInfoManager.getInstance()
    private val tokenManager = TokenManager.getInstance()
    private var ticket: EventTicket? = null

    fun show(ticket: EventTicket) {
        this.ticket = ticket
        val eventId = eventInfo.mEventId ?: return
        TmxTransferDetailsRepoImpl(userInfoManager, tokenManager).getTransferDetailsArchtics(eventId, object : TmxNetworkRequestListener {
            override fun onResponse(response: String?) {
                val transfer = TmxTransferDetailsResponseBody.fromJson(response)?.transfers?.firstOrNull {
                    it.mTransferId == ticket.mTransferId || it.mTicketIds?.contains(ticket.mTicketId) == true
                }
                if (transfer == null) onTransferCancelError() else showDetails(ticket, transfer)
            }

            override fun onError(statusCode: Int, error: String?) = onTransferCancelError()
        })
    }

    private fun showDetails(ticket: EventTicket, transfer: TmxTransferDetailsResponseBody.TmxTransferDetailItem) {
        val recipient = transfer.recipient
        val name = listOfNotNull(recipient?.mFirstName, recipient?.mLastName).joinToString(" ")
        AlertDialog.Builder(activity)
            .setTitle(R.string.tickets_cancel_transfer_title)
            .setMessage(activity.getString(R.string.tickets_cancel_transfer_details, name, recipient?.mEmail.orEmpty(), transfer.mTransferDate.orEmpty()))
            .setNegativeButton(R.string.tickets_cancel_transfer_keep, null)
            .setPositiveButton(R.string.tickets_cancel_transfer_button) { _, _ ->
                CancelTransferModel(ConfigManager.getInstance(), userInfoManager, tokenManager).apply {
                    setListener(this@TmxCancelTransferDialog)
                    setEventSource(ticket.source)
                }.cancelTransfer(
                    transfer.mTransferId ?: ticket.mTransferId, transfer.mOrderId ?: ticket.mOrderId, ticket.source,
                    ticket.mStreamingEvent, eventInfo.mEventId, null, null, eventInfo.isGlobal
                )
            }
            .show()
    }

    override fun showCancelWebPage(eventId: String, eventSource: EventSource, forCancel: Boolean, isGlobal: Boolean) {
        val host = TransferSellOrdersWebView.hostUrl(activity)
        activity.startActivity(TransferSellOrderHandlerImpl(host, host, eventSource).order(activity, eventId, ticket?.mOrderId, "", isGlobal))
    }

    override fun onTransferCancelResponse(response: TmxCancelTransferResponseBody, eventSource: EventSource) {
        val returned = response.mTicketIds ?: listOfNotNull(ticket?.mTicketId)
        tickets.filter { it.mTicketId in returned }.forEach { it.mTransferStatus = "AVAILABLE" }
        onUpdated()
    }

    override fun onTransferCancelError() {
        Toast.makeText(activity, R.string.tickets_cancel_transfer_error, Toast.LENGTH_LONG).show()
    }
}
