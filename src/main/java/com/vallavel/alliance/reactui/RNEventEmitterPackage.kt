/*
 * Registers RNEventEmitter with React Native. Each call to createNativeModules builds a new
 * emitter for the given context, and the package contributes no view managers.
 */
package com.vallavel.alliance.reactui

import android.view.View
import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.uimanager.ReactShadowNode
import com.facebook.react.uimanager.ViewManager

class RNEventEmitterPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        val modules = ArrayList<NativeModule>()
        // JavaScript reaches this module through the name returned by its getName.
        modules.add(RNEventEmitter(reactContext))
        return modules
    }

    override fun createViewManagers(reactContext: ReactApplicationContext): List<ViewManager<View, ReactShadowNode<*>>> {
        return ArrayList()
    }
}
