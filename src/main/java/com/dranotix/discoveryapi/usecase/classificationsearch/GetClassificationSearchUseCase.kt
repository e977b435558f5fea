package com.dranotix.discoveryapi.usecase.classificationsearch

import com.dranotix.discoveryapi.mapper.ClassificationMapper
import com.dranotix.discoveryapi.mapper.ClassificationSearchQueryMapper
import com.dranotix.discoveryapi.repository.DiscoveryClassificationService
import kotlinx.coroutines.CoroutineDispatcher

/** Searches the classifications. */
internal class GetClassificationSearchUseCase(
    val service: DiscoveryClassificationService,
    val queryMapper: ClassificationSearchQueryMapper,
    val classificationMapper: ClassificationMapper,
    val dispatcher: CoroutineDispatcher
)
