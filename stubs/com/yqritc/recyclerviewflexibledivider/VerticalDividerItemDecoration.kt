// Stand-in for the list divider library (com.yqritc:recyclerview-flexibledivider, not served by Maven Central):
// draws a vertical line of the given size and colour after each column but the last.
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

open class VerticalDividerItemDecoration protected constructor(builder: Builder) : RecyclerView.ItemDecoration() {
    private val size = builder.size
    private val paint = Paint().apply { color = builder.color }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val last = (parent.adapter?.itemCount ?: 0) - 1
        outRect.set(0, 0, if (position in 0 until last) size else 0, 0)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val last = (parent.adapter?.itemCount ?: 0) - 1
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) !in 0 until last) continue
            val left = child.right.toFloat()
            c.drawRect(left, parent.paddingTop.toFloat(), left + size, (parent.height - parent.paddingBottom).toFloat(), paint)
        }
    }

    open class Builder(protected val context: Context) {
        internal var size = 1
        /**
         * Without colorResId the line is black here, where the library draws the theme's list
         * divider drawable instead.
         */
        internal var color = 0xFF000000.toInt()

        /**
         * Only resource setters exist here, while the library's builder also takes a size and a
         * colour directly.
         */
        fun sizeResId(@DimenRes id: Int) = apply { size = context.resources.getDimensionPixelSize(id) }
        fun colorResId(@ColorRes id: Int) = apply { color = ContextCompat.getColor(context, id) }
        open fun build(): VerticalDividerItemDecoration = VerticalDividerItemDecoration(this)
    }
}
