package org.koin.ksp.generated

import com.dranotix.tickets.datastore.TmxListDataStorage
import com.dranotix.tickets.event_tickets.RoktWidgetAddOnViewModel
import com.dranotix.tickets.event_tickets.TicketsPagerViewModel
import com.dranotix.tickets.eventlist.EventsViewModel
import com.dranotix.tickets.eventlist.TmxEventListModel
import com.dranotix.tickets.eventlist.viewmodels.AccountManagerViewModel
import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.login.TokenManager
import com.dranotix.tickets.login.UserInfoManager
import com.dranotix.tickets.network.TmxNetworkRequestQueue
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.banner.presentation.PendingTicketsToastViewModel
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.usecases.GetPendingAssigns
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.FetchCMSModuleRemoteUseCase
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.tickets.transfer.inapp.common.data.cache.InvitesCache
import com.dranotix.tickets.transfer.inapp.details.domain.interactors.GetEventDetails
import com.dranotix.tickets.transfer.inapp.invites.data.InvitesRepositoryImpl
import com.dranotix.tickets.transfer.inapp.invites.data.remote.InvitesRemote
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.AreInvitesBeingAccepted
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.RemoveInvite
import com.dranotix.tickets.transfer.inapp.invites.domain.repository.InvitesRepository
import com.dranotix.tickets.transfer.inapp.invites.remote.api.InvitesApi
import com.dranotix.tickets.transfer.inapp.polling.TransferPollingApi
import com.dranotix.tickets.transfer.inapp.polling.TransferPollingApiImpl
import com.dranotix.tickets.util.BrandLogoHelper
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.bind
import org.koin.meta.annotations.ExternalDefinition

/**
 * factory makes a new InvitesRepositoryImpl on every request. bind also registers it under
 * InvitesRepository, so callers that ask for the interface get this definition. The concrete type
 * stays resolvable as well.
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
 * This is the only definition here that supplies InvitesRemote for the repository above. Without
 * the bind, get<InvitesRemote>() would find no definition and fail when the repository is first
 * requested.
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
 * Bound to TransferPollingApi so consumers can depend on the interface. Each lookup builds a new
 * instance with its own reference to the request queue and managers.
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
 * viewModel keeps the instance in its owner's ViewModelStore, so it survives configuration changes
 * instead of being rebuilt on each lookup. Injection parameters are ignored.
 */
@ExternalDefinition("com.dranotix.tickets.event_tickets")
fun Module.`defineComTicketmasterTicketsEvent_ticketsRoktWidgetAddOnViewModel`(): KoinDefinition<*> =
    viewModel<RoktWidgetAddOnViewModel> { _ ->
        RoktWidgetAddOnViewModel(
          get<UserInfoManager>(),
        )
    }

@ExternalDefinition("com.dranotix.tickets.event_tickets")
fun Module.`defineComTicketmasterTicketsEvent_ticketsTicketsPagerViewModel`(): KoinDefinition<*> =
    viewModel<TicketsPagerViewModel> { _ ->
        TicketsPagerViewModel(
          get<ConfigManager>(),
          get<FetchCMSModuleRemoteUseCase>(),
        )
    }

/**
 * All nine dependencies are resolved by type when the view model is created. A missing definition
 * for any of them throws at that point, not when the module loads.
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
 * Uses the same GetInvites type as EventsViewModel, so both resolve through whichever definition
 * provides it.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.banner.presentation")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingBannerPresentationPendingTicketsToastViewModel`(): KoinDefinition<*> =
    viewModel<PendingTicketsToastViewModel> { _ ->
        PendingTicketsToastViewModel(
          get<GetPendingAssigns>(),
          get<GetInvites>(),
        )
    }
