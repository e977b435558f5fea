/*
 * Converts dp to pixels using the display density; for example, 10 dp at density 2.0 gives 20 px.
 */
package com.dranotix.tickets.util

import android.content.Context
import android.util.TypedValue

object DeviceDimensionHelper {
    @JvmStatic
    fun convertDpToPixel(dp: Float, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
}
