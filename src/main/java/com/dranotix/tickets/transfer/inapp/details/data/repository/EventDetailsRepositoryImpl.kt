package com.dranotix.tickets.transfer.inapp.details.data.repository

import com.dranotix.tickets.transfer.inapp.details.data.remote.EventDetailsRemote
import com.dranotix.tickets.transfer.inapp.details.domain.repository.EventDetailsRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class EventDetailsRepositoryImpl(private val eventDetailsRemote: EventDetailsRemote) : EventDetailsRepository
