/*
 * Each constant pairs a market key with one site host in `domain`, a bare host with no scheme or
 * path.
 */
package com.dranotix.purchase.internal.data.domain.entity

/** The purchase service's markets and each one's site host. */
enum class MarketDomain(val domain: String) {
    /**
     * The hosts are all distinct, so a host maps back to exactly one constant, and the constant's
     * name can serve as the market key.
     */
    NA("www.boxoffice-com.example"),
    CA("www.boxoffice-ca.example"),
    MX("www.boxoffice-com-mx.example"),
    AU("www.boxoffice-com-au.example"),
    NZ("www.boxoffice-co-nz.example"),
    UK("www.boxoffice-co-uk.example"),
    IE("www.boxoffice-ie.example"),
    BE("www.boxoffice-be.example"),
    CZ("www.boxoffice-cz.example"),
    DK("www.boxoffice-dk.example"),
    DE("www.boxoffice-de.example"),
    ES("www.boxoffice-es.example"),
    NL("www.boxoffice-nl.example"),
    NO("www.boxoffice-no.example"),
    AT("www.boxoffice-at.example"),
    PL("www.boxoffice-pl.example"),
    ZA("www.boxoffice-co-za.example"),
    FI("www.boxoffice-fi.example"),
    SE("www.boxoffice-se.example"),
    CH("www.boxoffice-ch.example"),
    AE("www.boxoffice-ae.example"),
}
