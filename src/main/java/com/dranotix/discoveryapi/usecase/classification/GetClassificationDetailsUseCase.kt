package com.dranotix.discoveryapi.usecase.classification

import com.dranotix.discoveryapi.mapper.ClassificationDetailsQueryMapper
import com.dranotix.discoveryapi.mapper.ClassificationMapper
import com.dranotix.discoveryapi.repository.DiscoveryClassificationService
import kotlinx.coroutines.CoroutineDispatcher

/** Fetches one classification's details. */
internal class GetClassificationDetailsUseCase(
    val service: DiscoveryClassificationService,
    val queryMapper: ClassificationDetailsQueryMapper,
    val classificationMapper: ClassificationMapper,
    val dispatcher: CoroutineDispatcher
)
