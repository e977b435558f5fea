package com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface ContactsPrefsManager
