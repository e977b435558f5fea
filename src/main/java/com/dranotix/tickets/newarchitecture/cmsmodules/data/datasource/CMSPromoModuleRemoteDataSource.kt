package com.dranotix.tickets.newarchitecture.cmsmodules.data.datasource

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface CMSPromoModuleRemoteDataSource
