/*
 * Turns each ticketing analytics callback into one info-level log entry. The action is the event
 * name and the payload's text form is the extra data, with a null payload logged as a null value.
 */
package com.vallavel.alliance.sdks.ticketmaster2.helpers

import com.vallavel.alliance.sys.logging.LogStash

/** Logs the tickets screens' user actions for the app's analytics. */
object TMTicketsAnalyticsHelper {
    fun onTicketsAnalyticsAction(actionName: String?, data: Any?) {
        LogStash.i(message = "Tickets action $actionName", file = "TMTicketsAnalyticsHelper", function = "onTicketsAnalyticsAction",
            service = "ticketmaster", event = actionName, extraData = mapOf("data" to data?.toString()))
    }
}
