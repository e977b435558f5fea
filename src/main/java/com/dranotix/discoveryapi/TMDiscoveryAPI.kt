package com.dranotix.discoveryapi

import com.dranotix.discoveryapi.repository.DiscoveryClassificationService as ClassificationService

/** The discovery SDK's entry: the owner of the classification use cases' scope. */
class TMDiscoveryAPI

/** The classification service that the classification use cases ask for. */
class DiscoveryClassificationService : ClassificationService
