/*
 * Replaces the parent's height constraint with an AT_MOST cap, so the list wraps its rows up to
 * maxHeight and scrolls past it.
 */
package com.dranotix.tickets.customui

import android.content.Context
import android.util.AttributeSet
import android.widget.ListView

/** The account switcher's list: it grows with its rows up to [maxHeight] pixels. */
class MaxHeightListView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ListView(context, attrs) {
    var maxHeight: Int = Int.MAX_VALUE
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // MeasureSpec keeps a size in 30 bits, so the cap is clamped to 0..2^30−1. The default
        // Int.MAX_VALUE becomes that bound.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight.coerceIn(0, (1 shl 30) - 1), MeasureSpec.AT_MOST))
    }
}
