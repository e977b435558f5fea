package com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface ContactValidator
