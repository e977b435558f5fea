package com.dranotix.tickets

import com.dranotix.tickets.eventlist.TmxEventListRepo

/** Named by the generated Koin module; its definition gives only this constructor. */
class EventsManager(private val tmxEventListRepo: TmxEventListRepo)
