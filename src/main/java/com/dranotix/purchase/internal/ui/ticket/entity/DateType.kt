package com.dranotix.purchase.internal.ui.ticket.entity

/** How a ticket's date is written: a start date that may be TBA, a timed entry, or the default date and time. */
internal enum class DateType { START_DATE_WITH_TBA, TIMED_ENTRY, DEFAULT_DATE }
