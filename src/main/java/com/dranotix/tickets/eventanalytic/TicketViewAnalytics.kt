/*
 * Builds a JSON body describing a ticket-screen view, with the event and the seat shown. It sends
 * that body through a TmxAnalyticsSender set up with the member's managers and the consumer API
 * key. The outcome is only logged.
 */
package com.dranotix.tickets.eventanalytic

import com.dranotix.tickets.event_tickets.TmxEventTicketsResponseBody.EventTicket
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.util.Log
import com.google.gson.JsonObject

/** The analytics body of a ticket view (the tickets screen's sendAnalytics), sent through [TmxAnalyticsSender]. */
object TicketViewAnalytics {
    /**
     * Any value may be null, and addProperty then stores a JSON null under that key.
     */
    fun body(eventInfo: TmxEventListModel.EventInfo?, ticket: EventTicket?): String = JsonObject().apply {
        addProperty("action", UserAnalyticsActions.Action.ACTION_MYTICKETSCREENSHOWED.actionName)
        addProperty("eventId", eventInfo?.mEventId)
        addProperty("eventName", eventInfo?.mEventName)
        addProperty("ticketId", ticket?.mTicketId)
        addProperty("section", ticket?.mSectionLabel)
        addProperty("row", ticket?.mRowLabel)
        addProperty("seat", ticket?.mSeatLabel)
    }.toString()

    /**
     * A new sender is built on every call, and its apiKey is set before send runs.
     */
    fun send(eventInfo: TmxEventListModel.EventInfo?, ticket: EventTicket?) =
        TmxAnalyticsSender(UserInfoManager.getInstance(), TokenManager.getInstance()).apply {
            apiKey = ConfigManager.getInstance().getConsumerApiKey()
        }.send(body(eventInfo, ticket), object : TmxAnalyticsSender.AnalyticsResultListener {
            override fun onSuccess() = Log.d("TicketViewAnalytics", "sent")
            override fun onError() = Log.e("TicketViewAnalytics", "not sent")
        })
}
