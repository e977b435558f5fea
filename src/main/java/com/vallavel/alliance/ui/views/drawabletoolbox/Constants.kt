/*
 * Holds a single shared default color value, marked as an ARGB color int.
 */
package com.vallavel.alliance.ui.views.drawabletoolbox

import androidx.annotation.ColorInt

object Constants {
    /**
     * 0xFFBA68C8
     */
    @ColorInt
    const val DEFAULT_COLOR = -0x459738
}
