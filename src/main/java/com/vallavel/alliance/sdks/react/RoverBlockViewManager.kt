/*
 * Provides a React Native native view registered as RoverBlock. Each instance starts as an empty
 * FrameLayout that fills its parent. When the JavaScript side sets the "data" prop, the string is
 * parsed into a map and its screenKey is read. The SDK provider registered under "rover" then
 * builds an experience view for that key, which is added into the container.
 */
package com.vallavel.alliance.sdks.react

import android.widget.FrameLayout
import android.widget.LinearLayout
import com.vallavel.alliance.sdks.rover.providers.RoverProvider
import com.vallavel.alliance.sys.extensions.getAsString
import com.vallavel.alliance.sys.extensions.toStringAnyMap
import com.vallavel.alliance.sys.providers.ProviderManager
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp
import timber.log.Timber

class RoverBlockViewManager : SimpleViewManager<FrameLayout>() {
    override fun getName(): String {
        return REACT_CLASS
    }

    override fun createViewInstance(reactContext: ThemedReactContext): FrameLayout {
        val containerLayout = FrameLayout(reactContext)
        // Both dimensions are set to MATCH_PARENT, so the container takes the full width and
        // height given to it.
        val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)
        containerLayout.layoutParams = params
        return containerLayout
    }

    @ReactProp(name = "data")
    fun setData(view: FrameLayout, data: String) {
        val dataMap = data.toStringAnyMap()
        // If the map has no screenKey, nothing is added and the container stays empty.
        dataMap.getAsString("screenKey")?.let {
            // The safe cast yields null when no provider is registered under "rover" or it is not
            // a RoverProvider, and the view lookup is then skipped.
            val provider = ProviderManager.getSdkProvider("rover") as? RoverProvider
            val expView = provider?.getExperienceViewForUrl(view.context, it)
            try {
                // Each prop update appends another child and never removes earlier ones; any
                // exception here is logged and swallowed so the update does not crash the app.
                view.addView(expView)
            } catch (e: Exception) {
                Timber.e("caught crash in RoverBlockViewManager.setData(). This likely means the fragment was destroyed before the view was added to the screen.")
            }
        }
    }

    companion object {
        const val REACT_CLASS = "RoverBlock"
    }
}
