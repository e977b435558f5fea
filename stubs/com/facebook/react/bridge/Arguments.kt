// Stand-in for React Native's bridge data types (com.facebook.react.bridge; see ReactNativeHost.kt): maps
// and arrays held in plain Java collections instead of native memory.
package com.facebook.react.bridge

interface ReadableMap {
    fun getBoolean(name: String): Boolean
    fun getString(name: String): String?
}

interface WritableMap : ReadableMap {
    fun putString(key: String, value: String?)
    fun putDouble(key: String, value: Double)
    fun putInt(key: String, value: Int)
    fun putBoolean(key: String, value: Boolean)
    fun putArray(key: String, value: ReadableArray?)
    fun putMap(key: String, value: ReadableMap?)
    fun copy(): WritableMap
}

interface ReadableArray

interface WritableArray : ReadableArray {
    fun pushString(value: String?)
    fun pushDouble(value: Double)
    fun pushInt(value: Int)
    fun pushBoolean(value: Boolean)
    fun pushArray(array: ReadableArray?)
    fun pushMap(map: ReadableMap?)
}

open class WritableNativeMap : WritableMap {
    private val values = LinkedHashMap<String, Any?>()

    override fun getBoolean(name: String) = values[name] as Boolean
    override fun getString(name: String) = values[name] as String?

    override fun putString(key: String, value: String?) { values[key] = value }
    override fun putDouble(key: String, value: Double) { values[key] = value }
    override fun putInt(key: String, value: Int) { values[key] = value }
    override fun putBoolean(key: String, value: Boolean) { values[key] = value }
    override fun putArray(key: String, value: ReadableArray?) { values[key] = value }
    override fun putMap(key: String, value: ReadableMap?) { values[key] = value }
    override fun copy(): WritableMap = WritableNativeMap().also { it.values.putAll(values) }
}

open class WritableNativeArray : WritableArray {
    private val values = ArrayList<Any?>()

    override fun pushString(value: String?) { values.add(value) }
    override fun pushDouble(value: Double) { values.add(value) }
    override fun pushInt(value: Int) { values.add(value) }
    override fun pushBoolean(value: Boolean) { values.add(value) }
    override fun pushArray(array: ReadableArray?) { values.add(array) }
    override fun pushMap(map: ReadableMap?) { values.add(map) }
}

object Arguments {
    @JvmStatic
    fun createMap(): WritableMap = WritableNativeMap()

    @JvmStatic
    fun createArray(): WritableArray = WritableNativeArray()
}
