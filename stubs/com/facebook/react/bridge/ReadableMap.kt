// Stand-in for React Native's bridge data types (com.facebook.react:react-android; the engine is native code
// that does not run on the JVM): maps and arrays kept in Java collections, as RN's JavaOnlyMap/JavaOnlyArray do.
package com.facebook.react.bridge

enum class ReadableType { Null, Boolean, Number, String, Map, Array }

/**
 * Any other value counts as a String here, but RN's JavaOnlyMap throws for a value of unknown
 * type.
 */
private fun typeOf(value: Any?): ReadableType = when (value) {
    null -> ReadableType.Null
    is kotlin.Boolean -> ReadableType.Boolean
    is kotlin.Number -> ReadableType.Number
    is kotlin.String -> ReadableType.String
    is ReadableMap -> ReadableType.Map
    is ReadableArray -> ReadableType.Array
    else -> ReadableType.String
}

interface ReadableMap {
    fun hasKey(name: String): Boolean
    fun isNull(name: String): Boolean
    fun getBoolean(name: String): Boolean
    fun getDouble(name: String): Double
    fun getInt(name: String): Int
    fun getString(name: String): String?
    fun getMap(name: String): ReadableMap?
    fun getArray(name: String): ReadableArray?
    fun getType(name: String): ReadableType
    fun toHashMap(): HashMap<String, Any?>
}

interface WritableMap : ReadableMap {
    fun putNull(key: String)
    fun putBoolean(key: String, value: Boolean)
    fun putDouble(key: String, value: Double)
    fun putInt(key: String, value: Int)
    fun putString(key: String, value: String?)
    fun putMap(key: String, value: ReadableMap?)
    fun putArray(key: String, value: ReadableArray?)
    fun copy(): WritableMap
}

interface ReadableArray {
    fun size(): Int
    fun isNull(index: Int): Boolean
    fun getBoolean(index: Int): Boolean
    fun getDouble(index: Int): Double
    fun getInt(index: Int): Int
    fun getString(index: Int): String?
    fun getMap(index: Int): ReadableMap?
    fun getArray(index: Int): ReadableArray?
    fun getType(index: Int): ReadableType
    fun toArrayList(): ArrayList<Any?>
}

interface WritableArray : ReadableArray {
    fun pushNull()
    fun pushBoolean(value: Boolean)
    fun pushDouble(value: Double)
    fun pushInt(value: Int)
    fun pushString(value: String?)
    fun pushMap(value: ReadableMap?)
    fun pushArray(value: ReadableArray?)
}

open class JavaOnlyMap : WritableMap {
    private val values = linkedMapOf<String, Any?>()
    override fun hasKey(name: String) = values.containsKey(name)
    override fun isNull(name: String) = values[name] == null
    override fun getBoolean(name: String) = values[name] as kotlin.Boolean
    override fun getDouble(name: String) = (values[name] as kotlin.Number).toDouble()
    override fun getInt(name: String) = (values[name] as kotlin.Number).toInt()
    override fun getString(name: String) = values[name] as kotlin.String?
    override fun getMap(name: String) = values[name] as ReadableMap?
    override fun getArray(name: String) = values[name] as ReadableArray?
    override fun getType(name: String) = typeOf(values[name])
    override fun toHashMap(): HashMap<String, Any?> = HashMap(values.mapValues { (_, v) ->
        when (v) { is ReadableMap -> v.toHashMap(); is ReadableArray -> v.toArrayList(); else -> v }
    })
    override fun putNull(key: String) { values[key] = null }
    override fun putBoolean(key: String, value: Boolean) { values[key] = value }
    override fun putDouble(key: String, value: Double) { values[key] = value }
    override fun putInt(key: String, value: Int) { values[key] = value }
    override fun putString(key: String, value: String?) { values[key] = value }
    override fun putMap(key: String, value: ReadableMap?) { values[key] = value }
    override fun putArray(key: String, value: ReadableArray?) { values[key] = value }
    /**
     * The copy is a WritableNativeMap, so it prints as JSON, but RN's JavaOnlyMap.copy gives a
     * JavaOnlyMap.
     */
    override fun copy(): WritableMap = WritableNativeMap().also { (it as JavaOnlyMap).values.putAll(values) }
    override fun toString() = values.toString()
}

open class JavaOnlyArray : WritableArray {
    private val values = arrayListOf<Any?>()
    override fun size() = values.size
    override fun isNull(index: Int) = values[index] == null
    override fun getBoolean(index: Int) = values[index] as kotlin.Boolean
    override fun getDouble(index: Int) = (values[index] as kotlin.Number).toDouble()
    override fun getInt(index: Int) = (values[index] as kotlin.Number).toInt()
    override fun getString(index: Int) = values[index] as kotlin.String?
    override fun getMap(index: Int) = values[index] as ReadableMap?
    override fun getArray(index: Int) = values[index] as ReadableArray?
    override fun getType(index: Int) = typeOf(values[index])
    override fun toArrayList(): ArrayList<Any?> = ArrayList(values.map { v ->
        when (v) { is ReadableMap -> v.toHashMap(); is ReadableArray -> v.toArrayList(); else -> v }
    })
    override fun pushNull() { values.add(null) }
    override fun pushBoolean(value: Boolean) { values.add(value) }
    override fun pushDouble(value: Double) { values.add(value) }
    override fun pushInt(value: Int) { values.add(value) }
    override fun pushString(value: String?) { values.add(value) }
    override fun pushMap(value: ReadableMap?) { values.add(value) }
    override fun pushArray(value: ReadableArray?) { values.add(value) }
    override fun toString() = values.toString()
}

/** RN's native maps and arrays print themselves as JSON. */
class WritableNativeMap : JavaOnlyMap() {
    override fun toString() = org.json.JSONObject(toHashMap()).toString()
}

class WritableNativeArray : JavaOnlyArray() {
    override fun toString() = org.json.JSONArray(toArrayList()).toString()
}

object Arguments {
    /**
     * The map made here takes any ReadableMap in putMap, but RN's WritableNativeMap accepts only a
     * native map and fails on others.
     */
    @JvmStatic
    fun createMap(): WritableMap = WritableNativeMap()

    @JvmStatic
    fun createArray(): WritableArray = WritableNativeArray()

    /** The map as a Bundle: nested maps become bundles, arrays lists. */
    @JvmStatic
    fun toBundle(map: ReadableMap?): android.os.Bundle? {
        map ?: return null
        val bundle = android.os.Bundle()
        map.toHashMap().keys.forEach { key ->
            when (map.getType(key)) {
                ReadableType.Null -> bundle.putString(key, null)
                ReadableType.Boolean -> bundle.putBoolean(key, map.getBoolean(key))
                ReadableType.Number -> bundle.putDouble(key, map.getDouble(key))
                ReadableType.String -> bundle.putString(key, map.getString(key))
                ReadableType.Map -> bundle.putBundle(key, toBundle(map.getMap(key)))
                ReadableType.Array -> bundle.putSerializable(key, map.getArray(key)?.toArrayList())
            }
        }
        return bundle
    }
}
