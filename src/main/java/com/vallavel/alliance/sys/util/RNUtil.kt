package com.vallavel.alliance.sys.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableArray
import com.facebook.react.bridge.WritableMap
import timber.log.Timber

/**
 * This is a helper class for RN Bridge Map building
 */
object RNUtil {

    /**
     * This function builds a WritableMap for RN bridges.
     * Supports the following types:
     * - String
     * - Double
     * - Float, Long (as String)
     * - Int, Short, Byte
     * - Boolean
     * - ArrayList<Object>
     * - Array<Map<String, Object>>
     * - Map<String, Object>
     * Any other types will be ignored and removed from the final WritableMap object.
     * @param map Map<String, Object> values to insert into a WritableMap
     * @return WritableMap - holds the values added before any failure
     */
    @JvmStatic
    fun buildWritableMap(map: Map<String, Any?>): WritableMap {
        // Entries are written in the map's iteration order, so a failure keeps the keys written
        // before it.
        val finalMap: WritableMap = Arguments.createMap()

        try {
            for ((k, v) in map) {
                when (v) {
                    // A null value falls in this branch and is stored as an explicit null under
                    // its key rather than being dropped.
                    null, is String -> {
                        finalMap.putString(k, (v as String?))
                    }

                    is Double -> {
                        finalMap.putDouble(k, v)
                    }

                    is Float -> {
                        // There is no Float option so map it as a string
                        finalMap.putString(k, v.toString())
                    }

                    is Long -> {
                        // There is no Long option so map it as a string
                        finalMap.putString(k, v.toString())
                    }

                    is Int -> {
                        finalMap.putInt(k, v)
                    }

                    is Short -> {
                        // Short and Byte widen to Int without loss, so they arrive as numbers,
                        // unlike Float and Long.
                        finalMap.putInt(k, v.toInt())
                    }

                    is Byte -> {
                        finalMap.putInt(k, v.toInt())
                    }

                    is Boolean -> {
                        finalMap.putBoolean(k, v)
                    }

                    is ArrayList<*> -> {
                        // Only ArrayList matches here. Other List implementations match no branch
                        // and are left out of the result.
                        finalMap.putArray(k, convertArrayListToReadableArray(v as ArrayList<Any>))
                    }

                    is Array<*> -> {
                        val arrayValue: Array<Map<String, Any?>> =
                            v as Array<Map<String, Any?>>
                        // If the array is null it will not be added to the RN object
                        if (arrayValue != null) {
                            val readableArray: WritableArray = Arguments.createArray()
                            for (member in arrayValue) {
                                // Each element is converted as a nested map, so the array is
                                // expected to hold only maps keyed by String.
                                readableArray.pushMap(buildWritableMap(member))
                            }
                            finalMap.putArray(k, readableArray)
                        }
                    }

                    is Map<*, *> -> {
                        // The recursive call catches its own failures, so a bad value inside a
                        // nested map only cuts that nested map short.
                        finalMap.putMap(k, buildWritableMap(v as Map<String, Any?>))
                    }
                }
            }
        } catch (e: Exception) {
            // Add silent fail if something breaks
            Timber.e(e);
        }
        return finalMap
    }

    /**
     * This converts an ArrayList to a ReadableArray for use in the RN Bridge
     * @param arrayList - ArrayList<Object> - the ArrayList to convert
     */
    @JvmStatic
    private fun convertArrayListToReadableArray(arrayList: ArrayList<Any>): ReadableArray {
        val finalArray: WritableArray = Arguments.createArray()

        // Unlike buildWritableMap, null items match no branch and are skipped, so the array can be
        // shorter than the list. Arrays inside a list are also skipped.
        for (item in arrayList) {
            // Only add objects that we know how to process. Anything else will be skipped.
            when (item) {
                is String -> {
                    finalArray.pushString(item as String?)
                }

                is Double -> {
                    finalArray.pushDouble(item)
                }

                is Float -> {
                    // There is no Float option so map it as a string
                    finalArray.pushString(item.toString())
                }

                is Long -> {
                    // There is no Long option so map it as a string
                    finalArray.pushString(item.toString())
                }

                is Int -> {
                    finalArray.pushInt(item)
                }

                is Short -> {
                    finalArray.pushInt(item.toInt())
                }

                is Byte -> {
                    finalArray.pushInt(item.toInt())
                }

                is Boolean -> {
                    finalArray.pushBoolean(item)
                }

                is ArrayList<*> -> {
                    finalArray.pushArray(convertArrayListToReadableArray(item as ArrayList<Any>))
                }

                is Map<*,*> -> {
                    finalArray.pushMap(buildWritableMap(item as Map<String, Any?>))
                }
            }

        }

        return finalArray
    }
}
