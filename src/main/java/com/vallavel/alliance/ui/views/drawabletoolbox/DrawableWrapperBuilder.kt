package com.vallavel.alliance.ui.views.drawabletoolbox

import android.graphics.drawable.Drawable

/**
 * T is the concrete builder, so drawable() returns it and chained calls keep subclass methods.
 */
abstract class DrawableWrapperBuilder<out T : DrawableWrapperBuilder<T>> {
    protected var drawable: Drawable? = null

    /**
     * Sets the [Drawable] to be wrapped.
     *
     * @param drawable the drawable.
     * @return the builder.
     */
    @Suppress("UNCHECKED_CAST")
    fun drawable(drawable: Drawable): T {
        this.drawable = drawable
        // Holds only when a subclass passes itself as T.
        return this as T
    }

    /**
     * Returns the [Drawable].
     *
     * @return the Drawable.
     */
    abstract fun build(): Drawable
}
