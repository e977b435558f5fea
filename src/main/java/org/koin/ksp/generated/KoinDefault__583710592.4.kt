package org.koin.ksp.generated

import com.dranotix.tickets.newarchitecture.assign.features.sender.data.AssignSenderRepositoryImpl
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.BulkCancelUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ConfirmAssigneeUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.ConfirmOwnerTicketsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.DeleteAssigneeUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.EditAssigneeUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.EditContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.EditOwnerTicketsUseCase
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.meta.annotations.ExternalDefinition

/**
 * The annotation holds the package of the definition. The function only registers the definition
 * when it is called on a Module.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesEditOwnerTicketsUseCase(): KoinDefinition<*> {
	// This is a factory: each get() builds a new use case. The parameters lambda is ignored, so
	// values passed with parametersOf never reach the constructor.
	val definition = factory { _ ->
EditOwnerTicketsUseCase(
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>(),
	get<com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread>(),
	)
}
	// This adds FlowUseCase as a secondary type. Six other definitions here are bound to the same
	// type, so getAll<FlowUseCase>() returns all seven. Look up a single use case by its own class
	// to get a specific one.
	return definition.bind(com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase::class)
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.data")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDataAssignSenderRepositoryImpl(): KoinDefinition<*> {
	// Registered as a factory, so every use case below gets its own repository instance, and each
	// instance resolves its own cache, network and contacts picker.
	val definition = factory { _ ->
AssignSenderRepositoryImpl(
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderCache>(),
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderNetwork>(),
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.data.sources.AssignSenderContactsPicker>(),
	)
}
	// This is the only AssignSenderRepository binding in this file, and every use case here
	// depends on it. Resolving any of them fails unless this definition is loaded too.
	return definition.bind(com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository::class)
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesBulkCancelUseCase(): KoinDefinition<*> {
	// Uses the same two dependencies as the other use cases here: the repository and
	// PostExecutionThread.
	val definition = factory { _ ->
BulkCancelUseCase(
	get<com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository>(),
	get<com.dranotix.tickets.newarchitecture.assign.common.domain.executor.PostExecutionThread>(),
	)
}
	// Same FlowUseCase secondary binding as EditOwnerTicketsUseCase, alongside the other use
	// cases.
	return definition.bind(com.dranotix.tickets.newarchitecture.assign.common.domain.usecase.FlowUseCase::class)
}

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
