package com.dranotix.tickets.newarchitecture.assign.core.di

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/** The assign feature's Koin module (its classes are defined in the generated default module). */
@Module
@ComponentScan("com.dranotix.tickets.newarchitecture.assign")
class AssignModule
