/*
 * Holds the ticket screen's config, event id and order, and loads marketing card groups for that
 * screen. loadMarketingCards reads the "tm_my_tickets" component. When modules are enabled and an
 * endpoint is set, it picks an event id and hands off to loadMarketingCardsImpl, which fetches on
 * the IO dispatcher and passes the groups to the callback. In every other case the callback gets
 * an empty list. Log entries use currentConfig's contextTag, or "ticketmaster" when no config is
 * set.
 */
package com.vallavel.alliance.sdks.ticketmaster2.ui

import androidx.lifecycle.ViewModel

import com.vallavel.alliance.data.jsback.JSBackDataLoader
import com.vallavel.alliance.sdks.ticketmaster2.util.TMIgniteConfiguration
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.providers.ComponentProvider
import com.dranotix.tickets.TicketsModuleDelegate

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TicketmasterViewModel : ViewModel() {
    var currentConfig: TMIgniteConfiguration? = null
    /**
     * Fallback event id when the order has none; loadMarketingCardsImpl overwrites it with the id
     * it actually used.
     */
    var eventId: String? = null

    var order: TicketsModuleDelegate.Order? = null

    /**
     * The order is stored first, so the event-id choice below reads the new order.
     */
    fun loadMarketingCards(tmOrder: TicketsModuleDelegate.Order?, callback: (List<Any>) -> Unit) {
        order = tmOrder
        ComponentProvider.component("tm_my_tickets")?.let { component ->
            val enableCardsSubscription =
                (component.getBooleanConfiguration("enable_modules") == true)
            val endpointUrl = component.getStringConfigurationNonNull("api_endpoint")
            if (enableCardsSubscription && endpointUrl.isNotEmpty()) {
                val tmEvent = order?.tickets?.firstOrNull()
                // The first ticket's discoEventId wins, then the stored eventId; both can be null.
                val eventIDTMMyTickets = tmEvent?.discoEventId ?: eventId
                loadMarketingCardsImpl(endpointUrl, eventIDTMMyTickets, callback)
                return
            } else {
                callback(listOf())
            }
            return
        }

        // Reached only when the component itself is missing; a present but disabled component
        // skips this warning.
        LogStash.w(
            message = "Unable to validate the required data needed for My Tickets custom/prebuilt modules or this feature is disabled",
            classname = "TicketmasterViewModel",
            method = "loadMarketingCards",
            source = "Ticketmaster",
            subSource = "addCustomModules",
            contextTag = currentConfig?.contextTag ?: "ticketmaster",
            componentType = "tm_my_tickets"
        )

        callback(listOf())
    }

    private fun loadMarketingCardsImpl(
        endpointUrl: String,
        eventIDTMMyTickets: String?,
        callback: (List<Any>) -> Unit
    ) {
        this.eventId = eventIDTMMyTickets
        // The callback is invoked on this IO coroutine, not on the main thread, so callers that
        // touch the UI must switch threads.
        CoroutineScope(Dispatchers.IO).launch {
            // A null id is sent as an empty string under "event_id".
            val dataDictionary = mapOf("event_id" to (eventIDTMMyTickets ?: ""))
            val groups = withContext(Dispatchers.IO) {
                JSBackDataLoader.loadMarketingCardGroupsAndPlaceholders(
                    endpointUrl = endpointUrl,
                    appName = "TicketMaster - My Tickets",
                    dataDictionary = dataDictionary,
                    onError = { logFeedError(it) }
                )
            }
            callback(groups)
        }
    }

    /**
     * Whatever the loader passes to onError is logged under "endpoint_url".
     */
    internal fun logFeedError(endpointUrl: String) {
        LogStash.e(
            message = "There was an error loading the fetchTMMyTickets feed",
            classname = "JSBackDataLoader",
            method = "loadMarketingCardGroupsAndPlaceholders",
            source = "Ticketmaster",
            subSource = "fetchTMMyTickets",
            contextTag = currentConfig?.contextTag ?: "ticketmaster",
            componentType = "tm_my_tickets",
            enrichment = mapOf(
                "endpoint_url" to endpointUrl
            )
        )
    }
}
