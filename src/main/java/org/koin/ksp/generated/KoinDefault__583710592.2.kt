package org.koin.ksp.generated

import com.dranotix.tickets.eventlist.TmxEventListRepo
import com.dranotix.tickets.eventlist.TmxEventListRepoImpl
import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread
import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThreadImpl
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.CountrySelectorRepositoryImpl
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.sources.LocaleCountryResolver
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.repositories.CountrySelectorRepository
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.locale.DeviceCountry
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data.PendingAssignsRepositoryImpl
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.PendingAssignsRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.navigation.AssignSenderNavigationManager
import com.dranotix.tickets.newarchitecture.assign.features.sender.navigation.AssignSenderNavigationManagerImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.TransferRequestManager
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.TransferRequestManagerImpl
import com.dranotix.tickets.transfer.inapp.common.cache.InvitesCacheImpl
import com.dranotix.tickets.transfer.inapp.common.data.cache.InvitesCache
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.meta.annotations.ExternalDefinition

/**
 * single keeps one instance per Koin container, created on first lookup and shared by every
 * injection of either the interface or the class.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.navigation")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderNavigationAssignSenderNavigationManagerImpl(): KoinDefinition<*> =
	single { _ ->
		AssignSenderNavigationManagerImpl()
	} bind(AssignSenderNavigationManager::class)

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.presentation")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderPresentationTransferRequestManagerImpl(): KoinDefinition<*> =
	single { _ ->
		TransferRequestManagerImpl()
	} bind(TransferRequestManager::class)

/**
 * The annotation's package string lets a module that scans that package pick up this definition,
 * so it must stay equal to the class's package.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.common.cache")
public fun Module.defineComTicketmasterTicketsTransferInappCommonCacheInvitesCacheImpl(): KoinDefinition<*> =
	single { _ ->
		InvitesCacheImpl()
	} bind(InvitesCache::class)

/**
 * Built anew on every lookup. Each get() is resolved by the declared type of the matching
 * constructor parameter, so if any of the four has no definition, the failure only shows when this
 * is first requested.
 */
@ExternalDefinition("com.dranotix.tickets.eventlist")
public fun Module.defineComTicketmasterTicketsEventlistTmxEventListRepoImpl(): KoinDefinition<*> =
	factory { _ ->
		TmxEventListRepoImpl(
			get(),
			get(),
			get(),
			get(),
		)
	} bind(TmxEventListRepo::class)

/**
 * factory returns a new instance per lookup, so no state carries over between callers.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.common.domain.executor")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignCommonDomainExecutorPostExecutionThreadImpl(): KoinDefinition<*> =
	factory { _ ->
		PostExecutionThreadImpl()
	} bind(PostExecutionThread::class)

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.data")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDataCountrySelectorRepositoryImpl(): KoinDefinition<*> =
	factory { _ ->
		CountrySelectorRepositoryImpl(
			get(),
			get(),
		)
	} bind(CountrySelectorRepository::class)

/**
 * Requests for LocaleCountryResolver get a fresh DeviceCountry each time, because this binding is
 * what supplies that resolver type.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.locale")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorLocaleDeviceCountry(): KoinDefinition<*> =
	factory { _ ->
		DeviceCountry()
	} bind(LocaleCountryResolver::class)

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonDataPendingAssignsRepositoryImpl(): KoinDefinition<*> =
	factory { _ ->
		PendingAssignsRepositoryImpl(
			get(),
			get(),
		)
	} bind(PendingAssignsRepository::class)
