package com.dranotix.tickets.newarchitecture.core.database

import org.koin.core.module.Module
import org.koin.dsl.module

/** The SDK's database definitions; the tickets screens of this build keep their data in files, so it holds none. */
val coreDatabaseModule: Module = module { }
