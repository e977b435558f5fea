package com.dranotix.tickets.newarchitecture.cmsmodules.data

import com.dranotix.tickets.newarchitecture.cmsmodules.data.datasource.CMSModuleRemoteDataSource
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.CMSModuleRepository

/** Named by the generated Koin module; its definition gives only this constructor. */
class CMSModuleRepositoryImpl(private val cMSModuleRemoteDataSource: CMSModuleRemoteDataSource) : CMSModuleRepository
