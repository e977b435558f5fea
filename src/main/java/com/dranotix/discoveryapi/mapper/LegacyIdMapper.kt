package com.dranotix.discoveryapi.mapper

import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.discoveryapi.mfx.isMFXMarket
import com.dranotix.discoveryapi.models.DiscoveryReferencesResponse

/**
 * Mapper class that maps an TmMarketingDomain to its relevant
 * legacy id
 */
internal class LegacyIdMapper {

    /**
     * Function for selecting the correct legacy id field
     * from the ApiReferences object
     * @param references Pointers to different representations of this object on the ticketmaster domain
     * @return The legacy-id
     */
    fun fromReferences(
        currentMarket: TMMarketDomain?,
        references: DiscoveryReferencesResponse?
    ) = if (currentMarket == TMMarketDomain.UK || currentMarket == TMMarketDomain.IE) {
        // UK and IE prefer the UK id and fall back to the US id.
        references?.ticketmasterUKID ?: references?.ticketmasterUSID
    } else {
        if (currentMarket != null && currentMarket.isMFXMarket()) {
            // For MFX markets, the TAT id takes priority over the market's own id field.
            references?.ticketmasterTATID ?: getMFXReference(currentMarket, references)
        } else {
            // Every other market, including a null one, prefers the US id and then the UK id.
            references?.ticketmasterUSID ?: references?.ticketmasterUKID
        }
    }

    private fun getMFXReference(
        currentMarket: TMMarketDomain?,
        references: DiscoveryReferencesResponse?
    ) = when (currentMarket){
        TMMarketDomain.BE -> references?.ticketmasterBEID
        TMMarketDomain.CZ -> references?.ticketmasterCZID
        TMMarketDomain.DK -> references?.ticketmasterDKID
        TMMarketDomain.DE -> references?.ticketmasterDEID
        TMMarketDomain.ES -> references?.ticketmasterESID
        TMMarketDomain.NL -> references?.ticketmasterNLID
        TMMarketDomain.NO -> references?.ticketmasterNOID
        TMMarketDomain.AT -> references?.ticketmasterATID
        TMMarketDomain.PL -> references?.ticketmasterPLID
        TMMarketDomain.ZA -> references?.ticketmasterZAID
        TMMarketDomain.FI -> references?.ticketmasterFIID
        TMMarketDomain.SE -> references?.ticketmasterSEID
        TMMarketDomain.CH -> references?.ticketmasterCHID
        else -> references?.ticketmasterAEID
    }

}
