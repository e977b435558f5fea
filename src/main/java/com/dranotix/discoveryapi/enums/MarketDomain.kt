/*
 * Maps each discovery market to its site host and its discovery API host. Both values are bare
 * host names, with no scheme or path.
 */
package com.dranotix.discoveryapi.enums

/** The discovery service's markets: each market's site host and its discovery API host. */
enum class MarketDomain(val domain: String, val discoveryBaseApiDomain: String) {
    /**
     * The constants line up with TMMarketDomain's in the same order, except this first one, which
     * is NA where TMMarketDomain has US. As a result, a lookup by name finds no match for US.
     */
    NA("www.tickets-us.example", "discovery.tickets-us.example"),
    CA("www.tickets-ca.example", "discovery.tickets-ca.example"),
    MX("www.tickets-mx.example", "discovery.tickets-mx.example"),
    AU("www.tickets-au.example", "discovery.tickets-au.example"),
    NZ("www.tickets-nz.example", "discovery.tickets-nz.example"),
    UK("www.tickets-uk.example", "discovery.tickets-uk.example"),
    IE("www.tickets-ie.example", "discovery.tickets-ie.example"),
    BE("www.tickets-be.example", "discovery.tickets-be.example"),
    CZ("www.tickets-cz.example", "discovery.tickets-cz.example"),
    DE("www.tickets-de.example", "discovery.tickets-de.example"),
    DK("www.tickets-dk.example", "discovery.tickets-dk.example"),
    ES("www.tickets-es.example", "discovery.tickets-es.example"),
    NL("www.tickets-nl.example", "discovery.tickets-nl.example"),
    NO("www.tickets-no.example", "discovery.tickets-no.example"),
    AT("www.tickets-at.example", "discovery.tickets-at.example"),
    PL("www.tickets-pl.example", "discovery.tickets-pl.example"),
    ZA("www.tickets-za.example", "discovery.tickets-za.example"),
    FI("www.tickets-fi.example", "discovery.tickets-fi.example"),
    SE("www.tickets-se.example", "discovery.tickets-se.example"),
    CH("www.tickets-ch.example", "discovery.tickets-ch.example"),
    /**
     * AE is the last of the 21 markets, matching TMMarketDomain's last entry.
     */
    AE("www.tickets-ae.example", "discovery.tickets-ae.example"),
}
