package org.koin.ksp.generated

import com.dranotix.tickets.login.ConfigManager
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeByCurrentPhoneRegionUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeByPhoneNumberUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeOptionsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetPhoneNumberWithoutCountryCode
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.usecases.GetPendingAssigns
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases.AcceptAssign
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.domain.usecases.GetAssignDetails
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation.AssignDetailsViewModel
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.list.presentation.PendingAssignsViewModel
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
import com.dranotix.tickets.newarchitecture.assign.features.sender.presentation.AssignSenderViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Kind
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.FactoryInstanceFactory
import org.koin.core.instance.InstanceFactory
import org.koin.core.module.Module
import org.koin.core.registry.ScopeRegistry
import org.koin.meta.annotations.ExternalDefinition

// Koin definitions that register the assign feature's view models as root-scope factories
// for the recipient and sender screens.

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.details.presentation")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingDetailsPresentationAssignDetailsViewModel(): KoinDefinition<*> {
	// Kind.Factory with a null qualifier in the root scope makes this the unqualified
	// AssignDetailsViewModel entry. The empty list means no secondary types, so it resolves only
	// by its own class. The `_ ->` lambda ignores caller-supplied parameters, so every input comes
	// from get() calls.
	val def = BeanDefinition<AssignDetailsViewModel>(ScopeRegistry.rootScopeQualifier, AssignDetailsViewModel::class, null, { _ -> AssignDetailsViewModel(get<GetAssignDetails>(), get<AcceptAssign>(), get<ConfigManager>()) }, Kind.Factory, emptyList())
	// FactoryInstanceFactory runs the definition lambda on every resolution. Two lookups therefore
	// yield two separate view models that share no state.
	val factory: InstanceFactory<AssignDetailsViewModel> = FactoryInstanceFactory(def)
	// Registers the factory under the key built from class, null qualifier and root scope. A
	// second unqualified AssignDetailsViewModel definition in the root scope would map to the same
	// key.
	indexPrimaryType(factory)
	// Returning the KoinDefinition lets the caller chain further options onto this same factory.
	// The definition is already indexed at this point.
	return KoinDefinition(module = this, factory = factory)
}

/**
 * The annotation carries the view model's package name. Keep it equal to the package of the class
 * this function defines.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.list.presentation")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingListPresentationPendingAssignsViewModel(): KoinDefinition<*> {
	// Only GetPendingAssigns is pulled from the container. Because of Kind.Factory, each request
	// builds a fresh PendingAssignsViewModel with a fresh lookup of that use case.
	val def = BeanDefinition<PendingAssignsViewModel>(ScopeRegistry.rootScopeQualifier, PendingAssignsViewModel::class, null, { _ -> PendingAssignsViewModel(get<GetPendingAssigns>()) }, Kind.Factory, emptyList())
	// A new instance is built on every get(), the same as the other two definitions in this file.
	val factory: InstanceFactory<PendingAssignsViewModel> = FactoryInstanceFactory(def)
	// Indexed by primary type only, so lookups must ask for PendingAssignsViewModel itself.
	indexPrimaryType(factory)
	return KoinDefinition(module = this, factory = factory)
}

/**
 * The package string must match the sender presentation package, where AssignSenderViewModel
 * lives.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.presentation")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderPresentationAssignSenderViewModel(): KoinDefinition<*> {
	// All 45 dependencies are resolved from the container each time this factory runs, not when
	// the module loads. If any one of them has no definition, creating the view model fails.
	// Arguments are positional, so their order must follow the constructor's parameter order.
	val def = BeanDefinition<AssignSenderViewModel>(ScopeRegistry.rootScopeQualifier, AssignSenderViewModel::class, null, { _ -> AssignSenderViewModel(get<GetAllTicketsUseCase>(), get<SelectOwnerTicketUseCase>(), get<GetTicketsForOwnerDependantsUseCase>(), get<UnselectOwnerTicketUseCase>(), get<ConfirmOwnerTicketsUseCase>(), get<EditOwnerTicketsUseCase>(), get<ResetOwnerTicketsUseCase>(), get<SelectAssigneeTicketUseCase>(), get<UnselectAssigneeTicketUseCase>(), get<GetTicketsForAssigneeUseCase>(), get<GetAvailableAndConfirmedTicketsForAssignee>(), get<ContactValidator>(), get<GetRecentContactsUseCase>(), get<SelectContactUseCase>(), get<GetTicketsForAssigneeDependants>(), get<UnselectContactUseCase>(), get<ConfirmAssigneeUseCase>(), get<EditAssigneeUseCase>(), get<DeleteAssigneeUseCase>(), get<AreAllTicketsAssigned>(), get<CanDeleteOwnerTicketsUseCase>(), get<CanLaunchTransferFlowFromStep1UseCase>(), get<CanLaunchTransferFlowFromStep3UseCase>(), get<GetCurrentStepUseCase>(), get<SaveNewContactUseCase>(), get<EditContactUseCase>(), get<GetOwnerTicketUseCase>(), get<GetOwnerDependantsUseCase>(), get<AbortAssignUseCase>(), get<GetAcceptTicketsMessageUseCase>(), get<GetTransferSentMessageUseCase>(), get<GetTicketsCancelledMessageUseCase>(), get<StoreEventUseCase>(), get<SetAssignInProgressUseCase>(), get<GetEventUseCase>(), get<GetCountryCodeByCurrentPhoneRegionUseCase>(), get<GetCountryCodeByPhoneNumberUseCase>(), get<GetPhoneNumberWithoutCountryCode>(), get<GetCountryCodeOptionsUseCase>(), get<GetContactDetailsUseCase>(), get<GetTicketsForOwnerEdition>(), get<GetTicketsForAssigneeEditionUseCase>(), get<GetConfirmedTicketsForStep3UseCase>(), get<BulkCancelUseCase>(), get<GetAssigneeInProgressContactUseCase>()) }, Kind.Factory, emptyList())
	// A factory rather than a single instance, so each resolution repeats all 45 lookups shown
	// above.
	val factory: InstanceFactory<AssignSenderViewModel> = FactoryInstanceFactory(def)
	// The key is AssignSenderViewModel with no qualifier in the root scope. A qualified lookup
	// will not find this entry.
	indexPrimaryType(factory)
	// Lets callers chain more options onto the registered sender factory.
	return KoinDefinition(module = this, factory = factory)
}
