package com.dranotix.discoveryapi.enums

/** The ticketing markets (countries). */
enum class TMMarketDomain { US, CA, MX, AU, NZ, UK, IE, BE, CZ, DE, DK, ES, NL, NO, AT, PL, ZA, FI, SE, CH, AE }
