package com.dranotix.tickets.eventlist

import com.dranotix.tickets.login.TMLoginApi

/** The system that sold an event's tickets. */
enum class EventSource {
    HOST, ARCHTICS, MICROFLEX, SPORTXR, THIRD_PARTY, THIRD_PARTY_PRIMARY, THIRD_PARTY_AGENT;

    fun toBackendName(): TMLoginApi.BackendName? = when (this) {
        HOST -> TMLoginApi.BackendName.HOST
        ARCHTICS -> TMLoginApi.BackendName.ARCHTICS
        MICROFLEX -> TMLoginApi.BackendName.MICROFLEX
        SPORTXR -> TMLoginApi.BackendName.SPORTXR
        else -> null
    }
}
