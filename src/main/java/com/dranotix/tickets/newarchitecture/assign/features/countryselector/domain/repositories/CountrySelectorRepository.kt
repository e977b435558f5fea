package com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.repositories

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface CountrySelectorRepository
