/*
 * Sends requests from native code to the personalizer JavaScript module and routes its replies
 * back to the matching callback. sendPersonalizationEvent stores the callback under a generated
 * identifier, writes that identifier into the payload and calls the named function on
 * "PersonalizerModule". JavaScript answers through personalizerResponse with a map echoing the
 * identifier, which is used to find, run and remove the callback. log forwards JavaScript log
 * lines to PersonalizationLogger.
 */
package com.vallavel.alliance.reactnativebridge

import android.os.Handler
import android.os.Looper
import com.vallavel.alliance.sys.logging.LoggingVerbosity
import com.vallavel.alliance.sys.logging.PersonalizationLogger
import com.vallavel.alliance.sys.rn.RNPersonalizationCallback
import com.facebook.react.bridge.CatalystInstance
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.WritableMap
import com.facebook.react.bridge.WritableNativeArray
import com.facebook.react.module.annotations.ReactModule

@ReactModule(name = "RNPersonalizationModule")
class RNPersonalizationModule(private val mReactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(mReactContext) {
    /**
     * Pending callbacks by identifier; an entry is removed only when a response naming it arrives,
     * so a reply that never comes leaves its entry in place.
     */
    private val mCallbacks: MutableMap<String, RNPersonalizationCallback> =
        LinkedHashMap<String, RNPersonalizationCallback>()

    override fun getName(): String {
        return "RNPersonalizationModule"
    }

    fun sendPersonalizationEvent(
        catalystInstance: CatalystInstance?,
        functionName: String,
        data: WritableMap?,
        callback: RNPersonalizationCallback
    ) {
        val mainHandler = Handler(Looper.getMainLooper())
        // Concatenates the name, the time in milliseconds and a random value from 0 to 999 with no
        // separator, for example "fetch" at 1000 ms with 42 gives "fetch100042".
        val callbackIdentifier = functionName + System.currentTimeMillis() + (Math.random() * 1000).toInt()
        mCallbacks[callbackIdentifier] = callback
        // With null data there is no identifier for JavaScript to echo back, though the callback
        // is still registered.
        data?.putString("callbackIdentifier", callbackIdentifier)

        // The data is passed to the JS engine wrapped in an array.
        val dataArray = WritableNativeArray()
        dataArray.pushMap(data?.copy())
        PersonalizationLogger.v("sendPersonalizationEvent $functionName with identifier $callbackIdentifier.", "RNPersonalizationModule", "sendPersonalizationEvent")
        // With a null catalystInstance nothing is sent, and the stored callback stays in
        // mCallbacks.
        catalystInstance?.callFunction("PersonalizerModule", functionName, dataArray)
    }

    @ReactMethod
    fun log(message: String?, priority: Int, data: String?) {
        // Null messages are dropped; the priority is passed to the logger unchanged.
        if (message != null) {
            PersonalizationLogger.log(priority, message, file = "RNPersonalizationModule", function = "log", mapData = data)
        }
    }

    @ReactMethod
    fun personalizerResponse(data: ReadableMap?) {
        if (data != null) {
            val success = data.getBoolean("success")
            val functionName = data.getString("functionName")
            val callbackIdentifier = data.getString("callbackIdentifier")

            val errString: String? = data.getString("error")
            PersonalizationLogger.log((if (success) LoggingVerbosity.VERBOSE else LoggingVerbosity.ERROR).levelInt, "personalizerResponse for $functionName! Success? $success. CBI: $callbackIdentifier. Error? $errString", null, "RNPersonalizationModule", "personalizerResponse", null, null, null)

            // The callback receives the whole response map, including success and error, before
            // its entry is removed.
            mCallbacks[callbackIdentifier]?.onResult(data)

            // Returns early only when a callback was registered under this identifier; an unknown
            // or already answered identifier, like null data, reaches the warning below.
            if (mCallbacks.remove(callbackIdentifier) != null) {
                return
            }
        }
        PersonalizationLogger.w("Data Map From Personalizer is null", "RNPersonalizationModule", "personalizerResponse")
    }
}
