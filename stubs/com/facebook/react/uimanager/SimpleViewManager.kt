// Stand-in for React Native's UI-manager types (com.facebook.react.uimanager; see ViewManager.java): the
// themed context that views are made in, the layout node type and the base of managers without children.
package com.facebook.react.uimanager

import android.content.Context
import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext

class ThemedReactContext(val reactApplicationContext: ReactApplicationContext, base: Context) : ReactContext(base) {
    init {
        currentActivity = base as? android.app.Activity ?: reactApplicationContext.currentActivity
    }
}

/**
 * An empty open class here, where React Native's ReactShadowNode is an interface with the layout
 * methods.
 */
open class ReactShadowNode<T : ReactShadowNode<T>>

abstract class SimpleViewManager<T : View> : ViewManager<T, ReactShadowNode<*>>() {
    open fun onAfterUpdateTransaction(view: T) {}

    open fun onDropViewInstance(view: T) {}
}

/** Converts between device pixels and density-independent pixels. */
object PixelUtil {
    @JvmStatic
    fun toDIPFromPixel(value: Float): Float = value / android.content.res.Resources.getSystem().displayMetrics.density
}
