/*
 * Extension functions over maps: they turn tracking data into renamed string maps, reshape nested
 * maps, and read single keys as typed values. intersectAndResolveToMap and resolveToMap read the
 * receiver as a table of key renames or templates, look each entry up in a data map and log every
 * hit or miss through LogStash. flatten, deepMerge, updateValues, search and interpolate each walk
 * nested maps by recursing into Map values. The typed getters pass their default to getOrDefault,
 * so a key that is present but holds null gives null rather than the default. getAsMutableMap,
 * getAsMutableList and updateValues share singletonMapClass and fixedSizeListClass to decide
 * whether a stored collection is returned as is or copied.
 */
package com.vallavel.alliance.sys.extensions

import com.vallavel.alliance.data.models.extras.AnalyticsLogging
import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.util.ColorParser
import com.vallavel.alliance.sys.util.ReflectionUtil
import com.google.gson.Gson
import java.util.Date
import timber.log.Timber

/**
 * The receiver maps a data key to an output key. Only data keys that are present produce an entry,
 * and its value is stringified. Example: receiver {"pageName" to "page_name"} with data
 * {"pageName" to listOf("a","b")} gives {"page_name" to "a,b"}. If two receiver entries name the
 * same output key, the later one wins.
 */
fun Map<String, String>.intersectAndResolveToMap(
    dataParams: Map<String, Any?>?,
    contextTag: String = "Analytics",
    analyticsLogging: AnalyticsLogging? = null
): Map<String, String> {
    val returnMap: MutableMap<String, String> = mutableMapOf()

    this.entries.forEach { param ->
        if (dataParams != null && dataParams.containsKey(param.key)) {
            // A key that is present but holds null skips the let block and is stored as "".
            // Collections and arrays are joined with a bare comma, and every other type uses
            // toString.
            val returnValue = dataParams[param.key]?.let {
                when (it) {
                    is String -> it
                    is Number -> it.toString()
                    is Collection<*> -> it.joinToString(prefix = "", separator = ",", postfix = "")
                    is Array<*> -> it.joinToString(prefix = "", separator = ",", postfix = "")
                    is Boolean -> it.toString()
                    else -> it.toString()
                }
            }
            returnMap[param.value] = returnValue ?: ""
            LogStash.v(message = "attribute: ${param.key} found, resolved to: ${param.value}, data: ${returnMap[param.value]}",
                methodName = "intersectAndResolveToMap",
                category = "Map Extensions",
                description = "Check and resolve keys in a map", tag = contextTag,
                analyticsLogging = analyticsLogging)
        } else {
            LogStash.v(message = "attribute: ${param.key} not found, ignored",
                methodName = "intersectAndResolveToMap",
                category = "Map Extensions",
                description = "Check and resolve keys in a map", tag = contextTag,
                analyticsLogging = analyticsLogging)
        }
    }
    // Data keys that were not requested are only logged and never copied into the result.
    dataParams?.let { params ->
        params.keys.subtract(this.keys) .forEach {
            LogStash.v(message = "attribute: $it available but not requested, ignored",
                methodName = "intersectAndResolveToMap",
                category = "Map Extensions",
                description = "Check and resolve keys in a map", tag = contextTag,
                analyticsLogging = analyticsLogging)
        }
    }
    return returnMap
}

/**
 * Here the receiver runs the other way: each key is an output key and each value is either a data
 * key or a template. Every receiver entry yields an output entry, with "" when nothing resolves.
 * Example: {"screen" to "name"} with data {"name" to "home"} gives {"screen" to "home"}.
 */
fun Map<String, String>.resolveToMap(
    dataParams: Map<String, String>?,
    contextTag: String = "Analytics",
    analyticsLogging: AnalyticsLogging? = null
): Map<String, String> {
    val returnMap: MutableMap<String, String> = mutableMapOf()

    this.entries.forEach { param ->
        if (dataParams != null && dataParams.containsKey(param.value)) {
            val returnValue = dataParams[param.value]
            returnMap[param.key] = returnValue ?: ""
            LogStash.v(message = "attribute: ${param.key} having value: ${param.value} found, data: ${returnMap[param.key]}",
                methodName = "resolveToMap",
                category = "Map Extensions",
                description = "Check and resolve keys in a map", tag = contextTag,
                analyticsLogging = analyticsLogging)
        } else {
            // A value holding both braces is handed, with the whole data map, to
            // ReflectionUtil.resolveTrackingParametersInString, and its result is stored as is. A
            // value without braces that is not a data key becomes "".
            if (param.value.contains("{") && param.value.contains("}")) {
                dataParams?.let {
                    val calculatedValue = ReflectionUtil.resolveTrackingParametersInString(
                        param.value,
                        dataParams
                    )
                    returnMap[param.key] = calculatedValue
                    LogStash.v(message = "attribute: ${param.key} having value: ${param.value} found, data: ${calculatedValue}",
                        methodName = "resolveToMap",
                        category = "Map Extensions",
                        description = "Check and resolve keys in a map", tag = contextTag,
                        analyticsLogging = analyticsLogging)
                } ?: run {
                    LogStash.v(message = "attribute: ${param.key} having value: ${param.value} not found, returning empty",
                        methodName = "resolveToMap",
                        category = "Map Extensions",
                        description = "Check and resolve keys in a map", tag = contextTag,
                        analyticsLogging = analyticsLogging)
                    returnMap[param.key] = ""
                }
            } else {
                LogStash.v(message = "attribute: ${param.key} having value: ${param.value} not found, returning empty",
                    methodName = "resolveToMap",
                    category = "Map Extensions",
                    description = "Check and resolve keys in a map", tag = contextTag,
                    analyticsLogging = analyticsLogging)
                returnMap[param.key] = ""
            }
        }
    }

    return returnMap
}

/**
 * Copies only the entries whose key is a String and whose key and value are both non-null. A
 * receiver that is null or not a Map gives an empty map.
 */
fun Any?.getAsAnyMap(): Map<String, Any> {
    val mapEntries: MutableMap<String, Any> = mutableMapOf()
    when (this) {
        is Map<*, *> -> this.entries
           .filterNotNull()
           .filter { it.key != null && it.value != null && it.key is String }
           .forEach { (key, value) ->
               mapEntries[key as String] = value!!
        }
        null -> {}
        else -> {
            // basic type, just return an empty map
            this::class.simpleName
        }
    }
    return mapEntries
}

/**
 * Flattens a nested map structure into a single-level map with dot-notation keys.
 *
 * @param baseKey The base key to prepend to all keys at this level
 * @return A flattened map with dot-notation keys
 *
 * Example:
 * Input: { "form": { "ageInput": 25 } }
 * Output: { "form.ageInput": 25 }
 *
 * Note: Arrays and lists are kept as-is
 */
fun Map<*, *>.flatten(baseKey: String? = null): Map<String, Any?> {
    // Keys that are not Strings are dropped together with their values. Example:
    // {"a":{"b":1,"c":{}}} gives {"a.b":1}, because an empty nested map adds nothing and its key
    // disappears.
    val result = mutableMapOf<String, Any?>()

    this.forEach { (key, value) ->
        if (key is String) {
            val newKey = if (baseKey != null) "$baseKey.$key" else key

            when (value) {
                is Map<*, *> -> {
                    // Recursively flatten nested maps
                    result.putAll(value.flatten(newKey))
                }
                else -> {
                    // Keep primitives and arrays as-is
                    result[newKey] = value
                }
            }
        }
    }

    return result
}

/**
 * Values from source win, with these exceptions. Maps on both sides are merged recursively.
 * Collections are concatenated. Blank strings and null source values leave the existing value in
 * place. A map in source over a non-map is simply stored.
 */
fun Map<String, Any?>.deepMerge(
    source: Map<String, Any?>
): Map<String, Any?> {
    val merged = this.toMutableMap()

    source.keys.forEach { key ->
        when {
            // Both sides pass through getAsAnyMap first, so null values and non-String keys inside
            // nested maps are lost.
            source[key] is Map<*, *> && merged[key] is Map<*, *> -> {
                // our destination already has this map, so lets augment with this new data
                merged[key] = merged[key].getAsAnyMap().deepMerge(
                    source[key].getAsAnyMap()
                )
            }
            // The collections are appended as they are, with no de-duplication. Example: [a,b]
            // merged with [b,c] gives [a,b,b,c]. Merged with [a], it stays [a,b] because
            // containsAll is true.
            source[key] is Collection<*> && merged[key] is Collection<*> -> {
                if (!(merged[key] as Collection<*>).containsAll(source[key] as Collection<*>))
                    merged[key] = ((merged[key] as Collection<*>) + (source[key] as Collection<*>))
            }
            source[key] != null && source[key] is String && (source[key] as String).isBlank() -> {
                // blank strings never overwrite the existing value
            }
            source[key] != null -> {
                merged[key] = source[key]
            }
        }
    }

    return merged
}

//Extension function with directly parsing values to their targeted type
fun Map<String, Any?>.getAsString(key: String, defaultValue: String? = null): String? {
    val value = this.getOrDefault(key, defaultValue)
    return if (value is String) {
        value
    } else {
        null
    }
}

fun Map<String, Any?>.getAsColor(key: String, defaultValue: Int? = null): Int? {
    // An absent key is checked as the fixed rgba string rather than falling back to defaultValue.
    // A present non-String value becomes null before the ColorParser check.
    val value = this.getOrDefault(key, "rgba(0,0,0,0)") as? String
    return if (ColorParser.canHandleColorString(value)) {
        ColorParser.parseColorString(value)
    } else {
        defaultValue // Return the default value if conversion fails
    }
}

/**
 * The elvis operator gives a non-null Int even when getAsColor yields null.
 */
fun Map<String, Any?>.getAsColorWithDefault(key: String, defaultValue: Int): Int {
    return this.getAsColor(key, defaultValue) ?: defaultValue
}


/**
 * Only a stored Boolean true gives true. The string "true" gives false, and a present null gives
 * false even when defaultValue is true.
 */
fun Map<String, Any?>.getAsBoolean(key: String, defaultValue: Boolean = false): Boolean {
    val value = this.getOrDefault(key, defaultValue)
    return (value as? Boolean) == true
}

/**
 * Any value is turned into a String, and String.toBoolean is true only for "true" in any case. So
 * "yes" or 1 gives false, and the default applies only when the key is absent or holds null.
 */
fun Map<String, Any?>.getAsBooleanFromString(key: String, defaultValue: Boolean = false) : Boolean {
    return this[key]?.toString()?.toBoolean() ?: defaultValue
}

fun Map<String, Any?>.getAsNullableBoolean(key: String): Boolean? {
    return this.getOrDefault(key, null) as? Boolean
}

/**
 * Any Number is converted with toInt, so 3.9 becomes 3. Numeric strings such as "5" give
 * defaultValue.
 */
fun Map<String, Any?>.getAsInteger(key: String, defaultValue: Int? = null): Int? {
    val value = this.getOrDefault(key, defaultValue)
    return if (value != null) {
        if( value is Number) {
            (value as? Number)?.toInt() ?: defaultValue
        } else {
            defaultValue
        }
    } else {
        defaultValue // Return the default value if conversion fails
    }
}

/**
 * Same rules as getAsInteger, converting any Number with toLong.
 */
fun Map<String, Any?>.getAsLong(key: String, defaultValue: Long? = null): Long? {
    val value = this.getOrDefault(key, defaultValue)
    return if (value != null) {
        if( value is Number) {
            (value as? Number)?.toLong() ?: defaultValue
        } else {
            defaultValue
        }
    } else {
        defaultValue // Return the default value if conversion fails
    }
}


fun Map<String, Any?>.getAsDouble(key: String, defaultValue: Double? = null): Double? {
    val value = this.getOrDefault(key, defaultValue)
    return if (value != null) {
        if( value is Number) {
            (value as? Number)?.toDouble() ?: defaultValue
        } else {
            defaultValue
        }
    } else {
        defaultValue // Return the default value if conversion fails
    }
}

@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.getAsMap(key: String, defaultValue: Map<String, Any>? = null) : Map<String, Any> {
    return this.getOrDefault(key, defaultValue) as? Map<String, Any> ?: mapOf()
}

@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.getAsMutableMap(key: String, defaultValue: Map<String, Any>? = null) : MutableMap<String, Any> {
    val value = this.getOrDefault(key, defaultValue) as? Map<String, Any> ?: mutableMapOf()
    // read-only maps are copied into a mutable one
    return if (value is MutableMap<*, *> && value.javaClass != singletonMapClass) value as MutableMap<String, Any> else value.toMutableMap()
}

@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.getAsArray(key: String, defaultValue: Array<T>? = null): Array<T>? {
    return this.getOrDefault(key, defaultValue) as? Array<T>
}

@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.getAsNullableList(key: String, defaultValue: List<T>? = null): List<T>? {
    return this.getOrDefault(key, defaultValue) as? List<T>
}

@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.getAsList(key: String, defaultValue: List<T> = listOf()): List<T> {
    return (this.getOrDefault(key, defaultValue) as? List<T>) ?: listOf()
}

@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.getAsType(key: String, defaultValue: T): T? {
    return this.getOrDefault(key, defaultValue) as T?
}

@Suppress("UNCHECKED_CAST")
fun <T> Map<String, Any?>.getAsMutableList(key: String, defaultValue: List<T>? = null): MutableList<T> {
    val list = this.getOrDefault(key, defaultValue) as? List<T> ?: mutableListOf()
    // read-only lists are copied into a mutable one
    return if (list is MutableList<*> && list.javaClass != fixedSizeListClass) list as MutableList<T> else list.toMutableList()
}

/**
 * A value that is not a Date gives null.
 */
fun Map<String, Any?>.getAsDate(key: String, defaultValue: Date? = null): Date? {
    return this.getOrDefault(key, defaultValue) as? Date
}

// JDK collection types that pass the MutableMap / MutableList check but reject writes
private val singletonMapClass: Class<*> = java.util.Collections.singletonMap("", "").javaClass
private val fixedSizeListClass: Class<*> = java.util.Arrays.asList("", "").javaClass


/**
 * Convert the Map to a Json String
 */
fun  Map<String, Any?>.serializeToStringMap(): String {
    // Gson's default settings leave null-valued entries out of the JSON.
    return Gson().toJson(this).toString()
}

@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.updateValues(withMap: Map<String, Any?>): Map<String, Any?> {
    val mergedMap = if( this is MutableMap<String, Any?> && this.javaClass != singletonMapClass ) this else this.toMutableMap()
    withMap.entries.forEach { (key, value) ->
        if (!this.containsKey(key)) {
            mergedMap[key] = value
        } else if (value == null) {
            mergedMap[key] = value
        } else if (value is String) {
            mergedMap[key] = value
        }else if (value !is Array<*> && value is Map<*, *> && mergedMap[key] is Map<*, *>) {
            mergedMap[key] = (mergedMap[key] as? Map<String, Any>)?.updateValues(value as Map<String, Any>)
        } else {
            if (value is Map<*, *> && mergedMap[key] !is Map<*, *> || value is Array<*>) {
                mergedMap[key] = value
            } else {
                Timber.i("???")
            }
        }
    }
    return mergedMap
}

@Suppress("UNCHECKED_CAST")
fun Map<String, Any?>.search(searchString: String): Map<String, Any?>? {
    val returnValue = mutableMapOf<String, Any?>()
    this.entries.forEach { entry ->
        val key = entry.key
        val value = entry.value
        if (value == null || value is String) {
            if (key.contains(searchString, ignoreCase = true) ||
                (value != null && (value as String).contains(searchString, ignoreCase = true))) {
                returnValue[key] = value
            }
        } else if (value is Array<*>) {
            val arrayElements = mutableListOf<Any>()
            value.forEach { element ->
                if (element is String && element.contains(searchString, ignoreCase = true)) {
                    arrayElements.add(element)
                }
            }
            if (arrayElements.isNotEmpty()) {
                returnValue[key] = arrayElements
            }
        } else if (value is Map<*, *>) {
            val searchElement = (value as Map<String, Any?>).search(searchString)
            searchElement?.let {
                returnValue[key] = it
            }
        }
    }
    // Returning null for no match is what lets the recursive call at the nested-map step drop
    // empty subtrees.
    return if (returnValue.isEmpty()) null else returnValue
}

/**
 * Recursively interpolates a string within a map structure
 * @param interpolationString The key path to resolve (e.g., "form.ageInput")
 * @param interpolationDelimiter The delimiter separating nested keys (default: ".")
 * @return The resolved value as a String, or null if not found
 */
fun  Map<String, *>.interpolate(interpolationString: String, interpolationDelimiter: String = ".", arraySeparator: String = "|"): String? {
    return if (interpolationString.contains(interpolationDelimiter)) {
        recursiveInterpolate(interpolationString, this, interpolationDelimiter, arraySeparator)
    } else {
        when (val value = this[interpolationString]) {
            null -> null
            is String -> value
            is Number -> value.toString()
            is Boolean -> value.toString()
            is Date -> value.time.toString()
            is Array<*> -> value.joinToString(arraySeparator)
            is Collection<*> -> value.joinToString(arraySeparator)
            else -> null
        }
    }
}

/**
 * Internal recursive helper function for interpolation
 */
private fun recursiveInterpolate(
    key: String,
    map: Map<String, Any?>,
    interpolationDelimiter: String,
    arraySeparator: String = "|"
): String? {
    // Splits only at the first delimiter. If the head is not a map, the whole remaining key is
    // looked up literally. So {"a.b":"x"} resolves "a.b" to "x" when no map is stored under "a".
    if (key.contains(interpolationDelimiter)) {
        val parts = key.split(interpolationDelimiter, limit = 2)
        if (parts.size == 2) {
            val requestedKey = parts[0]
            val remainingKey = parts[1]

            val subMap = map[requestedKey]
            if (subMap is Map<*, *>) {
                @Suppress("UNCHECKED_CAST")
                return recursiveInterpolate(remainingKey, subMap as Map<String, Any?>, interpolationDelimiter, arraySeparator)
            }
        }
    }

    // Base case: get the final value
    return when (val value = map[key]) {
        null -> null
        is String -> value
        is Number -> value.toString()
        is Boolean -> value.toString()
        is Date -> value.time.toString()
        is Array<*> -> value.joinToString(arraySeparator)
        is Collection<*> -> value.joinToString(arraySeparator)
        else -> null
    }
}

/**
 * Converts a Map<String, String?> to Map<String, String> by filtering out null values.
 *
 * @receiver Map with nullable String values
 * @return Map with only non-null String values
 */
fun Map<String, String?>.filterValuesNotNull(): Map<String, String> {
    // Entries whose value is null are dropped. toMap keeps the remaining entries in their original
    // iteration order.
    return this.mapNotNull { (key, value) ->
        value?.let { key to it }
    }.toMap()
}
