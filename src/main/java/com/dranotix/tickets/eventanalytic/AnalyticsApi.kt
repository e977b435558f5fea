package com.dranotix.tickets.eventanalytic

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface AnalyticsApi
