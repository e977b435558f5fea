/*
 * Lists the ticket sources and maps those that have a login backend to TMLoginApi's backend names.
 */
package com.dranotix.tickets.eventlist

import com.dranotix.tickets.login.TMLoginApi

/** The system that sold an event's tickets. */
enum class EventSource {
    HOST, ARCHTICS, MICROFLEX, SPORTXR, THIRD_PARTY, THIRD_PARTY_PRIMARY, THIRD_PARTY_AGENT
}

/**
 * The three third-party sources have no backend name and map to null.
 */
fun EventSource.toBackendName(): TMLoginApi.BackendName? = when (this) {
    EventSource.HOST -> TMLoginApi.BackendName.HOST
    EventSource.ARCHTICS -> TMLoginApi.BackendName.ARCHTICS
    EventSource.MICROFLEX -> TMLoginApi.BackendName.MICROFLEX
    EventSource.SPORTXR -> TMLoginApi.BackendName.SPORTXR
    else -> null
}
