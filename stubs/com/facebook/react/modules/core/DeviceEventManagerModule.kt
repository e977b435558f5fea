// Stand-in for React Native's device event channel (com.facebook.react.modules.core; see
// ReactInstanceManager.kt): a JS module, so an event emitted to it goes into the (absent) engine.
package com.facebook.react.modules.core

import com.facebook.react.bridge.JavaScriptModule

/**
 * An empty class here, where React Native's is a native module; only the emitter interface is
 * declared.
 */
class DeviceEventManagerModule {
    interface RCTDeviceEventEmitter : JavaScriptModule {
        fun emit(eventName: String, data: Any?)
    }
}
