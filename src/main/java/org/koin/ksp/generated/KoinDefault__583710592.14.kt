package org.koin.ksp.generated

import android.content.Context
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.UnselectOwnerTicketUseCase
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.CMSModuleRepository
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.CMSPromoModuleRepository
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.FetchCMSModuleRemoteUseCase
import com.dranotix.tickets.newarchitecture.cmsmodules.ui.CMSNavigation
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.AcceptTicket
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors.SubscribeAcceptTicket
import com.dranotix.tickets.transfer.inapp.acceptticket.domain.repository.AcceptTicketRepository
import com.dranotix.tickets.transfer.inapp.details.domain.interactors.GetEventDetails
import com.dranotix.tickets.transfer.inapp.details.domain.repository.EventDetailsRepository
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.AreInvitesBeingAccepted
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.GetInvites
import com.dranotix.tickets.transfer.inapp.invites.domain.interactors.RemoveInvite
import com.dranotix.tickets.transfer.inapp.invites.domain.repository.InvitesRepository
import com.dranotix.tickets.transfer.inapp.polling.TransferPollingApi
import com.dranotix.tickets.transfer.inapp.polling.TransferPollingRepository
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.meta.annotations.ExternalDefinition

/**
 * With qualifier = null, this binds by type alone, so a second unqualified definition of the same
 * type would clash.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesUnselectOwnerTicketUseCase(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> UnselectOwnerTicketUseCase(get<AssignSenderRepository>()) }

/**
 * Both repositories are resolved each time the use case is created. If either has no definition,
 * the lookup fails at that moment, not at module load.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.cmsmodules.domain")
fun Module.defineComTicketmasterTicketsNewarchitectureCmsmodulesDomainFetchCMSModuleRemoteUseCase(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> FetchCMSModuleRemoteUseCase(get<CMSModuleRepository>(), get<CMSPromoModuleRepository>()) }

/**
 * Needs a Context in the graph, such as one supplied through androidContext at startup, or
 * resolving CMSNavigation throws. A new CMSNavigation is built on every request.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.cmsmodules.ui")
fun Module.defineComTicketmasterTicketsNewarchitectureCmsmodulesUiCMSNavigation(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> CMSNavigation(get<Context>()) }

/**
 * AcceptTicket and SubscribeAcceptTicket receive the same AcceptTicketRepository instance only if
 * that repository is defined as a single.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappAcceptticketDomainInteractorsAcceptTicket(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> AcceptTicket(get<AcceptTicketRepository>()) }

@ExternalDefinition("com.dranotix.tickets.transfer.inapp.acceptticket.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappAcceptticketDomainInteractorsSubscribeAcceptTicket(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> SubscribeAcceptTicket(get<AcceptTicketRepository>()) }

@ExternalDefinition("com.dranotix.tickets.transfer.inapp.details.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappDetailsDomainInteractorsGetEventDetails(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> GetEventDetails(get<EventDetailsRepository>()) }

@ExternalDefinition("com.dranotix.tickets.transfer.inapp.invites.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsAreInvitesBeingAccepted(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> AreInvitesBeingAccepted(get<InvitesRepository>()) }

/**
 * The invite interactors here each take a fresh lookup of InvitesRepository per instance.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.invites.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsGetInvites(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> GetInvites(get<InvitesRepository>()) }

@ExternalDefinition("com.dranotix.tickets.transfer.inapp.invites.domain.interactors")
fun Module.defineComTicketmasterTicketsTransferInappInvitesDomainInteractorsRemoveInvite(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> RemoveInvite(get<InvitesRepository>()) }

/**
 * As a factory, each request builds a new TransferPollingRepository. Callers share polling state
 * only if the TransferPollingApi they get holds it.
 */
@ExternalDefinition("com.dranotix.tickets.transfer.inapp.polling")
fun Module.defineComTicketmasterTicketsTransferInappPollingTransferPollingRepository(): KoinDefinition<*> =
    factory(qualifier = null) { _ -> TransferPollingRepository(get<TransferPollingApi>()) }
