// Stand-in for React Native's view manager base and themed context (com.facebook.react:react-android; native
// engine): the JavaScript side that would create views and set their props does not run here.
package com.facebook.react.uimanager

import android.view.View
import com.facebook.react.bridge.ReactContext

class ThemedReactContext(val reactApplicationContext: ReactContext) : ReactContext(reactApplicationContext) {
    init {
        currentActivity = reactApplicationContext.currentActivity
    }
}

abstract class SimpleViewManager<T : View> : ViewManager<T, Any?>() {
    abstract fun createViewInstance(reactContext: ThemedReactContext): T

    open fun onAfterUpdateTransaction(view: T) {}

    open fun onDropViewInstance(view: T) {}
}

/** Converts between device pixels and density-independent pixels. */
object PixelUtil {
    @JvmStatic
    fun toDIPFromPixel(value: Float): Float = value / android.content.res.Resources.getSystem().displayMetrics.density
}
