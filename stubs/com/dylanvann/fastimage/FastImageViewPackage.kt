// Stand-in for react-native-fast-image's package (npm only; its image view serves React Native's JS engine,
// which doesn't run here): it adds no modules or views.
package com.dylanvann.fastimage

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class FastImageViewPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()
}
