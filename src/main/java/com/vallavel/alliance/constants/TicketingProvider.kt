package com.vallavel.alliance.constants

/** The ticketing backends whose member ids the app hands to other modules. */
enum class TicketingProvider { TICKETMASTER, SEATGEEK, AXS }
