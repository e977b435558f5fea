package unnamed

/** Builds the discovery service's detail queries. */
class DiscoveryDetailQueryMapper
