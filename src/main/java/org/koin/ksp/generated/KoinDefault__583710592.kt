/*
 * Builds the app's Koin dependency graph. Each extension function on Module adds one definition
 * (single, factory or viewModel), and where a class is consumed through an interface, it binds
 * that interface to the same definition. Singles hold the state that the factory-built objects
 * share: the request queue, token, config and user-info managers, the caches and the sender
 * sources. Data therefore flows from those shared singles through repositories and use cases into
 * the view models. The _defaultModule getter calls the definition functions inside a module block,
 * and KoinApplication.defaultModule loads it. Objects are built only on first lookup, so listing
 * order does not decide construction order, but every requested type must be registered somewhere.
 * The file-level suppression and opt-in let the hand-built definitions reach Koin's internal
 * BeanDefinition and indexPrimaryType APIs.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.koin.ksp.generated

import android.content.Context
import com.android.volley.RequestQueue
import com.dranotix.tickets.EventsManager
import com.dranotix.tickets.assign.PSDKBridgeImpl
import com.dranotix.tickets.datastore.TmxListDataStorage
import com.dranotix.tickets.event_tickets.RoktWidgetAddOnViewModel
import com.dranotix.tickets.event_tickets.TicketsPagerViewModel
import com.dranotix.tickets.event_tickets.addtowalletsheet.AddToWalletSheetProps
import com.dranotix.tickets.event_tickets.addtowalletsheet.AddToWalletSheetPropsImpl
import com.dranotix.tickets.eventanalytic.AnalyticsApi
import com.dranotix.tickets.eventanalytic.TmxProxyAnalyticsApi
import com.dranotix.tickets.eventlist.EventsViewModel
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.eventlist.TmxEventListRepo
import com.dranotix.tickets.eventlist.TmxEventListRepoImpl
import com.dranotix.tickets.eventlist.TmxTicketsPrefetcher
import com.dranotix.tickets.eventlist.viewmodels.AccountManagerViewModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TMLoginApi
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.login.config.TmxLoginConfigManager
import com.dranotix.tickets.network.IQueueNetworkRequests
import com.dranotix.tickets.network.TmxNetworkRequestListener
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.network.monitoring.NetworkConnectivityManager
import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread
import com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThreadImpl
import com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.CurrentUserRepository
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.CountrySelectorRepositoryImpl
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.sources.LocaleCountryResolver
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.sources.SupportedCountriesSource
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeByCurrentPhoneRegionUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeByPhoneNumberUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeOptionsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetPhoneNumberWithoutCountryCode
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.repositories.CountrySelectorRepository
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.locale.DeviceCountry
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.banner.presentation.PendingTicketsToastViewModel
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.cache.PendingAssignsCacheImpl
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data.PendingAssignsRepositoryImpl
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data.sources.PendingAssignsCache
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data.sources.PendingAssignsNetwork
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.PendingAssignsRepository
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.usecases.GetPendingAssigns
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.network.PendingAssignsNetworkImpl
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.network.PendingAssignsService
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data.AssignDetailsRepositoryImpl
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data.sources.AssignDetailsNetwork
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.AssignDetailsRepository
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases.AcceptAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases.GetAssignDetails
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network.AssignDetailsNetworkImpl
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network.AssignDetailsService
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.AssignDetailsViewModel
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.list.presentation.PendingAssignsViewModel
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.AssignSenderCacheImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.AssignSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.TicketsSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact.ContactsPrefsManager
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact.ContactsPrefsManagerImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact.ContactsSource
import com.dranotix.tickets.newarchitecture.assign.features.sender.contactspicker.AssignSenderContactsPickerImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.AssignSenderRepositoryImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderCache
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderContactsPicker
import com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderNetwork
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.AbortAssignUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.AreAllTicketsAssigned
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.BulkCancelUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.CanDeleteOwnerTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.CanLaunchTransferFlowFromStep1UseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.CanLaunchTransferFlowFromStep3UseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ConfirmAssigneeUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ConfirmOwnerTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ContactValidator
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.DeleteAssigneeUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.EditAssigneeUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.EditContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.EditOwnerTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAcceptTicketsMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAllTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAssigneeInProgressContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAvailableAndConfirmedTicketsForAssignee
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetConfirmedTicketsForStep3UseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetContactDetailsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetCurrentStepUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetEventUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetOwnerDependantsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetOwnerTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetRecentContactsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsCancelledMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeDependants
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeEditionUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForOwnerDependantsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForOwnerEdition
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTransferSentMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ResetOwnerTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SaveNewContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SelectAssigneeTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SelectContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SelectOwnerTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SetAssignInProgressUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.StoreEventUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.UnselectAssigneeTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.UnselectContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.UnselectOwnerTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.navigation.AssignSenderNavigationManager
import com.dranotix.tickets.newarchitecture.assign.features.sender.navigation.AssignSenderNavigationManagerImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.network.AssignSenderNetworkImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.network.AssignSenderService
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.AssignSenderViewModel
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.TransferRequestManager
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.TransferRequestManagerImpl
import com.dranotix.tickets.newarchitecture.cmsmodules.data.CMSModuleRepositoryImpl
import com.dranotix.tickets.newarchitecture.cmsmodules.data.CMSPromoModuleRepositoryImpl
import com.dranotix.tickets.newarchitecture.cmsmodules.data.datasource.CMSModuleRemoteDataSource
import com.dranotix.tickets.newarchitecture.cmsmodules.data.datasource.CMSPromoModuleRemoteDataSource
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.CMSModuleRepository
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.CMSPromoModuleRepository
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.FetchCMSModuleRemoteUseCase
import com.dranotix.tickets.newarchitecture.cmsmodules.ui.CMSNavigation
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.ApigeeSetter
import com.dranotix.tickets.ticketssdk.internal.configuration.oldbridge.UserInfoUpdater
import com.dranotix.tickets.transfer.inapp.acceptticket.data.AcceptTicketRepositoryImpl
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.tickets.transfer.inapp.acceptticket.remote.AcceptTicketApi
import com.dranotix.tickets.transfer.inapp.acceptticket.remote.AcceptTicketApiImpl
import com.dranotix.tickets.transfer.inapp.common.cache.InvitesCacheImpl
import com.dranotix.tickets.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.tickets.transfer.inapp.details.data.remote.EventDetailsRemote
import com.dranotix.tickets.transfer.inapp.details.data.repository.EventDetailsRepositoryImpl
import com.dranotix.tickets.transfer.inapp.details.domain.interactors.GetEventDetails
import com.dranotix.tickets.transfer.inapp.details.domain.repository.EventDetailsRepository
import com.dranotix.tickets.transfer.inapp.details.presentation.EventDetailsViewModel
import com.dranotix.tickets.transfer.inapp.details.remote.EventDetailsApi
import com.dranotix.tickets.transfer.inapp.invites.data.InvitesRepositoryImpl
import com.dranotix.tickets.transfer.inapp.invites.data.remote.InvitesRemote
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.AreInvitesBeingAccepted
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.RemoveInvite
import com.dranotix.tickets.transfer.inapp.invites.domain.repository.InvitesRepository
import com.dranotix.tickets.transfer.inapp.invites.remote.api.InvitesApi
import com.dranotix.tickets.transfer.inapp.polling.TransferPollingApi
import com.dranotix.tickets.transfer.inapp.polling.TransferPollingApiImpl
import com.dranotix.tickets.transfer.inapp.polling.TransferPollingRepository
import com.dranotix.tickets.transfer.inapp.polling.accept.AcceptTransferPollingViewModel
import com.dranotix.tickets.util.BrandLogoHelper
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.KoinApplication
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import org.koin.meta.annotations.ExternalDefinition

// Root-scope singleton definitions, each also bound to its secondary type(s).

@ExternalDefinition("com.dranotix.tickets.assign")
public fun Module.defineComTicketmasterTicketsAssignPSDKBridgeImpl(): KoinDefinition<*> =
	single { _ -> PSDKBridgeImpl(get<Context>(), get<TokenManager>(), get<UserInfoManager>()) } bind(PSDKBridge::class)
/**
 * Single analytics client built from the Context. It is indexed under its own class and also under
 * AnalyticsApi. Both get<AnalyticsApi>() and the get<TmxProxyAnalyticsApi>() inside the
 * ConfigManager definition therefore return this one object rather than two separate clients.
 */
@ExternalDefinition("com.dranotix.tickets.eventanalytic")
public fun Module.defineComTicketmasterTicketsEventanalyticTmxProxyAnalyticsApi(): KoinDefinition<*> =
	single { _ -> TmxProxyAnalyticsApi(get<Context>()) } bind(AnalyticsApi::class)
/**
 * One prefetcher per Koin application, built from the Context and the TokenManager and
 * UserInfoManager singles. The TmxNetworkRequestListener binding reaches the same object.
 * TmxEventListModel asks for TmxTicketsPrefetcher by its concrete class, so the listener and every
 * model's prefetcher are a single shared instance.
 */
@ExternalDefinition("com.dranotix.tickets.eventlist")
public fun Module.defineComTicketmasterTicketsEventlistTmxTicketsPrefetcher(): KoinDefinition<*> =
	single { _ -> TmxTicketsPrefetcher(get<Context>(), get<TokenManager>(), get<UserInfoManager>()) } bind(TmxNetworkRequestListener::class)
/**
 * Props for the add-to-wallet sheet, created with no dependencies. Because it is a single, every
 * consumer that resolves AddToWalletSheetProps receives the same object for the lifetime of the
 * Koin application.
 */
@ExternalDefinition("com.dranotix.tickets.event_tickets.addtowalletsheet")
public fun Module.defineComTicketmasterTicketsEvent_ticketsAddtowalletsheetAddToWalletSheetPropsImpl(): KoinDefinition<*> =
	single { _ -> AddToWalletSheetPropsImpl() } bind(AddToWalletSheetProps::class)
/**
 * UserInfoManager is a single that also answers for UserInfoUpdater. Anything done through the
 * updater interface acts on the same instance that the transfer APIs, the PSDK bridge and several
 * view models receive.
 */
@ExternalDefinition("com.dranotix.tickets.login")
public fun Module.defineComTicketmasterTicketsLoginUserInfoManager(): KoinDefinition<*> =
	single { _ -> UserInfoManager(get<Context>()) } bind(UserInfoUpdater::class)
/**
 * ConfigManager is built once from the Context, BrandLogoHelper and the analytics single. It also
 * answers for the setter interface imported from the old bridge configuration package.
 * TokenManager depends on it, so the first token lookup builds ConfigManager and both of its
 * dependencies if they do not exist yet.
 */
@ExternalDefinition("com.dranotix.tickets.login")
public fun Module.defineComTicketmasterTicketsLoginConfigManager(): KoinDefinition<*> =
	single { _ -> ConfigManager(get<Context>(), get<BrandLogoHelper>(), get<TmxProxyAnalyticsApi>()) } bind(ApigeeSetter::class)
/**
 * The request queue is a single with two extra types added through binds: Volley's
 * RequestQueue.RequestFinishedListener and IQueueNetworkRequests. A caller asking for any of the
 * three types gets this one queue. The accept-ticket, event-details and polling APIs request
 * TmxNetworkRequestQueue directly and so share it too.
 */
@ExternalDefinition("com.dranotix.tickets.network")
public fun Module.defineComTicketmasterTicketsNetworkTmxNetworkRequestQueue(): KoinDefinition<*> =
	single { _ -> TmxNetworkRequestQueue(get<Context>()) } binds(arrayOf(RequestQueue.RequestFinishedListener::class, IQueueNetworkRequests::class))
/**
 * Pending-assigns cache kept as a single. Every consumer that resolves PendingAssignsCache
 * receives this same instance, even when the consumer is itself a factory that is rebuilt on each
 * lookup.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.cache")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonCachePendingAssignsCacheImpl(): KoinDefinition<*> =
	single { _ -> PendingAssignsCacheImpl() } bind(PendingAssignsCache::class)

/**
 * Sender-flow navigation manager, kept as a single. Every screen or view model that resolves
 * AssignSenderNavigationManager is handed one shared instance instead of its own copy.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.navigation")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderNavigationAssignSenderNavigationManagerImpl(): KoinDefinition<*> =
	single { _ ->
		AssignSenderNavigationManagerImpl()
	} bind(AssignSenderNavigationManager::class)

/**
 * TransferRequestManagerImpl has no dependencies and is shared app-wide through the
 * TransferRequestManager binding. Two components resolving that type hold the same object.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.presentation")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderPresentationTransferRequestManagerImpl(): KoinDefinition<*> =
	single { _ ->
		TransferRequestManagerImpl()
	} bind(TransferRequestManager::class)

/**
 * Single invites cache. Both AcceptTicketRepositoryImpl and InvitesRepositoryImpl resolve
 * InvitesCache, so those repositories share one cache object even though each repository is
 * rebuilt on every lookup.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.common.cache")
public fun Module.defineComTicketmasterTicketsTransferInappCommonCacheInvitesCacheImpl(): KoinDefinition<*> =
	single { _ ->
		InvitesCacheImpl()
	} bind(InvitesCache::class)

/**
 * From here, definitions use factory, so each lookup builds a new object. The four get() calls
 * take their types from TmxEventListRepoImpl's constructor parameters, so changing a parameter
 * type changes what is looked up. A type with no definition fails only when the repository is
 * first resolved, for example through EventsManager or TmxEventListModel.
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
 * A fresh PostExecutionThreadImpl per lookup, exposed as PostExecutionThread. The
 * FlowUseCase-bound use cases below each receive their own instance alongside their repository.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.common.domain.executor")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignCommonDomainExecutorPostExecutionThreadImpl(): KoinDefinition<*> =
	factory { _ ->
		PostExecutionThreadImpl()
	} bind(PostExecutionThread::class)

/**
 * Country selector repository built from two dependencies whose types come from its constructor.
 * Each of the four country-code interactors resolves CountrySelectorRepository, so each interactor
 * gets a separate repository instance.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.data")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDataCountrySelectorRepositoryImpl(): KoinDefinition<*> =
	factory { _ ->
		CountrySelectorRepositoryImpl(
			get(),
			get(),
		)
	} bind(CountrySelectorRepository::class)

/**
 * DeviceCountry takes no arguments and is exposed as LocaleCountryResolver. A fresh object is made
 * every time either type is requested.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.locale")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorLocaleDeviceCountry(): KoinDefinition<*> =
	factory { _ ->
		DeviceCountry()
	} bind(LocaleCountryResolver::class)

/**
 * Pending-assigns repository rebuilt per lookup from two inferred dependencies. GetPendingAssigns
 * resolves it through PendingAssignsRepository. Both the toast view model and the list view model
 * get their own GetPendingAssigns and therefore their own repository.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.data")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonDataPendingAssignsRepositoryImpl(): KoinDefinition<*> =
	factory { _ ->
		PendingAssignsRepositoryImpl(
			get(),
			get(),
		)
	} bind(PendingAssignsRepository::class)

/**
 * Network source for pending assigns, built on PendingAssignsService. No definition here provides
 * that service, so a module loaded alongside this one must register it. Otherwise the lookup fails
 * at the moment this factory runs, not when the module is loaded.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.network")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonNetworkPendingAssignsNetworkImpl() = factory { _ -> PendingAssignsNetworkImpl(get<PendingAssignsService>()) } bind PendingAssignsNetwork::class

/**
 * Details repository, exposed as AssignDetailsRepository and built on AssignDetailsNetwork, which
 * resolves to the AssignDetailsNetworkImpl definition below. The chain is view model, then use
 * case, then repository, then network, then service.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.data")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDataAssignDetailsRepositoryImpl() = factory { _ -> AssignDetailsRepositoryImpl(get<AssignDetailsNetwork>()) } bind AssignDetailsRepository::class

/**
 * AcceptAssign takes the details repository and a PostExecutionThread and is also bound to
 * FlowUseCase. AssignDetailsViewModel asks for it by its concrete class, which is found through
 * the primary-type index rather than through the FlowUseCase binding.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDomainUsecasesAcceptAssign() = factory { _ -> AcceptAssign(get<AssignDetailsRepository>(), get<PostExecutionThread>()) } bind FlowUseCase::class

/**
 * Same shape as AcceptAssign. Both dependencies are factories, so every GetAssignDetails instance
 * comes with its own repository, network source and PostExecutionThread.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDomainUsecasesGetAssignDetails() = factory { _ -> GetAssignDetails(get<AssignDetailsRepository>(), get<PostExecutionThread>()) } bind FlowUseCase::class

/**
 * Details network built on AssignDetailsService and the PSDKBridge single, which is the
 * PSDKBridgeImpl created from the Context, TokenManager and UserInfoManager. AssignDetailsService
 * has no definition here and must be registered by another loaded module.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.network")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsNetworkAssignDetailsNetworkImpl() = factory { _ -> AssignDetailsNetworkImpl(get<AssignDetailsService>(), get<PSDKBridge>()) } bind AssignDetailsNetwork::class

/**
 * The sender cache is a factory, but TicketsSource, AssignSource and ContactsSource are all
 * singles. Every AssignSenderCacheImpl therefore wraps the same three sources, and any state they
 * hold is shared by all cache instances. The argument order must match the constructor.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.cache")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheAssignSenderCacheImpl() = factory { _ -> AssignSenderCacheImpl(get<TicketsSource>(), get<AssignSource>(), get<ContactsSource>()) } bind AssignSenderCache::class

/**
 * Contacts preferences manager, rebuilt per lookup from the Context and a CurrentUserRepository.
 * That repository is itself a new factory-built wrapper over the PSDKBridge single.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesContactContactsPrefsManagerImpl() = factory { _ -> ContactsPrefsManagerImpl(get<Context>(), get<CurrentUserRepository>()) } bind ContactsPrefsManager::class

/**
 * Contacts picker built only from the Context and exposed as AssignSenderContactsPicker, the type
 * AssignSenderRepositoryImpl asks for as its third argument.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.contactspicker")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderContactspickerAssignSenderContactsPickerImpl() = factory { _ -> AssignSenderContactsPickerImpl(get<Context>()) } bind AssignSenderContactsPicker::class

/**
 * Two-step form of factory plus bind for EditOwnerTicketsUseCase. The definition is created first,
 * then FlowUseCase is added as a secondary type, which behaves the same as writing factory { }
 * bind FlowUseCase::class.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesEditOwnerTicketsUseCase(): KoinDefinition<*> {
	// The fully qualified type arguments name the same classes as the imports. The lookups
	// therefore hit the AssignSenderRepository and PostExecutionThread bindings, both factories,
	// giving this use case private instances of each.
	val definition = factory { _ ->
EditOwnerTicketsUseCase(
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>(),
	get<com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread>(),
	)
}
	// bind adds FlowUseCase to the definition's secondary types and returns the same definition.
	// Without it, only EditOwnerTicketsUseCase itself would be indexed.
	return definition.bind(com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase::class)
}

/**
 * AssignSenderRepositoryImpl joins cache, network and contacts picker, each resolved through its
 * data-source interface. Those resolve to AssignSenderCacheImpl, AssignSenderNetworkImpl and
 * AssignSenderContactsPickerImpl. Each use case instance gets its own repository, while the state
 * underneath lives in the singleton sources.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.data")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDataAssignSenderRepositoryImpl(): KoinDefinition<*> {
	val definition = factory { _ ->
AssignSenderRepositoryImpl(
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderCache>(),
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderNetwork>(),
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderContactsPicker>(),
	)
}
	// Binding the domain interface is what lets the many get<AssignSenderRepository>() calls in
	// the use case definitions find this factory. The Impl class alone would not satisfy a lookup
	// by the interface.
	return definition.bind(com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository::class)
}

/**
 * Bulk-cancel use case, built like EditOwnerTicketsUseCase and likewise indexed under FlowUseCase.
 * AssignSenderViewModel receives it as its second-to-last constructor argument.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesBulkCancelUseCase(): KoinDefinition<*> {
	val definition = factory { _ ->
BulkCancelUseCase(
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>(),
	get<com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread>(),
	)
}
	return definition.bind(com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase::class)
}

/**
 * Edit-assignee use case with its own repository and PostExecutionThread, also indexed under
 * FlowUseCase. The sender view model looks it up by its concrete class.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesEditAssigneeUseCase(): KoinDefinition<*> {
	val definition = factory { _ ->
EditAssigneeUseCase(
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>(),
	get<com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread>(),
	)
}
	return definition.bind(com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase::class)
}

/**
 * Edit-contact use case built the same way. A new repository, and with it a new
 * AssignSenderCacheImpl over the shared sources, is created per instance.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesEditContactUseCase(): KoinDefinition<*> {
	val definition = factory { _ ->
EditContactUseCase(
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>(),
	get<com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread>(),
	)
}
	return definition.bind(com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase::class)
}

/**
 * Delete-assignee use case, again a repository plus PostExecutionThread pair, added to FlowUseCase
 * as a secondary type.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesDeleteAssigneeUseCase(): KoinDefinition<*> {
	val definition = factory { _ ->
DeleteAssigneeUseCase(
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>(),
	get<com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread>(),
	)
}
	return definition.bind(com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase::class)
}

/**
 * Confirm-assignee use case with the same two factory dependencies and FlowUseCase binding.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesConfirmAssigneeUseCase(): KoinDefinition<*> {
	val definition = factory { _ ->
ConfirmAssigneeUseCase(
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>(),
	get<com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread>(),
	)
}
	return definition.bind(com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase::class)
}

/**
 * Confirm-owner-tickets use case, the last of the two-step FlowUseCase definitions. The ones that
 * follow are assembled directly from Koin's definition classes.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesConfirmOwnerTicketsUseCase(): KoinDefinition<*> {
	val definition = factory { _ ->
ConfirmOwnerTicketsUseCase(
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>(),
	get<com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread>(),
	)
}
	return definition.bind(com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase::class)
}

/**
 * Hand-built equivalent of factory { } bind FlowUseCase. BeanDefinition receives the root scope
 * qualifier, the primary class, a null qualifier, the builder lambda, Kind.Factory and an empty
 * secondary-type list. FactoryInstanceFactory makes a new instance per lookup, indexPrimaryType
 * registers it under ResetOwnerTicketsUseCase, and bind then adds FlowUseCase. Skipping
 * indexPrimaryType would leave the definition unreachable by its own class.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesResetOwnerTicketsUseCase`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, ResetOwnerTicketsUseCase::class, null, { _ -> ResetOwnerTicketsUseCase(get<AssignSenderRepository>(),get<PostExecutionThread>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(FlowUseCase::class) }

/**
 * Same hand-built pattern for the sender network, exposed as AssignSenderNetwork.
 * AssignSenderService must be registered in a module loaded alongside this one, since no
 * definition here provides it.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.network")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderNetworkAssignSenderNetworkImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AssignSenderNetworkImpl::class, null, { _ -> AssignSenderNetworkImpl(get<AssignSenderService>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(AssignSenderNetwork::class) }

/**
 * CMS module repository over CMSModuleRemoteDataSource, which must also be registered elsewhere.
 * FetchCMSModuleRemoteUseCase resolves this repository through CMSModuleRepository.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.cmsmodules.data")
fun Module.`defineComTicketmasterTicketsNewarchitectureCmsmodulesDataCMSModuleRepositoryImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, CMSModuleRepositoryImpl::class, null, { _ -> CMSModuleRepositoryImpl(get<CMSModuleRemoteDataSource>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(CMSModuleRepository::class) }

/**
 * Promo counterpart, fed by CMSPromoModuleRemoteDataSource and consumed as the second argument of
 * FetchCMSModuleRemoteUseCase.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.cmsmodules.data")
fun Module.`defineComTicketmasterTicketsNewarchitectureCmsmodulesDataCMSPromoModuleRepositoryImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, CMSPromoModuleRepositoryImpl::class, null, { _ -> CMSPromoModuleRepositoryImpl(get<CMSPromoModuleRemoteDataSource>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(CMSPromoModuleRepository::class) }

/**
 * Accept-ticket repository. The API is a new AcceptTicketApiImpl per lookup, while InvitesCache is
 * the shared single. AcceptTicket and SubscribeAcceptTicket hold different repository instances
 * yet reach one cache.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.acceptticket.data")
fun Module.`defineComTicketmasterTicketsTransferInappAcceptticketDataAcceptTicketRepositoryImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AcceptTicketRepositoryImpl::class, null, { _ -> AcceptTicketRepositoryImpl(get<AcceptTicketApi>(),get<InvitesCache>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(AcceptTicketRepository::class) }

/**
 * Accept-ticket API built on the queue single, requested by its concrete class, plus the
 * UserInfoManager and TokenManager singles. The argument order of queue, user info, token must
 * match the constructor.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.acceptticket.remote")
fun Module.`defineComTicketmasterTicketsTransferInappAcceptticketRemoteAcceptTicketApiImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, AcceptTicketApiImpl::class, null, { _ -> AcceptTicketApiImpl(get<TmxNetworkRequestQueue>(),get<UserInfoManager>(),get<TokenManager>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(AcceptTicketApi::class) }

/**
 * Event-details repository over EventDetailsRemote, which resolves to the EventDetailsApi
 * definition just below.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.details.data.repository")
fun Module.`defineComTicketmasterTicketsTransferInappDetailsDataRepositoryEventDetailsRepositoryImpl`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EventDetailsRepositoryImpl::class, null, { _ -> EventDetailsRepositoryImpl(get<EventDetailsRemote>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(EventDetailsRepository::class) }

/**
 * EventDetailsApi is its own primary type and is exposed as EventDetailsRemote. It needs the
 * Context in addition to the queue, user-info and token singles it shares with the other transfer
 * APIs.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.details.remote")
fun Module.`defineComTicketmasterTicketsTransferInappDetailsRemoteEventDetailsApi`(): KoinDefinition<*> { val moduleDef = FactoryInstanceFactory(BeanDefinition(ScopeRegistry.rootScopeQualifier, EventDetailsApi::class, null, { _ -> EventDetailsApi(get<Context>(),get<TmxNetworkRequestQueue>(),get<UserInfoManager>(),get<TokenManager>()) }, Kind.Factory, emptyList())); indexPrimaryType(moduleDef); return KoinDefinition(this, moduleDef).bind(EventDetailsRemote::class) }

/**
 * factory<InvitesRepositoryImpl> fixes the primary type explicitly. InvitesRemote resolves to
 * InvitesApi, and InvitesCache resolves to the shared single. GetInvites, RemoveInvite and
 * AreInvitesBeingAccepted each get their own repository but the same cache.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.invites.data")
fun Module.`defineComTicketmasterTicketsTransferInappInvitesDataInvitesRepositoryImpl`(): KoinDefinition<*> =
    factory<InvitesRepositoryImpl> { _ ->
        InvitesRepositoryImpl(
          get<InvitesRemote>(),
          get<InvitesCache>(),
        )
    } bind InvitesRepository::class

/**
 * InvitesApi takes only the user-info and token singles, with no request queue, unlike the
 * accept-ticket and polling APIs.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.invites.remote.api")
fun Module.`defineComTicketmasterTicketsTransferInappInvitesRemoteApiInvitesApi`(): KoinDefinition<*> =
    factory<InvitesApi> { _ ->
        InvitesApi(
          get<UserInfoManager>(),
          get<TokenManager>(),
        )
    } bind InvitesRemote::class

/**
 * Polling API over the queue, user-info and token singles, exposed as TransferPollingApi. That is
 * the type TransferPollingRepository asks for.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.polling")
fun Module.`defineComTicketmasterTicketsTransferInappPollingTransferPollingApiImpl`(): KoinDefinition<*> =
    factory<TransferPollingApiImpl> { _ ->
        TransferPollingApiImpl(
          get<TmxNetworkRequestQueue>(),
          get<UserInfoManager>(),
          get<TokenManager>(),
        )
    } bind TransferPollingApi::class

/**
 * viewModel from the androidx Koin DSL registers the widget add-on view model under its own class
 * only, with no secondary type. Its one dependency is the UserInfoManager single.
 */
@ExternalDefinition("com.dranotix.tickets.event_tickets")
fun Module.`defineComTicketmasterTicketsEvent_ticketsRoktWidgetAddOnViewModel`(): KoinDefinition<*> =
    viewModel<RoktWidgetAddOnViewModel> { _ ->
        RoktWidgetAddOnViewModel(
          get<UserInfoManager>(),
        )
    }

/**
 * The tickets pager view model gets the ConfigManager single and a new
 * FetchCMSModuleRemoteUseCase. That use case in turn brings two fresh CMS repositories.
 */
@ExternalDefinition("com.dranotix.tickets.event_tickets")
fun Module.`defineComTicketmasterTicketsEvent_ticketsTicketsPagerViewModel`(): KoinDefinition<*> =
    viewModel<TicketsPagerViewModel> { _ ->
        TicketsPagerViewModel(
          get<ConfigManager>(),
          get<FetchCMSModuleRemoteUseCase>(),
        )
    }

/**
 * Events list view model with nine dependencies in constructor order. TmxListDataStorage must be
 * registered by another loaded module. Each invite interactor resolves its own InvitesRepository,
 * so one view model holds three invite repositories that share the invites cache single.
 * AcceptTicket and SubscribeAcceptTicket likewise hold separate accept-ticket repositories over
 * that same cache.
 */
@ExternalDefinition("com.dranotix.tickets.eventlist")
fun Module.`defineComTicketmasterTicketsEventlistEventsViewModel`(): KoinDefinition<*> =
    viewModel<EventsViewModel> { _ ->
        EventsViewModel(
          get<TmxEventListModel>(),
          get<TmxListDataStorage>(),
          get<GetInvites>(),
          get<RemoveInvite>(),
          get<AreInvitesBeingAccepted>(),
          get<GetEventDetails>(),
          get<AcceptTicket>(),
          get<SubscribeAcceptTicket>(),
          get<ConfigManager>(),
        )
    }

/**
 * Account manager view model. All three dependencies are singles, so it receives the same token
 * manager, logo helper and user-info instances as every other consumer.
 */
@ExternalDefinition("com.dranotix.tickets.eventlist.viewmodels")
fun Module.`defineComTicketmasterTicketsEventlistViewmodelsAccountManagerViewModel`(): KoinDefinition<*> =
    viewModel<AccountManagerViewModel> { _ ->
        AccountManagerViewModel(
          get<TokenManager>(),
          get<BrandLogoHelper>(),
          get<UserInfoManager>(),
        )
    }

/**
 * Pending-tickets toast view model taking both the pending-assigns use case and the invites use
 * case. Each brings its own repository, while the caches behind them are shared singles.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.banner.presentation")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingBannerPresentationPendingTicketsToastViewModel`(): KoinDefinition<*> =
    viewModel<PendingTicketsToastViewModel> { _ ->
        PendingTicketsToastViewModel(
          get<GetPendingAssigns>(),
          get<GetInvites>(),
        )
    }

// Koin definitions that register the assign feature's view models as root-scope factories
// for the recipient and sender screens.

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsPresentationAssignDetailsViewModel(): KoinDefinition<*> {
	// Lower-level form of a factory definition. A new AssignDetailsViewModel is created on every
	// lookup, with no qualifier and no secondary types, from the two details use cases and the
	// ConfigManager single.
	val def = BeanDefinition<AssignDetailsViewModel>(ScopeRegistry.rootScopeQualifier, AssignDetailsViewModel::class, null, { _ -> AssignDetailsViewModel(get<GetAssignDetails>(), get<AcceptAssign>(), get<ConfigManager>()) }, Kind.Factory, emptyList())
	// FactoryInstanceFactory is the holder for Kind.Factory and builds on every call.
	// SingleInstanceFactory would instead keep the first instance.
	val factory: InstanceFactory<AssignDetailsViewModel> = FactoryInstanceFactory(def)
	// Registers the factory under AssignDetailsViewModel. Without this call the KoinDefinition
	// would exist, but a lookup by that class would find nothing.
	indexPrimaryType(factory)
	// No bind follows, so only the primary type resolves this view model.
	return KoinDefinition(module = this, factory = factory)
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.list.presentation")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingListPresentationPendingAssignsViewModel(): KoinDefinition<*> {
	// Pending-assigns list view model built the same way from one GetPendingAssigns, which brings
	// its own pending-assigns repository.
	val def = BeanDefinition<PendingAssignsViewModel>(ScopeRegistry.rootScopeQualifier, PendingAssignsViewModel::class, null, { _ -> PendingAssignsViewModel(get<GetPendingAssigns>()) }, Kind.Factory, emptyList())
	val factory: InstanceFactory<PendingAssignsViewModel> = FactoryInstanceFactory(def)
	indexPrimaryType(factory)
	return KoinDefinition(module = this, factory = factory)
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.presentation")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderPresentationAssignSenderViewModel(): KoinDefinition<*> {
	// The sender view model takes the sender use cases, ContactValidator and the four country-code
	// interactors, in exactly the constructor's order. Each new view model therefore builds its
	// own use cases and repositories, and shared state comes from the singleton sources behind
	// AssignSenderCacheImpl. ContactValidator must be registered by another loaded module, since
	// no definition here provides it.
	val def = BeanDefinition<AssignSenderViewModel>(ScopeRegistry.rootScopeQualifier, AssignSenderViewModel::class, null, { _ -> AssignSenderViewModel(get<GetAllTicketsUseCase>(), get<SelectOwnerTicketUseCase>(), get<GetTicketsForOwnerDependantsUseCase>(), get<UnselectOwnerTicketUseCase>(), get<ConfirmOwnerTicketsUseCase>(), get<EditOwnerTicketsUseCase>(), get<ResetOwnerTicketsUseCase>(), get<SelectAssigneeTicketUseCase>(), get<UnselectAssigneeTicketUseCase>(), get<GetTicketsForAssigneeUseCase>(), get<GetAvailableAndConfirmedTicketsForAssignee>(), get<ContactValidator>(), get<GetRecentContactsUseCase>(), get<SelectContactUseCase>(), get<GetTicketsForAssigneeDependants>(), get<UnselectContactUseCase>(), get<ConfirmAssigneeUseCase>(), get<EditAssigneeUseCase>(), get<DeleteAssigneeUseCase>(), get<AreAllTicketsAssigned>(), get<CanDeleteOwnerTicketsUseCase>(), get<CanLaunchTransferFlowFromStep1UseCase>(), get<CanLaunchTransferFlowFromStep3UseCase>(), get<GetCurrentStepUseCase>(), get<SaveNewContactUseCase>(), get<EditContactUseCase>(), get<GetOwnerTicketUseCase>(), get<GetOwnerDependantsUseCase>(), get<AbortAssignUseCase>(), get<GetAcceptTicketsMessageUseCase>(), get<GetTransferSentMessageUseCase>(), get<GetTicketsCancelledMessageUseCase>(), get<StoreEventUseCase>(), get<SetAssignInProgressUseCase>(), get<GetEventUseCase>(), get<GetCountryCodeByCurrentPhoneRegionUseCase>(), get<GetCountryCodeByPhoneNumberUseCase>(), get<GetPhoneNumberWithoutCountryCode>(), get<GetCountryCodeOptionsUseCase>(), get<GetContactDetailsUseCase>(), get<GetTicketsForOwnerEdition>(), get<GetTicketsForAssigneeEditionUseCase>(), get<GetConfirmedTicketsForStep3UseCase>(), get<BulkCancelUseCase>(), get<GetAssigneeInProgressContactUseCase>()) }, Kind.Factory, emptyList())
	val factory: InstanceFactory<AssignSenderViewModel> = FactoryInstanceFactory(def)
	indexPrimaryType(factory)
	return KoinDefinition(module = this, factory = factory)
}

@ExternalDefinition("com.dranotix.tickets.transfer.inapp.details.presentation")
public fun Module.defineComTicketmasterTicketsTransferInappDetailsPresentationEventDetailsViewModel():
    KoinDefinition<EventDetailsViewModel> {
  // This viewModel call is typed KoinDefinition<EventDetailsViewModel> rather than a star
  // projection. AcceptTicket is resolved into a local first and then passed to the constructor,
  // which is equivalent to passing get() inline.
  return viewModel { _ ->
        val resolve = get<AcceptTicket>()
        EventDetailsViewModel(resolve)
      }
}

@ExternalDefinition("com.dranotix.tickets.transfer.inapp.polling.accept")
public fun Module.defineComTicketmasterTicketsTransferInappPollingAcceptAcceptTransferPollingViewModel():
    KoinDefinition<AcceptTransferPollingViewModel> {
  // Same pattern for the accept-transfer polling view model, fed by a new
  // TransferPollingRepository over the polling API.
  return viewModel { _ ->
        val resolve = get<TransferPollingRepository>()
        AcceptTransferPollingViewModel(resolve)
      }
}

/**
 * Because this is a getter, each read runs module { } again and returns a new Module holding new
 * definition objects.
 */
public val _defaultModule: Module
  get() = module {
    // Singles here are not created at start and factories build on demand, so this call order does
    // not decide construction order. For example, ConfigManager is created only when TokenManager
    // or another consumer first resolves it.
    defineComTicketmasterTicketsAssignPSDKBridgeImpl()
    defineComTicketmasterTicketsEvent_ticketsAddtowalletsheetAddToWalletSheetPropsImpl()
    defineComTicketmasterTicketsEventanalyticTmxProxyAnalyticsApi()
    defineComTicketmasterTicketsEventlistTmxTicketsPrefetcher()
    defineComTicketmasterTicketsLoginConfigManager()
    // TMLoginApi is declared with createdAtStart = false, so, like the other singles in this list,
    // it waits for its first lookup.
    defineComTicketmasterTicketsLoginTMLoginApi()
    defineComTicketmasterTicketsLoginTokenManager()
    defineComTicketmasterTicketsLoginUserInfoManager()
    defineComTicketmasterTicketsLoginConfigTmxLoginConfigManager()
    defineComTicketmasterTicketsNetworkTmxNetworkRequestQueue()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDataSourcesSupportedCountriesSource()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonCachePendingAssignsCacheImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesAssignSource()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesTicketsSource()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesContactContactsSource()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderNavigationAssignSenderNavigationManagerImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderPresentationTransferRequestManagerImpl()
    defineComTicketmasterTicketsTransferInappCommonCacheInvitesCacheImpl()
    defineComTicketmasterTicketsUtilBrandLogoHelper()
    defineComTicketmasterTicketsEventsManager()
    defineComTicketmasterTicketsEventlistTmxEventListModel()
    defineComTicketmasterTicketsEventlistTmxEventListRepoImpl()
    defineComTicketmasterTicketsNetworkMonitoringNetworkConnectivityManager()
    defineComTicketmasterTicketsNewarchitectureAssignCommonDomainExecutorPostExecutionThreadImpl()
    defineComTicketmasterTicketsNewarchitectureAssignCommonPsdkbridgeCurrentUserRepository()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDataCountrySelectorRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeByCurrentPhoneRegionUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeByPhoneNumberUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeOptionsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetPhoneNumberWithoutCountryCode()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorLocaleDeviceCountry()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonDataPendingAssignsRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonDomainUsecasesGetPendingAssigns()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonNetworkPendingAssignsNetworkImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDataAssignDetailsRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDomainUsecasesAcceptAssign()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsDomainUsecasesGetAssignDetails()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsNetworkAssignDetailsNetworkImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheAssignSenderCacheImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesContactContactsPrefsManagerImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderContactspickerAssignSenderContactsPickerImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDataAssignSenderRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesAbortAssignUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesAreAllTicketsAssigned()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesBulkCancelUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanDeleteOwnerTicketsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanLaunchTransferFlowFromStep1UseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanLaunchTransferFlowFromStep3UseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesConfirmAssigneeUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesConfirmOwnerTicketsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesDeleteAssigneeUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesEditAssigneeUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesEditContactUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesEditOwnerTicketsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAcceptTicketsMessageUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAllTicketsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAssigneeInProgressContactUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAvailableAndConfirmedTicketsForAssignee()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetConfirmedTicketsForStep3UseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetContactDetailsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetCurrentStepUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetEventUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetOwnerDependantsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetOwnerTicketUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetRecentContactsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsCancelledMessageUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForAssigneeDependants()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForAssigneeEditionUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForAssigneeUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForOwnerDependantsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForOwnerEdition()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTransferSentMessageUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesResetOwnerTicketsUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSaveNewContactUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSelectAssigneeTicketUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSelectContactUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSelectOwnerTicketUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSetAssignInProgressUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesStoreEventUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesUnselectAssigneeTicketUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesUnselectContactUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesUnselectOwnerTicketUseCase()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderNetworkAssignSenderNetworkImpl()
    defineComTicketmasterTicketsNewarchitectureCmsmodulesDataCMSModuleRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureCmsmodulesDataCMSPromoModuleRepositoryImpl()
    defineComTicketmasterTicketsNewarchitectureCmsmodulesDomainFetchCMSModuleRemoteUseCase()
    defineComTicketmasterTicketsNewarchitectureCmsmodulesUiCMSNavigation()
    defineComTicketmasterTicketsTransferInappAcceptticketDataAcceptTicketRepositoryImpl()
    defineComTicketmasterTicketsTransferInappAcceptticketDomainInteractorsAcceptTicket()
    defineComTicketmasterTicketsTransferInappAcceptticketDomainInteractorsSubscribeAcceptTicket()
    defineComTicketmasterTicketsTransferInappAcceptticketRemoteAcceptTicketApiImpl()
    defineComTicketmasterTicketsTransferInappDetailsDataRepositoryEventDetailsRepositoryImpl()
    defineComTicketmasterTicketsTransferInappDetailsDomainInteractorsGetEventDetails()
    defineComTicketmasterTicketsTransferInappDetailsRemoteEventDetailsApi()
    defineComTicketmasterTicketsTransferInappInvitesDataInvitesRepositoryImpl()
    defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsAreInvitesBeingAccepted()
    defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsGetInvites()
    defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsRemoveInvite()
    defineComTicketmasterTicketsTransferInappInvitesRemoteApiInvitesApi()
    defineComTicketmasterTicketsTransferInappPollingTransferPollingApiImpl()
    defineComTicketmasterTicketsTransferInappPollingTransferPollingRepository()
    defineComTicketmasterTicketsEvent_ticketsRoktWidgetAddOnViewModel()
    defineComTicketmasterTicketsEvent_ticketsTicketsPagerViewModel()
    defineComTicketmasterTicketsEventlistEventsViewModel()
    defineComTicketmasterTicketsEventlistViewmodelsAccountManagerViewModel()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingBannerPresentationPendingTicketsToastViewModel()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsPresentationAssignDetailsViewModel()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingListPresentationPendingAssignsViewModel()
    defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderPresentationAssignSenderViewModel()
    defineComTicketmasterTicketsTransferInappDetailsPresentationEventDetailsViewModel()
    defineComTicketmasterTicketsTransferInappPollingAcceptAcceptTransferPollingViewModel()
  }

/**
 * Public alias that reads _defaultModule, so each access also builds a fresh Module.
 */
public val defaultModule: Module
  get() = _defaultModule

/**
 * Loads defaultModule into this KoinApplication and returns it for chaining. Many definitions call
 * get<Context>() and none here provides Context, so the application must register one too; on
 * Android, androidContext does this.
 */
public fun KoinApplication.defaultModule(): KoinApplication = modules(defaultModule)

/**
 * TMLoginApi single built from the Context and the TokenManager single. Its explicit
 * createdAtStart = false keeps it lazy, matching the default.
 */
@ExternalDefinition("com.dranotix.tickets.login")
public fun Module.defineComTicketmasterTicketsLoginTMLoginApi(): KoinDefinition<TMLoginApi> {
  return single<TMLoginApi>(createdAtStart = false) { _ ->
      val resolve = get<Context>()
      val resolve2 = get<TokenManager>()
      TMLoginApi(resolve, resolve2)
      }
}

/**
 * TokenManager single. Its first lookup also builds ConfigManager, BrandLogoHelper and the
 * analytics single if they do not exist yet. The lambda ignores its parameters argument.
 */
@ExternalDefinition("com.dranotix.tickets.login")
public fun Module.defineComTicketmasterTicketsLoginTokenManager(): KoinDefinition<TokenManager> = single<
      TokenManager>() {
      TokenManager(
        get<Context>(),
        get<ConfigManager>()
      )
   }

/**
 * Login configuration single built only from the Context.
 */
@ExternalDefinition("com.dranotix.tickets.login.config")
public fun Module.defineComTicketmasterTicketsLoginConfigTmxLoginConfigManager(): KoinDefinition<TmxLoginConfigManager>
      = single<TmxLoginConfigManager>() {
      TmxLoginConfigManager(
        get<Context>()
      )
   }

/**
 * SupportedCountriesSource takes no constructor arguments and is a single, so any consumer
 * resolving it shares one instance for the life of the Koin application.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.sources")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDataSourcesSupportedCountriesSource():
      KoinDefinition<SupportedCountriesSource> = single<SupportedCountriesSource>() {
      SupportedCountriesSource(
        
      )
   }

/**
 * AssignSource and TicketsSource are dependency-free singles that back every
 * AssignSenderCacheImpl. Whatever state they hold outlives any single sender view model, use case
 * or repository instance.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesAssignSource():
      KoinDefinition<AssignSource> = single<AssignSource>() {
      AssignSource(
        
      )
   }

/**
 * Same as AssignSource: one TicketsSource shared by every sender cache.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesTicketsSource():
      KoinDefinition<TicketsSource> = single<TicketsSource>() {
      TicketsSource(
        
      )
   }

/**
 * ContactsSource is a single whose two dependencies are factories. The CurrentUserRepository and
 * ContactsPrefsManager it receives at first resolution stay with it for the life of the Koin
 * application, and later factory instances are not seen by it.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.cache.sources.contact")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderCacheSourcesContactContactsSource():
      KoinDefinition<ContactsSource> = single<ContactsSource>() {
      ContactsSource(
        get<CurrentUserRepository>(),
        get<ContactsPrefsManager>()
      )
   }

/**
 * BrandLogoHelper single from the Context, shared by ConfigManager and AccountManagerViewModel.
 */
@ExternalDefinition("com.dranotix.tickets.util")
public fun Module.defineComTicketmasterTicketsUtilBrandLogoHelper(): KoinDefinition<BrandLogoHelper>
      = single<BrandLogoHelper>() {
      BrandLogoHelper(
        get<Context>()
      )
   }

/**
 * EventsManager is a factory over TmxEventListRepo, which resolves to a new TmxEventListRepoImpl
 * on each lookup.
 */
@ExternalDefinition("com.dranotix.tickets")
public fun Module.defineComTicketmasterTicketsEventsManager(): KoinDefinition<EventsManager> = factory<
      EventsManager>() {
      EventsManager(
        get<TmxEventListRepo>()
      )
   }

/**
 * TmxEventListModel is a factory, so each EventsViewModel gets its own model and repository. The
 * Context, user-info, config and prefetcher objects are shared. The argument order must match the
 * constructor.
 */
@ExternalDefinition("com.dranotix.tickets.eventlist")
public fun Module.defineComTicketmasterTicketsEventlistTmxEventListModel(): KoinDefinition<TmxEventListModel>
      = factory<TmxEventListModel>() {
      TmxEventListModel(
        get<Context>(),
        get<TmxEventListRepo>(),
        get<UserInfoManager>(),
        get<ConfigManager>(),
        get<TmxTicketsPrefetcher>()
      )
   }

/**
 * A new NetworkConnectivityManager per lookup, built from the Context.
 */
@ExternalDefinition("com.dranotix.tickets.network.monitoring")
public fun Module.defineComTicketmasterTicketsNetworkMonitoringNetworkConnectivityManager():
      KoinDefinition<NetworkConnectivityManager> = factory<NetworkConnectivityManager>() {
      NetworkConnectivityManager(
        get<Context>()
      )
   }

/**
 * CurrentUserRepository wraps the PSDKBridge single. A null qualifier means it is found by type
 * alone. Each lookup, such as those from ContactsPrefsManagerImpl and ContactsSource, gets a new
 * wrapper around the same bridge.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.common.psdkbridge")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignCommonPsdkbridgeCurrentUserRepository`(): KoinDefinition<*> {
    val def = factory<CurrentUserRepository>(qualifier = null) { _ -> CurrentUserRepository(get<PSDKBridge>()) }
    return def
}

/**
 * The four country-code interactors share one shape: each new interactor asks for
 * CountrySelectorRepository and receives a new CountrySelectorRepositoryImpl.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeByCurrentPhoneRegionUseCase`(): KoinDefinition<*> {
    val def = factory<GetCountryCodeByCurrentPhoneRegionUseCase>(qualifier = null) { _ ->
            GetCountryCodeByCurrentPhoneRegionUseCase(get<CountrySelectorRepository>())
        }
    return def
}

/**
 * Phone-number variant of the country-code lookup, resolved by AssignSenderViewModel by its
 * concrete class.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeByPhoneNumberUseCase`(): KoinDefinition<*> {
    val def = factory<GetCountryCodeByPhoneNumberUseCase>(qualifier = null) { _ ->
            GetCountryCodeByPhoneNumberUseCase(get<CountrySelectorRepository>())
        }
    return def
}

/**
 * Country-code options interactor, also over its own repository instance.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeOptionsUseCase`(): KoinDefinition<*> {
    val def = factory<GetCountryCodeOptionsUseCase>(qualifier = null) { _ ->
            GetCountryCodeOptionsUseCase(get<CountrySelectorRepository>())
        }
    return def
}

/**
 * Interactor that works on phone numbers without the country code, built the same way as the three
 * above.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetPhoneNumberWithoutCountryCode`(): KoinDefinition<*> {
    val def = factory<GetPhoneNumberWithoutCountryCode>(qualifier = null) { _ ->
            GetPhoneNumberWithoutCountryCode(get<CountrySelectorRepository>())
        }
    return def
}

/**
 * GetPendingAssigns over PendingAssignsRepository. Both the toast view model and the list view
 * model request it, and each gets its own instance.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonDomainUsecasesGetPendingAssigns`(): KoinDefinition<*> {
    val def = factory<GetPendingAssigns>(qualifier = null) { _ ->
            GetPendingAssigns(get<PendingAssignsRepository>())
        }
    return def
}

/**
 * Sender use cases from here on take only AssignSenderRepository. Unlike the FlowUseCase-bound
 * ones above, they get no PostExecutionThread and no secondary binding, so they resolve by their
 * own class only.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesAbortAssignUseCase`(): KoinDefinition<*> {
    val def = factory<AbortAssignUseCase>(qualifier = null) { _ ->
            AbortAssignUseCase(get<AssignSenderRepository>())
        }
    return def
}

/**
 * Use case that answers whether every ticket is assigned, again over a fresh repository per
 * instance.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesAreAllTicketsAssigned`(): KoinDefinition<*> {
    val def = factory<AreAllTicketsAssigned>(qualifier = null) { _ ->
            AreAllTicketsAssigned(get<AssignSenderRepository>())
        }
    return def
}

/**
 * Owner-ticket deletion check, built the same way.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanDeleteOwnerTicketsUseCase`(): KoinDefinition<*> {
    val def = factory<CanDeleteOwnerTicketsUseCase>(qualifier = null) { _ ->
            CanDeleteOwnerTicketsUseCase(get<AssignSenderRepository>())
        }
    return def
}

// Registers factory definitions for the sender's use cases in a Koin module; each
// instance is created on demand with the AssignSenderRepository resolved from the scope.

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanLaunchTransferFlowFromStep1UseCase`(): KoinDefinition<*> {
  // factory without a type argument takes its primary type from the lambda's return value, here
  // CanLaunchTransferFlowFromStep1UseCase. Changing the constructed class changes the registered
  // type.
  return factory {
    CanLaunchTransferFlowFromStep1UseCase(get<AssignSenderRepository>())
  }
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanLaunchTransferFlowFromStep3UseCase`(): KoinDefinition<*> {
  // Step-3 counterpart of the launch check, registered under its own class by inference.
  return factory {
    CanLaunchTransferFlowFromStep3UseCase(get<AssignSenderRepository>())
  }
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAcceptTicketsMessageUseCase`(): KoinDefinition<*> {
  return factory {
    GetAcceptTicketsMessageUseCase(get<AssignSenderRepository>())
  }
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAllTicketsUseCase`(): KoinDefinition<*> {
  // Use case for all tickets, passed as the sender view model's first constructor argument.
  return factory {
    GetAllTicketsUseCase(get<AssignSenderRepository>())
  }
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAssigneeInProgressContactUseCase`(): KoinDefinition<*> {
  return factory {
    GetAssigneeInProgressContactUseCase(get<AssignSenderRepository>())
  }
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetAvailableAndConfirmedTicketsForAssignee`(): KoinDefinition<*> {
  return factory {
    GetAvailableAndConfirmedTicketsForAssignee(get<AssignSenderRepository>())
  }
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetConfirmedTicketsForStep3UseCase`(): KoinDefinition<*> {
  return factory {
    GetConfirmedTicketsForStep3UseCase(get<AssignSenderRepository>())
  }
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetContactDetailsUseCase`(): KoinDefinition<*> {
  return factory {
    GetContactDetailsUseCase(get<AssignSenderRepository>())
  }
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetCurrentStepUseCase`(): KoinDefinition<*> {
  return factory {
    GetCurrentStepUseCase(get<AssignSenderRepository>())
  }
}

// Generated Koin factory definitions for the assign sender use cases.
// Each function builds one factory definition and registers it on the module.

@org.koin.meta.annotations.ExternalDefinition(definedIn="com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetEventUseCase (): org.koin.core.definition.KoinDefinition<*> {
	// The fully qualified names resolve to the same classes the imports name, so this registers
	// GetEventUseCase exactly as the short form would.
	val def = factory<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetEventUseCase> { _ -> com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetEventUseCase(get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>()) }
	return def
}

@org.koin.meta.annotations.ExternalDefinition(definedIn="com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetOwnerDependantsUseCase (): org.koin.core.definition.KoinDefinition<*> {
	val def = factory<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetOwnerDependantsUseCase> { _ -> com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetOwnerDependantsUseCase(get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>()) }
	return def
}

@org.koin.meta.annotations.ExternalDefinition(definedIn="com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetOwnerTicketUseCase (): org.koin.core.definition.KoinDefinition<*> {
	val def = factory<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetOwnerTicketUseCase> { _ -> com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetOwnerTicketUseCase(get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>()) }
	return def
}

@org.koin.meta.annotations.ExternalDefinition(definedIn="com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetRecentContactsUseCase (): org.koin.core.definition.KoinDefinition<*> {
	val def = factory<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetRecentContactsUseCase> { _ -> com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetRecentContactsUseCase(get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>()) }
	return def
}

@org.koin.meta.annotations.ExternalDefinition(definedIn="com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsCancelledMessageUseCase (): org.koin.core.definition.KoinDefinition<*> {
	val def = factory<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsCancelledMessageUseCase> { _ -> com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsCancelledMessageUseCase(get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>()) }
	return def
}

@org.koin.meta.annotations.ExternalDefinition(definedIn="com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForAssigneeDependants (): org.koin.core.definition.KoinDefinition<*> {
	val def = factory<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeDependants> { _ -> com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeDependants(get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>()) }
	return def
}

@org.koin.meta.annotations.ExternalDefinition(definedIn="com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForAssigneeEditionUseCase (): org.koin.core.definition.KoinDefinition<*> {
	val def = factory<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeEditionUseCase> { _ -> com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeEditionUseCase(get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>()) }
	return def
}

@org.koin.meta.annotations.ExternalDefinition(definedIn="com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForAssigneeUseCase (): org.koin.core.definition.KoinDefinition<*> {
	val def = factory<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeUseCase> { _ -> com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForAssigneeUseCase(get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>()) }
	return def
}

@org.koin.meta.annotations.ExternalDefinition(definedIn="com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForOwnerDependantsUseCase (): org.koin.core.definition.KoinDefinition<*> {
	val def = factory<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForOwnerDependantsUseCase> { _ -> com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForOwnerDependantsUseCase(get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>()) }
	return def
}

// Generated Koin definitions: one factory definition per assign sender use case,
// each built from AssignSenderRepository and indexed on its module.
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSetAssignInProgressUseCase`() = factory<SetAssignInProgressUseCase> { _ ->
    SetAssignInProgressUseCase(
        assignSenderRepository = get()
    )
}
/**
 * assignSenderRepository = get() infers the looked-up type from that constructor parameter.
 * Renaming the parameter breaks compilation here, and changing its type changes what Koin
 * resolves.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTransferSentMessageUseCase`() = factory<GetTransferSentMessageUseCase> { _ ->
    GetTransferSentMessageUseCase(
        assignSenderRepository = get()
    )
}
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForOwnerEdition`() = factory<GetTicketsForOwnerEdition> { _ ->
    GetTicketsForOwnerEdition(
        assignSenderRepository = get()
    )
}
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesUnselectContactUseCase`() = factory<UnselectContactUseCase> { _ ->
    UnselectContactUseCase(
        assignSenderRepository = get()
    )
}
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesStoreEventUseCase`() = factory<StoreEventUseCase> { _ ->
    StoreEventUseCase(
        assignSenderRepository = get()
    )
}
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSaveNewContactUseCase`() = factory<SaveNewContactUseCase> { _ ->
    SaveNewContactUseCase(
        assignSenderRepository = get()
    )
}
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesUnselectAssigneeTicketUseCase`() = factory<UnselectAssigneeTicketUseCase> { _ ->
    UnselectAssigneeTicketUseCase(
        assignSenderRepository = get()
    )
}
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSelectAssigneeTicketUseCase`() = factory<SelectAssigneeTicketUseCase> { _ ->
    SelectAssigneeTicketUseCase(
        assignSenderRepository = get()
    )
}
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSelectOwnerTicketUseCase`() = factory<SelectOwnerTicketUseCase> { _ ->
    SelectOwnerTicketUseCase(
        assignSenderRepository = get()
    )
}
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSelectContactUseCase`() = factory<SelectContactUseCase> { _ ->
    SelectContactUseCase(
        assignSenderRepository = get()
    )
}

/**
 * qualifier = null is the default. The primary type, UnselectOwnerTicketUseCase, comes from the
 * lambda's result.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesUnselectOwnerTicketUseCase(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> UnselectOwnerTicketUseCase(get<AssignSenderRepository>()) }

/**
 * FetchCMSModuleRemoteUseCase combines the standard and promo CMS repositories. Both are
 * factories, so every use case instance gets two new repositories.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.cmsmodules.domain")
fun Module.defineComTicketmasterTicketsNewarchitectureCmsmodulesDomainFetchCMSModuleRemoteUseCase(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> FetchCMSModuleRemoteUseCase(get<CMSModuleRepository>(), get<CMSPromoModuleRepository>()) }

/**
 * CMSNavigation needs only the Context and is rebuilt on every lookup.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.cmsmodules.ui")
fun Module.defineComTicketmasterTicketsNewarchitectureCmsmodulesUiCMSNavigation(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> CMSNavigation(get<Context>()) }

/**
 * AcceptTicket gets its own AcceptTicketRepositoryImpl per instance, over the shared InvitesCache
 * single.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappAcceptticketDomainInteractorsAcceptTicket(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> AcceptTicket(get<AcceptTicketRepository>()) }

/**
 * SubscribeAcceptTicket uses a separate accept-ticket repository from AcceptTicket, but both reach
 * the same invites cache.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappAcceptticketDomainInteractorsSubscribeAcceptTicket(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> SubscribeAcceptTicket(get<AcceptTicketRepository>()) }

/**
 * GetEventDetails is requested by EventsViewModel. The chain runs through
 * EventDetailsRepositoryImpl to EventDetailsApi and then to the shared request queue.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.details.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappDetailsDomainInteractorsGetEventDetails(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> GetEventDetails(get<EventDetailsRepository>()) }

/**
 * Invite interactor over its own InvitesRepositoryImpl, whose InvitesCache is the shared single.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.invites.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsAreInvitesBeingAccepted(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> AreInvitesBeingAccepted(get<InvitesRepository>()) }

/**
 * GetInvites is requested by both EventsViewModel and the toast view model, and each gets its own
 * repository.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.invites.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsGetInvites(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> GetInvites(get<InvitesRepository>()) }

/**
 * RemoveInvite is built the same way. Since the cache is shared, effects it has on that cache are
 * visible through the other invite interactors.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.invites.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsRemoveInvite(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> RemoveInvite(get<InvitesRepository>()) }

/**
 * TransferPollingRepository is registered under its concrete class only, which is the type
 * AcceptTransferPollingViewModel asks for.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.polling")
fun Module.defineComTicketmasterTicketsTransferInappPollingTransferPollingRepository(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> TransferPollingRepository(get<TransferPollingApi>()) }
