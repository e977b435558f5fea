package com.dranotix.discoveryapi.mfx

import com.dranotix.discoveryapi.enums.TMMarketDomain

/** The markets served by the international platform (their legacy ids and discovery hosts are their own). */
fun TMMarketDomain.isMFXMarket(): Boolean = this in setOf(
    TMMarketDomain.BE, TMMarketDomain.CZ, TMMarketDomain.DE, TMMarketDomain.DK, TMMarketDomain.ES, TMMarketDomain.NL,
    TMMarketDomain.NO, TMMarketDomain.AT, TMMarketDomain.PL, TMMarketDomain.ZA, TMMarketDomain.FI, TMMarketDomain.SE,
    TMMarketDomain.CH, TMMarketDomain.AE
)
