/*
 * Exposes AllianceReactWebView to React Native and drives it from one string prop. Each "data"
 * value is parsed into a map, handed to the view with its option flags, and then triggers a load.
 * This manager never sets a model type, so the view takes its direct-URL path unless something
 * else set one.
 */
package com.vallavel.alliance.ui.react.viewmanagers

import com.vallavel.alliance.sys.extensions.getAsBooleanFromString
import com.vallavel.alliance.sys.extensions.getAsString
import com.vallavel.alliance.sys.extensions.toStringAnyMap
import com.vallavel.alliance.ui.react.views.AllianceReactWebView
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.annotations.ReactProp

class WebviewViewManager : SimpleViewManager<AllianceReactWebView>() {

    /**
     * JavaScript refers to this view by the string returned here.
     */
    override fun getName(): String {
        return "WebviewBlock"
    }

    override fun createViewInstance(context: ThemedReactContext): AllianceReactWebView = AllianceReactWebView(context)

    /**
     * React Native calls this setter each time the "data" prop changes, so every change re-parses
     * the string and starts a new load.
     */
    @ReactProp(name = "data")
    fun setData(view: AllianceReactWebView, data: String) {
        val dataMap = data.toStringAnyMap()
            .toMutableMap()
        view.setData(dataMap)
        // These flags arrive as strings, and a missing key reads as false.
        view.setOptions(
            forceClicksOutOfApp = dataMap.getAsBooleanFromString("forceClicksOutOfApp", false),
            disableScrolling = dataMap.getAsBooleanFromString("disableScrolling", false)
        )
        // When "link" is present, that URL is loaded. Otherwise the literal "weblink" goes to
        // load, which resolves it like any other URL.
        val link = dataMap.getAsString("link")
        if (link != null) {
            view.load(link)
        } else {
            view.setData(dataMap)
            view.load("weblink")
        }
    }
}
