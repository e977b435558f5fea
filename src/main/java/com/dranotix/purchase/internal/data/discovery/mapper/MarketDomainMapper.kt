/*
 * Converts a discovery-API TMMarketDomain into the purchase module's own MarketDomain, with one
 * branch per constant and no state or side effects.
 */
package com.dranotix.purchase.internal.data.discovery.mapper

import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.purchase.internal.data.domain.entity.MarketDomain

class MarketDomainMapper {

    /**
     * The when has no else branch, so a constant added to TMMarketDomain stops this from compiling
     * until it gets its own mapping.
     */
    fun fromTMMarketDomain(tmMarketDomain: TMMarketDomain) = when (tmMarketDomain) {
        // US is the only input whose target name differs: it maps to NA, while every other branch
        // keeps the same name.
        TMMarketDomain.US -> MarketDomain.NA
        TMMarketDomain.CA -> MarketDomain.CA
        TMMarketDomain.MX -> MarketDomain.MX
        TMMarketDomain.AU -> MarketDomain.AU
        TMMarketDomain.NZ -> MarketDomain.NZ
        TMMarketDomain.UK -> MarketDomain.UK
        TMMarketDomain.IE -> MarketDomain.IE
        TMMarketDomain.BE -> MarketDomain.BE
        TMMarketDomain.CZ -> MarketDomain.CZ
        TMMarketDomain.DK -> MarketDomain.DK
        TMMarketDomain.DE -> MarketDomain.DE
        TMMarketDomain.ES -> MarketDomain.ES
        TMMarketDomain.NL -> MarketDomain.NL
        TMMarketDomain.NO -> MarketDomain.NO
        TMMarketDomain.AT -> MarketDomain.AT
        TMMarketDomain.PL -> MarketDomain.PL
        TMMarketDomain.ZA -> MarketDomain.ZA
        TMMarketDomain.FI -> MarketDomain.FI
        TMMarketDomain.SE -> MarketDomain.SE
        TMMarketDomain.CH -> MarketDomain.CH
        TMMarketDomain.AE -> MarketDomain.AE
    }
}
