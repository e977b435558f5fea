package com.dranotix.tickets.newarchitecture.cmsmodules.data

import com.dranotix.tickets.newarchitecture.cmsmodules.data.datasource.CMSPromoModuleRemoteDataSource
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.CMSPromoModuleRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class CMSPromoModuleRepositoryImpl(private val cMSPromoModuleRemoteDataSource: CMSPromoModuleRemoteDataSource) : CMSPromoModuleRepository
