package com.dranotix.tickets.event_tickets.addtowalletsheet

/** A type that the generated Koin module binds or asks for; nothing more of it is known. */
interface AddToWalletSheetProps
