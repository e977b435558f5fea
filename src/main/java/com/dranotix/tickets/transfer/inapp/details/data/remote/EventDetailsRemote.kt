package com.dranotix.tickets.transfer.inapp.details.data.remote

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface EventDetailsRemote
