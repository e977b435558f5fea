package com.dranotix.tickets.newarchitecture.cmsmodules.domain

/** Named by the generated Koin module; its definition gives only this constructor. */
class FetchCMSModuleRemoteUseCase(private val cMSModuleRepository: CMSModuleRepository, private val cMSPromoModuleRepository: CMSPromoModuleRepository)
