/*
 * Plugs the personalization native module into React Native.
 */
package com.vallavel.alliance.reactnativebridge

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers only the personalization module, the one that RNProvider looks up in its context.
 */
class RNPersonalizationModulePackage : ReactPackage {
    /**
     * A new module bound to the given React context is made each time React asks.
     */
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(RNPersonalizationModule(reactContext))
    }
}
