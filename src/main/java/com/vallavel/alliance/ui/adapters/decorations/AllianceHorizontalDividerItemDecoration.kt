/*
 * Reserves and paints a bottom divider under every row except the last, picking one of two sizes
 * and paints by the row's view type. It expects the adapter's view types to be layout ids, as
 * DataBindingAdapter makes them, so rows of the marketing card layouts get the marketing values.
 * getItemOffsets makes room under each row, and onDraw fills that room between the list's side
 * paddings; both use the same position rule. The Builder reads sizes and colours from resources
 * and hands itself to the private constructor.
 */
package com.vallavel.alliance.ui.adapters.decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vallavel.alliance.core.R

/**
 * A line under each row of a list but the last; rows that show marketing cards get their own size
 * and colour (the second values given to the builder).
 */
class AllianceHorizontalDividerItemDecoration private constructor(builder: Builder) : RecyclerView.ItemDecoration() {
    private val size = builder.size
    private val marketingSize = builder.marketingSize
    private val paint = Paint().apply { color = builder.color }
    private val marketingPaint = Paint().apply { color = builder.marketingColor }

    /**
     * False when there is no adapter, because null is not in the set.
     */
    private fun isMarketingRow(parent: RecyclerView, position: Int): Boolean =
        parent.adapter?.getItemViewType(position) in MARKETING_LAYOUTS

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        val bottom = when {
            // With 5 items, last is 4, so rows 0 to 3 get a divider and row 4 none; a row with no
            // adapter position (-1) and an empty list (last -1) get none either.
            position !in 0 until last -> 0
            isMarketingRow(parent, position) -> marketingSize
            else -> size
        }
        outRect.set(0, 0, 0, bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            if (position !in 0 until last) continue
            val marketing = isMarketingRow(parent, position)
            // The rectangle starts at the child's bottom edge, inside the space that
            // getItemOffsets reserved.
            val top = child.bottom.toFloat()
            c.drawRect(
                parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(),
                top + if (marketing) marketingSize else size, if (marketing) marketingPaint else paint
            )
        }
    }

    class Builder(context: Context?) {
        /**
         * A null context fails here with a NullPointerException.
         */
        private val context: Context = context!!
        /**
         * Defaults of 1 px apply when sizeResIds or sizeResId is never called.
         */
        internal var size = 1
        internal var marketingSize = 1
        internal var color = ContextCompat.getColor(this.context, android.R.color.darker_gray)
        /**
         * Copies the default grey; colorResId later sets both colours.
         */
        internal var marketingColor = color

        fun sizeResIds(@DimenRes sizeId: Int, @DimenRes marketingSizeId: Int) = apply {
            size = context.resources.getDimensionPixelSize(sizeId)
            marketingSize = context.resources.getDimensionPixelSize(marketingSizeId)
        }

        fun sizeResId(@DimenRes sizeId: Int) = sizeResIds(sizeId, sizeId)

        fun colorResId(@ColorRes colorId: Int, @ColorRes marketingColorId: Int = colorId) = apply {
            color = ContextCompat.getColor(context, colorId)
            marketingColor = ContextCompat.getColor(context, marketingColorId)
        }

        fun build() = AllianceHorizontalDividerItemDecoration(this)
    }

    private companion object {
        val MARKETING_LAYOUTS = setOf(
            R.layout.list_item_marketing_card,
            R.layout.list_item_marketing_card_group,
            R.layout.list_item_marketing_card_group_card
        )
    }
}
