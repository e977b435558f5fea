/*
 * Fetches all promo modules from the remote source, keeps those tied to the given event and maps
 * them to domain models in the language from PSDKInfo. A module matches if its event ID equals any
 * of the event's three identifiers, or if its venue or attraction ID equals the event's. A null ID
 * on the module never matches, even when the event's value is null.
 */
package com.dranotix.tickets.newarchitecture.promomodules.data

import com.dranotix.tickets.newarchitecture.promomodules.common.PSDKInfo
import com.dranotix.tickets.newarchitecture.promomodules.data.mapper.toDomainModel
import com.dranotix.tickets.newarchitecture.promomodules.data.model.PromoModuleEntity
import com.dranotix.tickets.newarchitecture.promomodules.data.sources.PromoModulesRemote
import com.dranotix.tickets.newarchitecture.promomodules.domain.PromoModuleRepository
import com.dranotix.tickets.newarchitecture.promomodules.domain.model.Event
import com.dranotix.tickets.newarchitecture.promomodules.domain.model.PromoModule

class PromoModuleRepositoryImpl(
    private val psdkInfo: PSDKInfo,
    private val remoteDataSource: PromoModulesRemote
) : PromoModuleRepository {

    override suspend fun getPromoModules(event: Event): List<PromoModule> {
        val result = remoteDataSource.fetchPromoData()
        // Filtering runs before mapping, so only matching entities are converted.
        return result.filter { model ->
            isMatching(model, event)
        }.map { it.toDomainModel(psdkInfo.language) }
    }

    private fun isMatching(model: PromoModuleEntity, event: Event): Boolean {
        return (isMatchingId(event.id, model.eventID)) || isMatchingVenue(model, event) || isMatchingAttraction(model, event)
    }

    private fun isMatchingVenue(model: PromoModuleEntity, event: Event): Boolean {
        return model.venueID?.let {
            it == event.venue?.identifier
        } ?: false
    }

    private fun isMatchingAttraction(model: PromoModuleEntity, event: Event): Boolean {
        return model.attractionID?.let {
            it == event.attraction?.identifier
        } ?: false
    }

    private fun isMatchingId(id: Event.Id, eventId: String?): Boolean {
        // For example, an eventID of "A1" matches when identifier, hostIdentifier or
        // uniqueIdentifier is "A1".
        return eventId?.let { it == id.identifier || it == id.hostIdentifier || it == id.uniqueIdentifier } ?: false
    }

}
