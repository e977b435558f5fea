package com.dranotix.discoveryapi.repository

/** The classification service of the discovery API, as the classification use cases take it. */
interface DiscoveryClassificationService
