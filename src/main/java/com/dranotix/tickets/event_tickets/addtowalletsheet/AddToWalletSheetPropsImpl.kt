package com.dranotix.tickets.event_tickets.addtowalletsheet

/** Named by the generated Koin module; its definition gives only this constructor. */
class AddToWalletSheetPropsImpl() : AddToWalletSheetProps
