package org.koin.ksp.generated

import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.CurrentUserRepository
import com.dranotix.tickets.newarchitecture.assign.common.psdkbridge.PSDKBridge
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeByCurrentPhoneRegionUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeByPhoneNumberUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetCountryCodeOptionsUseCase
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors.GetPhoneNumberWithoutCountryCode
import com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.repositories.CountrySelectorRepository
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.PendingAssignsRepository
import com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.usecases.GetPendingAssigns
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.AssignSenderRepository
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.AbortAssignUseCase
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.AreAllTicketsAssigned
import com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases.CanDeleteOwnerTicketsUseCase
import org.koin.core.definition.KoinDefinition
import org.koin.core.module.Module
import org.koin.meta.annotations.ExternalDefinition

/**
 * The annotation argument is the package of the class bound below.
 */
@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.common.psdkbridge")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignCommonPsdkbridgeCurrentUserRepository`(): KoinDefinition<*> {
    // Because this is a factory, every lookup builds a new CurrentUserRepository, and PSDKBridge
    // is resolved at that moment rather than when the module loads. A missing PSDKBridge
    // definition therefore fails only when this type is first requested.
    val def = factory<CurrentUserRepository>(qualifier = null) { _ -> CurrentUserRepository(get<PSDKBridge>()) }
    // The definition is returned so the caller can attach further options, such as extra bound
    // types.
    return def
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeByCurrentPhoneRegionUseCase`(): KoinDefinition<*> {
    // These four use cases each resolve CountrySelectorRepository per instance. Whether they share
    // one repository depends on how that repository is defined, not on these factories.
    val def = factory<GetCountryCodeByCurrentPhoneRegionUseCase>(qualifier = null) { _ ->
            GetCountryCodeByCurrentPhoneRegionUseCase(get<CountrySelectorRepository>())
        }
    return def
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeByPhoneNumberUseCase`(): KoinDefinition<*> {
    val def = factory<GetCountryCodeByPhoneNumberUseCase>(qualifier = null) { _ ->
            GetCountryCodeByPhoneNumberUseCase(get<CountrySelectorRepository>())
        }
    return def
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetCountryCodeOptionsUseCase`(): KoinDefinition<*> {
    val def = factory<GetCountryCodeOptionsUseCase>(qualifier = null) { _ ->
            GetCountryCodeOptionsUseCase(get<CountrySelectorRepository>())
        }
    return def
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.countryselector.domain.interactors")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesCountryselectorDomainInteractorsGetPhoneNumberWithoutCountryCode`(): KoinDefinition<*> {
    val def = factory<GetPhoneNumberWithoutCountryCode>(qualifier = null) { _ ->
            GetPhoneNumberWithoutCountryCode(get<CountrySelectorRepository>())
        }
    return def
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.recipient.pending.common.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesRecipientPendingCommonDomainUsecasesGetPendingAssigns`(): KoinDefinition<*> {
    // PendingAssignsRepository must be registered in the same Koin context, or resolution throws
    // when GetPendingAssigns is requested.
    val def = factory<GetPendingAssigns>(qualifier = null) { _ ->
            GetPendingAssigns(get<PendingAssignsRepository>())
        }
    return def
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesAbortAssignUseCase`(): KoinDefinition<*> {
    // AbortAssignUseCase, AreAllTicketsAssigned and CanDeleteOwnerTicketsUseCase all depend on
    // AssignSenderRepository, and each resolves it anew per instance.
    val def = factory<AbortAssignUseCase>(qualifier = null) { _ ->
            AbortAssignUseCase(get<AssignSenderRepository>())
        }
    return def
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesAreAllTicketsAssigned`(): KoinDefinition<*> {
    val def = factory<AreAllTicketsAssigned>(qualifier = null) { _ ->
            AreAllTicketsAssigned(get<AssignSenderRepository>())
        }
    return def
}

@ExternalDefinition("com.dranotix.tickets.newarchitecture.assign.features.sender.domain.usecases")
public fun Module.`defineComTicketmasterTicketsNewarchitectureAssignFeaturesSenderDomainUsecasesCanDeleteOwnerTicketsUseCase`(): KoinDefinition<*> {
    val def = factory<CanDeleteOwnerTicketsUseCase>(qualifier = null) { _ ->
            CanDeleteOwnerTicketsUseCase(get<AssignSenderRepository>())
        }
    return def
}
