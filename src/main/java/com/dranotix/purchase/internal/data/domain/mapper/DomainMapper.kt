package com.dranotix.purchase.internal.data.domain.mapper

import com.dranotix.discoveryapi.enums.TMMarketDomain
import com.dranotix.purchase.internal.data.domain.entity.MarketDomain

class DomainMapper {

    /**
     * US resolves through MarketDomain.NA, the same pairing MarketDomainMapper uses; every other
     * market reads the domain of the entry with the same name.
     */
    fun toHost(tmMarketDomain: TMMarketDomain): String = when (tmMarketDomain) {
        TMMarketDomain.US -> MarketDomain.NA.domain
        TMMarketDomain.CA -> MarketDomain.CA.domain
        TMMarketDomain.MX -> MarketDomain.MX.domain
        TMMarketDomain.AU -> MarketDomain.AU.domain
        TMMarketDomain.NZ -> MarketDomain.NZ.domain
        TMMarketDomain.UK -> MarketDomain.UK.domain
        TMMarketDomain.IE -> MarketDomain.IE.domain
        TMMarketDomain.BE -> MarketDomain.BE.domain
        TMMarketDomain.CZ -> MarketDomain.CZ.domain
        TMMarketDomain.DK -> MarketDomain.DK.domain
        TMMarketDomain.DE -> MarketDomain.DE.domain
        TMMarketDomain.ES -> MarketDomain.ES.domain
        TMMarketDomain.NL -> MarketDomain.NL.domain
        TMMarketDomain.NO -> MarketDomain.NO.domain
        TMMarketDomain.AT -> MarketDomain.AT.domain
        TMMarketDomain.PL -> MarketDomain.PL.domain
        TMMarketDomain.ZA -> MarketDomain.ZA.domain
        TMMarketDomain.FI -> MarketDomain.FI.domain
        TMMarketDomain.SE -> MarketDomain.SE.domain
        TMMarketDomain.CH -> MarketDomain.CH.domain
        TMMarketDomain.AE -> MarketDomain.AE.domain
    }

    fun toBetaHost(tmMarketDomain: TMMarketDomain): String =
        toHost(tmMarketDomain).replace("www", "beta")

    /**
     * This uses the same substitution as toBetaHost but with alpha, so hosts that lack www or
     * contain it more than once behave the same way here.
     */
    fun toAlphaHost(tmMarketDomain: TMMarketDomain): String =
        toHost(tmMarketDomain).replace("www", "alpha")

    /**
     * Like toHost, this when has no else branch, so a new TMMarketDomain constant must be given a
     * list here as well.
     */
    fun toDomainList(tmMarketDomain: TMMarketDomain): List<String> = when (tmMarketDomain) {
        // US and CA share one four-entry list and get identical results; this is the only branch
        // that returns more than one URL.
        TMMarketDomain.US, TMMarketDomain.CA -> listOf(
            "https://.boxoffice-com.example", "https://.boxoffice-ca.example",
            "https://.stagehouse-com.example", "https://.stagehouse-ca.example"
        )
        TMMarketDomain.MX -> listOf("https://.boxoffice-com-mx.example")
        TMMarketDomain.AU -> listOf("https://.boxoffice-com-au.example")
        TMMarketDomain.NZ -> listOf("https://.boxoffice-co-nz.example")
        TMMarketDomain.UK -> listOf("https://.boxoffice-co-uk.example")
        TMMarketDomain.IE -> listOf("https://.boxoffice-ie.example")
        TMMarketDomain.BE -> listOf("https://.boxoffice-be.example")
        TMMarketDomain.CZ -> listOf("https://.boxoffice-cz.example")
        TMMarketDomain.DK -> listOf("https://.boxoffice-dk.example")
        TMMarketDomain.DE -> listOf("https://.boxoffice-de.example")
        TMMarketDomain.ES -> listOf("https://.boxoffice-es.example")
        TMMarketDomain.NL -> listOf("https://.boxoffice-nl.example")
        TMMarketDomain.NO -> listOf("https://.boxoffice-no.example")
        TMMarketDomain.AT -> listOf("https://.boxoffice-at.example")
        TMMarketDomain.PL -> listOf("https://.boxoffice-pl.example")
        TMMarketDomain.ZA -> listOf("https://.boxoffice-co-za.example")
        TMMarketDomain.FI -> listOf("https://.boxoffice-fi.example")
        TMMarketDomain.SE -> listOf("https://.boxoffice-se.example")
        TMMarketDomain.CH -> listOf("https://.boxoffice-ch.example")
        TMMarketDomain.AE -> listOf("https://.boxoffice-ae.example")
    }
}
