// Stand-in for the list divider library (com.yqritc:recyclerview-flexibledivider, not served by Maven Central):
// draws a horizontal line of the given size and colour under each row but the last.
package com.yqritc.recyclerviewflexibledivider

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

open class HorizontalDividerItemDecoration protected constructor(builder: Builder) : RecyclerView.ItemDecoration() {
    private val size = builder.size
    private val paint = Paint().apply { color = builder.color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, 0, if (position in 0 until last) size else 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) !in 0 until last) continue
            val top = child.bottom.toFloat()
            c.drawRect(parent.paddingLeft.toFloat(), top, (parent.width - parent.paddingRight).toFloat(), top + size, paint)
        }
    }

    open class Builder(context: Context?) {
        protected val context: Context = context!!
        internal var size = 1
        /**
         * Without color or colorResId the line is black here, where the library draws the theme's
         * list divider drawable instead.
         */
        internal var color = 0xFF000000.toInt()

        fun size(size: Int) = apply { this.size = size }
        fun sizeResId(@DimenRes id: Int) = apply { size = context.resources.getDimensionPixelSize(id) }
        fun color(color: Int) = apply { this.color = color }
        fun colorResId(@ColorRes id: Int) = apply { color = ContextCompat.getColor(context, id) }
        open fun build(): HorizontalDividerItemDecoration = HorizontalDividerItemDecoration(this)
    }
}
