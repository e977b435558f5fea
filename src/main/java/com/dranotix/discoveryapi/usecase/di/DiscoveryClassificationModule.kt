/*
 * Builds the classification lookup graph as a Koin module, with every definition scoped to a
 * TMDiscoveryAPI instance. The locale and domain mappers feed both query mappers. Each use case
 * then combines the service interface, its query mapper, the shared ClassificationMapper and an IO
 * dispatcher. The service implementation is bound to the repository interface, so the use cases
 * resolve it by that interface. Koin resolves definitions lazily at get time, so their order in
 * this block does not matter.
 */
package com.dranotix.discoveryapi.usecase.di

import com.dranotix.discoveryapi.TMDiscoveryAPI
import com.dranotix.discoveryapi.DiscoveryClassificationService as DiscoveryClassificationServiceImpl
import com.dranotix.discoveryapi.mapper.ClassificationDetailsQueryMapper
import com.dranotix.discoveryapi.mapper.ClassificationMapper
import com.dranotix.discoveryapi.mapper.ClassificationSearchQueryMapper
import com.dranotix.discoveryapi.mapper.DomainMapper
import com.dranotix.discoveryapi.mapper.LocaleMapper
import com.dranotix.discoveryapi.repository.DiscoveryClassificationService
import com.dranotix.discoveryapi.usecase.classification.GetClassificationDetailsUseCase
import com.dranotix.discoveryapi.usecase.classificationsearch.GetClassificationSearchUseCase
import kotlinx.coroutines.CoroutineDispatcher
import org.koin.core.module.dsl.bind
import org.koin.core.module.dsl.scopedOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import unnamed.DiscoveryDetailQueryMapper

val discoveryClassificationUseCasesModule = module {
    // Each TMDiscoveryAPI-linked scope gets its own instances, shared by everything resolved
    // inside it. Resolving these types outside such a scope fails.
    scope<TMDiscoveryAPI> {

        /**
         * Detail query builder
         */
        scopedOf(::DiscoveryDetailQueryMapper)

        /**
         * Classification mapper
         */
        scopedOf(::ClassificationMapper)

        /**
         * Domain mapper
         */
        scopedOf(::DomainMapper)

        /**
         * Locale mapper
         */
        scopedOf(::LocaleMapper)

        /**
         * Details use case mapper
         */
        scoped<ClassificationDetailsQueryMapper> {
            // Within one scope this mapper shares the same LocaleMapper and DomainMapper instances
            // with the search query mapper.
            ClassificationDetailsQueryMapper(
                get<LocaleMapper>(),
                get<DomainMapper>()
            )
        }

        /**
         * Search use case mapper
         */
        scoped<ClassificationSearchQueryMapper> {
            ClassificationSearchQueryMapper(
                get<LocaleMapper>(),
                get<DomainMapper>()
            )
        }

        /**
         * Details use case
         */
        scoped<GetClassificationDetailsUseCase> {
            // The qualifier string must match the dispatcher's registered name exactly, otherwise
            // resolution throws when this use case is first requested.
            GetClassificationDetailsUseCase(
                get<DiscoveryClassificationService>(),
                get<ClassificationDetailsQueryMapper>(),
                get<ClassificationMapper>(),
                get<CoroutineDispatcher>(named("IODispatchers"))
            )
        }

        /**
         * Search use case
         */
        scoped<GetClassificationSearchUseCase> {
            // Within one scope this use case receives the same service and ClassificationMapper
            // instances as the details use case.
            GetClassificationSearchUseCase(
                get<DiscoveryClassificationService>(),
                get<ClassificationSearchQueryMapper>(),
                get<ClassificationMapper>(),
                get<CoroutineDispatcher>(named("IODispatchers"))
            )
        }

        /**
         * Discovery service
         */
        scopedOf(::DiscoveryClassificationServiceImpl) { bind<DiscoveryClassificationService>() }
    }
}
