package com.dranotix.tickets.newarchitecture.cmsmodules.di

import org.koin.core.annotation.ComponentScan
import org.koin.core.annotation.Module

/** The CMS modules' Koin module (its classes are defined in the generated default module). */
@Module
@ComponentScan("com.dranotix.tickets.newarchitecture.cmsmodules")
class CMSModuleModule
