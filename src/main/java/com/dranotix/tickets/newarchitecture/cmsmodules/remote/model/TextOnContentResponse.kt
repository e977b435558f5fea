/*
 * Converts a parsed text overlay response into the domain OnContent model.
 */
package com.dranotix.tickets.newarchitecture.cmsmodules.remote.model

import com.dranotix.tickets.newarchitecture.cmsmodules.domain.model.OnContent
import com.dranotix.tickets.newarchitecture.cmsmodules.domain.model.TextAlignment

internal data class TextOnContentResponse(
    val topLine: LineResponse?,
    val middleLine: LineResponse?,
    val bottomLine: LineResponse?,
    val gradientAlpha: Double?
) {
    /**
     * Alignment comes from each line's position, not from the response: top is left, middle is
     * center and bottom is right. Absent lines stay null, and a missing alpha becomes 0.0.
     */
    fun toOnContent(): OnContent {
       return OnContent(
            topLine?.toText(TextAlignment.LEFT),
            middleLine?.toText(TextAlignment.CENTER),
            bottomLine?.toText(TextAlignment.RIGHT),
            gradientAlpha ?: 0.0
        )
    }
}
