/*
 * Gives every cell the same inset on all four sides, whatever its position in the grid. The
 * Builder reads the spacing from a dimension resource and leaves it at 0 if none is set.
 */
package com.vallavel.alliance.ui.views.decorations

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView

/**
 * The same space between all cells of a grid: each cell gets half of it on every side, so two
 * neighbours are one full space apart.
 */
class GridItemEqualSpacingDecoration private constructor(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer half: a spacing of 9 px gives 4 px per side, so neighbours end up 8 px apart and
        // the outer cells are 4 px from the edge.
        val half = spacing / 2
        outRect.set(half, half, half, half)
    }

    class Builder(context: Context?) {
        /**
         * A null context fails here with a NullPointerException.
         */
        private val context: Context = context!!
        private var spacing = 0

        fun setSizeResId(@DimenRes sizeId: Int) = apply {
            spacing = context.resources.getDimensionPixelSize(sizeId)
        }

        fun build() = GridItemEqualSpacingDecoration(spacing)
    }
}
