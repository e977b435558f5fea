package com.dranotix.tickets.ticketssdk

import androidx.compose.material.Colors

/** The colours that the tickets screens take, in light and dark mode. */
data class TicketsColors(val light: Colors, val dark: Colors)
