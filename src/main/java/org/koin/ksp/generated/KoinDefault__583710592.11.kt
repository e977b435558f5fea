package org.koin.ksp.generated

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.CanLaunchTransferFlowFromStep1UseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.CanLaunchTransferFlowFromStep3UseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAcceptTicketsMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAllTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAssigneeInProgressContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetAvailableAndConfirmedTicketsForAssignee
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetConfirmedTicketsForStep3UseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetContactDetailsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetCurrentStepUseCase
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.meta.annotations.ExternalDefinition

// Registers factory definitions for the sender's use cases in a Koin module; each
// instance is created on demand with the AssignSenderRepository resolved from the scope.

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanLaunchTransferFlowFromStep1UseCase`(): KoinDefinition<*> {
  // factory builds a new use case on every resolution, so two injected instances never share state
  // held in the use case itself.
  return factory {
    // The repository is looked up each time a use case is built. If no AssignSenderRepository
    // definition is loaded, the failure shows up at this first resolution, not when the module
    // loads.
    CanLaunchTransferFlowFromStep1UseCase(get<AssignSenderRepository>())
  }
}

/**
 * Every definition here carries the same package value. If the use case package is renamed, all of
 * them must change together.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanLaunchTransferFlowFromStep3UseCase`(): KoinDefinition<*> {
  // The repository's lifetime comes from its own definition. These use cases share one instance
  // only if it is declared as single; otherwise each gets its own.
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
    // This class name has no UseCase suffix, so its definition function name follows the class as
    // it stands.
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
