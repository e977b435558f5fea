// Stand-in for React Native's root view (com.facebook.react; see ReactInstanceManager.kt): it holds the JS
// application's name and initial props and starts the instance's context. No JavaScript runs, so the JS app
// draws nothing in it.
package com.facebook.react

import android.content.Context
import android.os.Bundle
import android.widget.FrameLayout

class ReactRootView(context: Context) : FrameLayout(context) {
    var reactInstanceManager: ReactInstanceManager? = null
        private set
    var jsModuleName: String? = null
        private set
    var appProperties: Bundle? = null
        private set

    fun startReactApplication(manager: ReactInstanceManager?, moduleName: String, initialProperties: Bundle?) {
        reactInstanceManager = manager
        jsModuleName = moduleName
        appProperties = initialProperties
        // A second call before the posted build has run starts another build, but RN starts the
        // initial context only once.
        if (manager?.currentReactContext == null) manager?.createReactContextInBackground()
    }

    fun unmountReactApplication() {
        removeAllViews()
        jsModuleName = null
    }
}
