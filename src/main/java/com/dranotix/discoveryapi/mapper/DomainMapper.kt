/*
 * Translates a TMMarketDomain into the host string and the list of URL origins for that market.
 * The two methods hold no shared state and do not call each other, so they can be used in any
 * order. Both are `when` expressions over the full enum with no else branch, so the compiler
 * rejects any TMMarketDomain value that is not mapped in both methods. The mapping is therefore a
 * single place to update when markets change.
 */
package com.dranotix.discoveryapi.mapper

import com.dranotix.discoveryapi.enums.MarketDomain
import com.dranotix.discoveryapi.enums.TMMarketDomain

/**
 * Holds no fields, so one instance can be shared by every caller.
 */
class DomainMapper {
    /**
     * Mapping market domain to Host, for ex. US will be mapped to the NA domain
     */
    fun toHost(tmMarketDomain: TMMarketDomain): String {
        // Used as an expression without an else branch, this `when` must cover every
        // TMMarketDomain entry. Adding a new enum value stops compilation until a branch is
        // written here.
        return when (tmMarketDomain) {
            // US is the one market whose MarketDomain constant has a different name: it reads NA,
            // not US.
            TMMarketDomain.US -> MarketDomain.NA.domain
            TMMarketDomain.CA -> MarketDomain.CA.domain
            TMMarketDomain.MX -> MarketDomain.MX.domain
            TMMarketDomain.AU -> MarketDomain.AU.domain
            TMMarketDomain.NZ -> MarketDomain.NZ.domain
            TMMarketDomain.UK -> MarketDomain.UK.domain
            TMMarketDomain.IE -> MarketDomain.IE.domain

            // From here on the host comes from discoveryBaseApiDomain rather than domain. These
            // fourteen markets therefore read a different MarketDomain property from the seven
            // above.
            TMMarketDomain.BE -> MarketDomain.BE.discoveryBaseApiDomain
            TMMarketDomain.CZ -> MarketDomain.CZ.discoveryBaseApiDomain
            TMMarketDomain.DE -> MarketDomain.DE.discoveryBaseApiDomain
            TMMarketDomain.DK -> MarketDomain.DK.discoveryBaseApiDomain
            TMMarketDomain.ES -> MarketDomain.ES.discoveryBaseApiDomain
            TMMarketDomain.NL -> MarketDomain.NL.discoveryBaseApiDomain
            TMMarketDomain.NO -> MarketDomain.NO.discoveryBaseApiDomain
            TMMarketDomain.AT -> MarketDomain.AT.discoveryBaseApiDomain
            TMMarketDomain.PL -> MarketDomain.PL.discoveryBaseApiDomain
            TMMarketDomain.ZA -> MarketDomain.ZA.discoveryBaseApiDomain
            TMMarketDomain.FI -> MarketDomain.FI.discoveryBaseApiDomain
            TMMarketDomain.SE -> MarketDomain.SE.discoveryBaseApiDomain
            TMMarketDomain.CH -> MarketDomain.CH.discoveryBaseApiDomain
            TMMarketDomain.AE -> MarketDomain.AE.discoveryBaseApiDomain
        }
    }

    /**
     * Mapping Market domain to Domain list
     */
    fun toDomainList(tmMarketDomain: TMMarketDomain): List<String> {
        // Like toHost, this `when` has no else branch, so a new TMMarketDomain entry needs its own
        // list here before the code compiles.
        return when (tmMarketDomain) {
            // US and CA return identical four-entry lists, so a change to one branch must be made
            // in the other to keep them equal.
            TMMarketDomain.US -> {
                listOf(
                    "https://.tickets-us.example",
                    "https://.tickets-ca.example",
                    "https://.concerts-us.example",
                    "https://.concerts-ca.example"
                )
            }
            TMMarketDomain.CA -> {
                listOf(
                    "https://.tickets-us.example",
                    "https://.tickets-ca.example",
                    "https://.concerts-us.example",
                    "https://.concerts-ca.example"
                )
            }
            // Every market other than US and CA gets a single-element list.
            TMMarketDomain.MX -> listOf("https://.tickets-mx.example")
            TMMarketDomain.AU -> listOf("https://.tickets-au.example")
            TMMarketDomain.NZ -> listOf("https://.tickets-nz.example")
            TMMarketDomain.UK -> listOf("https://.tickets-uk.example")
            TMMarketDomain.IE -> listOf("https://.tickets-ie.example")

            TMMarketDomain.BE -> listOf("https://.tickets-be.example")
            TMMarketDomain.CZ -> listOf("https://.tickets-cz.example")
            TMMarketDomain.DE -> listOf("https://.tickets-de.example")
            TMMarketDomain.DK -> listOf("https://.tickets-dk.example")
            TMMarketDomain.ES -> listOf("https://.tickets-es.example")
            TMMarketDomain.NL -> listOf("https://.tickets-nl.example")
            TMMarketDomain.NO -> listOf("https://.tickets-no.example")
            TMMarketDomain.AT -> listOf("https://.tickets-at.example")
            TMMarketDomain.PL -> listOf("https://.tickets-pl.example")
            TMMarketDomain.ZA -> listOf("https://.tickets-za.example")
            TMMarketDomain.FI -> listOf("https://.tickets-fi.example")
            TMMarketDomain.SE -> listOf("https://.tickets-se.example")
            TMMarketDomain.CH -> listOf("https://.tickets-ch.example")
            TMMarketDomain.AE -> listOf("https://.tickets-ae.example")
        }
    }
}
