// Stand-in for React Native's bridge data types (see ReadableMap.kt): the copy of a map that RN's
// WritableMap.copy() makes.
package com.facebook.react.bridge

fun WritableMap.copy(): WritableMap = Arguments.createMap().also { copy ->
    toHashMap().keys.forEach { key ->
        when (getType(key)) {
            ReadableType.Null -> copy.putNull(key)
            ReadableType.Boolean -> copy.putBoolean(key, getBoolean(key))
            ReadableType.Number -> copy.putDouble(key, getDouble(key))
            ReadableType.String -> copy.putString(key, getString(key))
            ReadableType.Map -> copy.putMap(key, getMap(key))
            ReadableType.Array -> copy.putArray(key, getArray(key))
        }
    }
}
