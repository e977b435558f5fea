package org.koin.ksp.generated

import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTicketsForOwnerEdition
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.GetTransferSentMessageUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SaveNewContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SelectAssigneeTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SelectContactUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SelectOwnerTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.SetAssignInProgressUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.StoreEventUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.UnselectAssigneeTicketUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.UnselectContactUseCase
import org.koin.core.module.Module
import org.koin.meta.annotations.ExternalDefinition

// Generated Koin definitions: one factory definition per assign sender use case,
// each built from AssignSenderRepository and indexed on its module.
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesSetAssignInProgressUseCase`() = factory<SetAssignInProgressUseCase> { _ ->
    SetAssignInProgressUseCase(
        assignSenderRepository = get()
    )
}
/**
 * factory creates a new use case on every injection, so callers never share one instance;
 * switching to single would make them share it and any state it holds.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTransferSentMessageUseCase`() = factory<GetTransferSentMessageUseCase> { _ ->
    GetTransferSentMessageUseCase(
        assignSenderRepository = get()
    )
}
/**
 * get() looks up the assignSenderRepository argument by its declared type each time an instance is
 * built, so a missing repository definition fails at that injection, not when the module loads.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesGetTicketsForOwnerEdition`() = factory<GetTicketsForOwnerEdition> { _ ->
    GetTicketsForOwnerEdition(
        assignSenderRepository = get()
    )
}
/**
 * The lambda's parameter is ignored, so values passed with parametersOf never reach the
 * constructor.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesUnselectContactUseCase`() = factory<UnselectContactUseCase> { _ ->
    UnselectContactUseCase(
        assignSenderRepository = get()
    )
}
/**
 * The annotation's package string names where these use cases live; the generated lookup links
 * these definitions to a module that scans that package, so it must match.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesStoreEventUseCase`() = factory<StoreEventUseCase> { _ ->
    StoreEventUseCase(
        assignSenderRepository = get()
    )
}
/**
 * The constructor is called with a named argument, so reordering its parameters is harmless, but
 * renaming assignSenderRepository breaks this call.
 */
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
