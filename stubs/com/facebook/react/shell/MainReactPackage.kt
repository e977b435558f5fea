// Stand-in for React Native's core package (com.facebook.react.shell; see ReactInstanceManager.kt): RN's own
// views and modules are native code and JS, which don't run here, so it adds none.
package com.facebook.react.shell

import com.facebook.react.ReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext

class MainReactPackage : ReactPackage {
    override fun createNativeModules(reactContext: ReactApplicationContext): List<NativeModule> = emptyList()
}
