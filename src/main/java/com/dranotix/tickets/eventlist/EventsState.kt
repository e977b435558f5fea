package com.dranotix.tickets.eventlist

/** The events screen's state. */
enum class EventsState { DisplayContent, GeneralError, EmptyEvents, Loading, Progress, NoNetwork }
