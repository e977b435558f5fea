package com.dranotix.tickets.newarchitecture.assign.features.sender.navigation

/** Named by the generated Koin module; its definition gives only this constructor. */
class AssignSenderNavigationManagerImpl() : AssignSenderNavigationManager
