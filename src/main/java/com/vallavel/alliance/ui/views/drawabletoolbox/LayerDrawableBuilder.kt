/*
 * Collects layers and their insets in two parallel lists and builds one LayerDrawable from them,
 * with layer index i taking inset i.
 */
package com.vallavel.alliance.ui.views.drawabletoolbox

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable

/**
 * Stacks drawables in the order added; inset applies to the layer added last.
 */
class LayerDrawableBuilder {
    private val layers = mutableListOf<Drawable>()
    /**
     * One entry per layer, 0 until set; inset() before any add() is ignored, and the value is
     * applied in pixels to all four sides.
     */
    private val insets = mutableListOf<Int>()

    fun add(drawable: Drawable) = apply {
        layers.add(drawable)
        insets.add(0)
    }

    fun inset(inset: Int) = apply {
        if (insets.isNotEmpty()) insets[insets.size - 1] = inset
    }

    fun build(): Drawable = LayerDrawable(layers.toTypedArray()).apply {
        insets.forEachIndexed { index, inset -> setLayerInset(index, inset, inset, inset, inset) }
    }
}
