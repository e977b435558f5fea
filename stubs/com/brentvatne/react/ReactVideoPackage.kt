// Stand-in for react-native-video's package (npm only; its player view serves React Native's JS engine, which
// doesn't run here): it adds no modules or views.
package com.brentvatne.react

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class ReactVideoPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()
}
