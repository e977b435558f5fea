/*
 * Renders a subtitle from the string resource dateId and appends " - " and the venue unless
 * venueName is null or blank.
 */
package com.dranotix.purchase.internal.ui.ticket.entity

import android.content.Context

internal data class SubtitleVenue(
    private val dateId: Int,
    val venueName: String? = null
) {
    fun toString(context: Context): String {
        val printableDate = context.getString(dateId)
        return if (venueName.isNullOrBlank().not()) "$printableDate - $venueName" else printableDate
    }
}
