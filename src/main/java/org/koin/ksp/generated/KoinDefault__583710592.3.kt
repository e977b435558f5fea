package org.koin.ksp.generated

import android.content.Context
import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread
import com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.CurrentUserRepository
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data.sources.PendingAssignsNetwork
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.network.PendingAssignsNetworkImpl
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.network.PendingAssignsService
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data.AssignDetailsRepositoryImpl
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data.sources.AssignDetailsNetwork
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.AssignDetailsRepository
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases.AcceptAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases.GetAssignDetails
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network.AssignDetailsNetworkImpl
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network.AssignDetailsService
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.AssignSenderCacheImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.AssignSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.TicketsSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact.ContactsPrefsManager
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact.ContactsPrefsManagerImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact.ContactsSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.contactspicker.AssignSenderContactsPickerImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderCache
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderContactsPicker
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.meta.annotations.ExternalDefinition


/**
 * factory builds a new instance on every get(), so callers never share one; bind also makes it
 * resolvable as PendingAssignsNetwork. PendingAssignsService must be defined in the same Koin
 * graph, or resolution fails when this is first requested, not at start-up.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.network")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonNetworkPendingAssignsNetworkImpl() = factory { _ -> PendingAssignsNetworkImpl(get<PendingAssignsService>()) } bind PendingAssignsNetwork::class

/**
 * The annotation value is the package of the class being built, matching the import above.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDataAssignDetailsRepositoryImpl() = factory { _ -> AssignDetailsRepositoryImpl(get<AssignDetailsNetwork>()) } bind AssignDetailsRepository::class

/**
 * This and GetAssignDetails below both bind FlowUseCase as a secondary type, so asking for the
 * concrete class is what selects exactly one of them.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDomainUsecasesAcceptAssign() = factory { _ -> AcceptAssign(get<AssignDetailsRepository>(), get<PostExecutionThread>()) } bind FlowUseCase::class

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDomainUsecasesGetAssignDetails() = factory { _ -> GetAssignDetails(get<AssignDetailsRepository>(), get<PostExecutionThread>()) } bind FlowUseCase::class

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsNetworkAssignDetailsNetworkImpl() = factory { _ -> AssignDetailsNetworkImpl(get<AssignDetailsService>(), get<PSDKBridge>()) } bind AssignDetailsNetwork::class

/**
 * Each request builds a new AssignSenderCacheImpl and resolves all three sources again, because
 * factory keeps no instance between calls.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.cache")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheAssignSenderCacheImpl() = factory { _ -> AssignSenderCacheImpl(get<TicketsSource>(), get<AssignSource>(), get<ContactsSource>()) } bind AssignSenderCache::class

/**
 * get<Context>() needs a Context registered in the container, as androidContext() does at
 * start-up; without it, resolving this manager fails.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesContactContactsPrefsManagerImpl() = factory { _ -> ContactsPrefsManagerImpl(get<Context>(), get<CurrentUserRepository>()) } bind ContactsPrefsManager::class

/**
 * This picker gets the container's Context, so it holds whatever Context was registered, not the
 * caller's.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.contactspicker")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderContactspickerAssignSenderContactsPickerImpl() = factory { _ -> AssignSenderContactsPickerImpl(get<Context>()) } bind AssignSenderContactsPicker::class
