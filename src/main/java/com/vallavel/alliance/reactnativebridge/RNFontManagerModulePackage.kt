/*
 * Plugs the font manager native module into React Native when React builds its module registry.
 */
package com.vallavel.alliance.reactnativebridge

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

/**
 * Registers only the font manager module and adds no views.
 */
class RNFontManagerModulePackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> {
        return listOf(RNFontManagerModule(reactContext))
    }
}
