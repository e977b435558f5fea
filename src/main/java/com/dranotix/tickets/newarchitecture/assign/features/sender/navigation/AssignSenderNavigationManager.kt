package com.dranotix.tickets.newarchitecture.assign.features.sender.navigation

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface AssignSenderNavigationManager
