// Stand-in for React Native's event emitter to JavaScript (com.facebook.react:react-android): with no JavaScript
// engine, emitted events are recorded and go nowhere.
package com.facebook.react.modules.core

import com.facebook.react.bridge.JavaScriptModule

class DeviceEventManagerModule {
    class RCTDeviceEventEmitter : JavaScriptModule {
        val emitted = mutableListOf<Pair<String, Any?>>()

        fun emit(eventName: String, data: Any?) { emitted.add(eventName to data) }
    }
}
