package org.koin.ksp.generated

import org.koin.core.module.Module

// Generated Koin factory definitions for the assign sender use cases.
// Each function builds one factory definition and registers it on the module.

@org.koin.meta.annotations.ExternalDefinition(definedIn="com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetEventUseCase (): org.koin.core.definition.KoinDefinition<*> {
	// factory creates a new GetEventUseCase on every resolution and never caches it, so nothing
	// carries over between callers.
	val def = factory<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetEventUseCase> { _ -> com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetEventUseCase(get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>()) }
	// The definition is returned as well as registered, so the caller can chain options such as
	// extra bindings onto it.
	return def
}

/**
 * The annotation records the use case package as the origin of this definition. It is metadata
 * only and does not change how the factory is built.
 */
@org.koin.meta.annotations.ExternalDefinition(definedIn="com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetOwnerDependantsUseCase (): org.koin.core.definition.KoinDefinition<*> {
	// All the functions below share the same shape. Each is a factory with one constructor
	// argument, the AssignSenderRepository. A use case that needs more dependencies needs a
	// different get() list here.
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
	// The type name lacks the UseCase suffix. This definition is registered under that exact name,
	// so callers must request GetTicketsForAssigneeDependants.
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
