// Stand-in for react-native-svg's package (npm only; its views draw for React Native's JS engine, which
// doesn't run here): it adds no modules or views.
package com.horcrux.svg

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class SvgPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()

    fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? = null
}
