package com.vallavel.alliance.sdks.ticketmaster2.constants

/** What the pre-purchase screen shows: an attraction's page or a venue's. */
enum class TMPrePurchaseDetailType { ATTRACTION, VENUE }
