/*
 * The entities are Serializable, so they can be passed in an Intent extra or a Bundle. Each
 * subclass overrides name and id and passes them up to the base.
 */
package com.dranotix.discoveryapi.models

import java.io.Serializable

/** An entity of the discovery catalogue: an attraction, a venue or an event, by id. */
abstract class DiscoveryAbstractEntity(open val name: String?, open val id: String) : Serializable

/**
 * A data class compares by class as well as fields, so an attraction and a venue with the same id
 * are never equal.
 */
data class DiscoveryAttraction(override val name: String?, override val id: String) : DiscoveryAbstractEntity(name, id)

data class DiscoveryVenue(override val name: String?, override val id: String) : DiscoveryAbstractEntity(name, id)

/** An event of the catalogue; [hostID] is its id at the selling system. */
data class DiscoveryEvent(override val name: String?, override val id: String, val hostID: String?) : DiscoveryAbstractEntity(name, id)
