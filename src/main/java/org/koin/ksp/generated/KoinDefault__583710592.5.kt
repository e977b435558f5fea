package org.koin.ksp.generated

import android.content.Context
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread
import com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderNetwork
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ResetOwnerTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.network.AssignSenderNetworkImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.network.AssignSenderService
import com.dranotix.tickets.newarchitecture.cmsmodules.data.CMSModuleRepositoryImpl
import com.dranotix.tickets.newarchitecture.cmsmodules.data.CMSPromoModuleRepositoryImpl
import com.dranotix.tickets.newarchitecture.cmsmodules.data.datasource.CMSModuleRemoteDataSource
import com.dranotix.tickets.newarchitecture.cmsmodules.data.datasource.CMSPromoModuleRemoteDataSource
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.CMSModuleRepository
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.CMSPromoModuleRepository
import com.dranotix.tickets.transfer.inapp.acceptticket.data.AcceptTicketRepositoryImpl
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.tickets.transfer.inapp.acceptticket.remote.AcceptTicketApi
import com.dranotix.tickets.transfer.inapp.acceptticket.remote.AcceptTicketApiImpl
import com.dranotix.tickets.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.tickets.transfer.inapp.details.data.remote.EventDetailsRemote
import com.dranotix.tickets.transfer.inapp.details.data.repository.EventDetailsRepositoryImpl
import com.dranotix.tickets.transfer.inapp.details.domain.repository.EventDetailsRepository
import com.dranotix.tickets.transfer.inapp.details.remote.EventDetailsApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.bind
import org.koin.meta.annotations.ExternalDefinition

/**
 * Bound to FlowUseCase by its raw class, so type arguments play no part in lookup. A
 * get<FlowUseCase<...>>() can match this definition whatever its type arguments are.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesResetOwnerTicketsUseCase`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ResetOwnerTicketsUseCase::class, null, { _ -> ResetOwnerTicketsUseCase(get<AssignSenderRepository>(),get<PostExecutionThread>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(FlowUseCase::class) }

/**
 * A null qualifier makes this the unqualified AssignSenderNetwork. A second unqualified binding of
 * that type would collide with it.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.network")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderNetworkAssignSenderNetworkImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AssignSenderNetworkImpl::class, null, { _ -> AssignSenderNetworkImpl(get<AssignSenderService>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(AssignSenderNetwork::class) }

/**
 * Dependencies are resolved inside the lambda, so a missing CMSModuleRemoteDataSource surfaces
 * only on the first lookup of CMSModuleRepository.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.cmsmodules.data")
fun Module.`defineComTicketmasterTicketsNewarchitectureCmsmodulesDataCMSModuleRepositoryImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, CMSModuleRepositoryImpl::class, null, { _ -> CMSModuleRepositoryImpl(get<CMSModuleRemoteDataSource>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(CMSModuleRepository::class) }

/**
 * Works like the CMS module repository definition but is keyed separately. Promo and non-promo
 * lookups never share a definition.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.cmsmodules.data")
fun Module.`defineComTicketmasterTicketsNewarchitectureCmsmodulesDataCMSPromoModuleRepositoryImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, CMSPromoModuleRepositoryImpl::class, null, { _ -> CMSPromoModuleRepositoryImpl(get<CMSPromoModuleRemoteDataSource>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(CMSPromoModuleRepository::class) }

/**
 * Kind.Factory gives each lookup a new repository. Cache state is shared between these instances
 * only if InvitesCache itself is defined as a single.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.acceptticket.data")
fun Module.`defineComTicketmasterTicketsTransferInappAcceptticketDataAcceptTicketRepositoryImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AcceptTicketRepositoryImpl::class, null, { _ -> AcceptTicketRepositoryImpl(get<AcceptTicketApi>(),get<InvitesCache>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(AcceptTicketRepository::class) }

/**
 * Credentials come from UserInfoManager and TokenManager, resolved once per new instance. Each
 * get<AcceptTicketApi>() builds a new client with its own copies of those references.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.acceptticket.remote")
fun Module.`defineComTicketmasterTicketsTransferInappAcceptticketRemoteAcceptTicketApiImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AcceptTicketApiImpl::class, null, { _ -> AcceptTicketApiImpl(get<TmxNetworkRequestQueue>(),get<UserInfoManager>(),get<TokenManager>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(AcceptTicketApi::class) }

/**
 * indexPrimaryType registers the concrete class and bind() adds the interface.
 * EventDetailsRepositoryImpl and EventDetailsRepository both resolve here, each giving a new
 * instance.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.details.data.repository")
fun Module.`defineComTicketmasterTicketsTransferInappDetailsDataRepositoryEventDetailsRepositoryImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EventDetailsRepositoryImpl::class, null, { _ -> EventDetailsRepositoryImpl(get<EventDetailsRemote>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(EventDetailsRepository::class) }

/**
 * This definition needs Context in the graph. Without it, every EventDetailsRemote lookup fails
 * when the object is created, not when the module loads. It is registered as the concrete class
 * and also bound to EventDetailsRemote.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.details.remote")
fun Module.`defineComTicketmasterTicketsTransferInappDetailsRemoteEventDetailsApi`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EventDetailsApi::class, null, { _ -> EventDetailsApi(get<Context>(),get<TmxNetworkRequestQueue>(),get<UserInfoManager>(),get<TokenManager>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(EventDetailsRemote::class) }
