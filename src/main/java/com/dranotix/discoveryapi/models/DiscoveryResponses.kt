package com.dranotix.discoveryapi.models

/** An image of a discovery entity as the service describes it. */
data class DiscoveryImageResponse(
    val url: String?,
    val width: Int,
    val height: Int,
    val ratio: String?,
    val fallback: Boolean,
    val domainList: List<String>?
)

/** An image of a discovery entity as the SDK hands it on. */
data class DiscoveryImageMetadata(
    val url: String?,
    val width: Int,
    val height: Int,
    val ratio: String?,
    val fallback: Boolean,
    val domainList: List<String>?
)

/** The ids of one entity in each market's selling system. */
data class DiscoveryReferencesResponse(
    val ticketmasterUSID: String? = null,
    val ticketmasterUKID: String? = null,
    val ticketmasterTATID: String? = null,
    val ticketmasterBEID: String? = null,
    val ticketmasterCZID: String? = null,
    val ticketmasterDKID: String? = null,
    val ticketmasterDEID: String? = null,
    val ticketmasterESID: String? = null,
    val ticketmasterNLID: String? = null,
    val ticketmasterNOID: String? = null,
    val ticketmasterATID: String? = null,
    val ticketmasterPLID: String? = null,
    val ticketmasterZAID: String? = null,
    val ticketmasterFIID: String? = null,
    val ticketmasterSEID: String? = null,
    val ticketmasterCHID: String? = null,
    val ticketmasterAEID: String? = null
)
