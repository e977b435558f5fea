// Stand-in for React Native's loosely typed prop value (com.facebook.react.bridge; see ReactNativeHost.kt).
package com.facebook.react.bridge

interface Dynamic {
    val type: ReadableType
    fun asInt(): Int
    fun asString(): String
}
