package com.vallavel.alliance.sys.util

import android.content.res.Resources
import android.util.TypedValue
import androidx.core.graphics.ColorUtils

/**
 * Colour and size helpers. Darkness means a relative luminance below 0.5 from ColorUtils. The dp
 * conversion truncates toward zero, so 1.5 px becomes 1.
 */
object DesignUtils {
    /** True when white text reads better than black on this colour. */
    fun isColorDark(color: Int): Boolean = ColorUtils.calculateLuminance(color) < 0.5

    fun dpToPx(dp: Float, resources: Resources): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.displayMetrics).toInt()
}
