package com.vallavel.alliance.sys.extensions

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.Locale
import timber.log.Timber

/**
 * Helper to determine if a string isn't equal to the other string or if its null
 * @param ignoreCase to determine equality
 * @param otherString the string to compare
 */
fun String?.isNullOrNotEqual(otherString: String?, ignoreCase: Boolean = false): Boolean {
    // A null receiver always gives true, even when otherString is also null.
    return this == null || this.equals(otherString, ignoreCase).not()
}
/**
 * Human readable Firebase tags
 *
 * i.e. choice_catalog_key turns to Catalog
 */
fun String.humanizeFBTag(): String {
  // The first and last parts are dropped, so input with fewer than three parts gives an empty
  // string.
  val components = this.split("_").toMutableList()
    components.removeLastOrNull()
    components.removeFirstOrNull()
  return components.joinToString(separator = " ") {
    it.replaceFirstChar { s ->
      if (s.isLowerCase()) s.titlecase(Locale.getDefault()) else s.toString()
    }
  }
}
/**
 * Converts simple query string to a map
 * @return Map<String, String?>
 */
fun String?.toQueryMap(): Map<String, String>? {
    if (this == null) return null
   val map = mutableMapOf<String, String>()
   // Each "&"-separated pair is split at its first "=", so "a=1&b=2" gives {a=1, b=2}. Parts
   // without "=" are skipped.
   for (pair in this.split("&")) {
       if (!pair.contains("=")) continue
       map[pair.substringBefore("=")] = pair.substringAfter("=")
   }
    return map
}



fun String?.toStringMap(): Map<String, String> {
    val map = mutableMapOf<String, String>()
    if (this == null) return emptyMap()
    // A null receiver or one without "=" gives an empty map.
    val pairs = if (this.contains("=")) this.split("=") else { return emptyMap() }

    map[pairs.first()] = pairs.lastOrNull() ?: ""
    return map
}

/** A JSON object of strings read into a map, values that are not strings dropped; empty when it is not JSON. */
fun String.fromJSONToMapNotNull(): MutableMap<String, String> =
    toStringAnyMap().mapNotNull { (key, value) -> (value as? String)?.let { key to it } }.toMap().toMutableMap()

fun String?.toStringAnyMap(): Map<String, Any> {
    return try {
        val gson = Gson()
        val type = object : TypeToken<Map<String, Any>>() {}
        // Null input makes fromJson return null, which maps to empty. Malformed JSON is logged and
        // also gives an empty map.
        gson.fromJson(this, type.type) ?: emptyMap()
    } catch (e: Exception) {
        Timber.w("Failed to parse map with error ${e.message}")
        emptyMap()
    }
}
/**
 * Extension function to transform a string into a unique set of strings
 * with a given delimiter to split the string into its components
 * @param delimiter - Delimiter to be used to split the string
 * @return Mutable set of unique string items
 */
fun String?.splitToSet(delimiter: String): Set<String>? {
    // A null receiver gives null. An empty string gives a set holding one empty string.
    return this?.split(delimiter)?.toSet()?.toMutableSet()
}

/**
 * @param delimiter - Delimiter to be used to split the string
 * @return Mutable set of string items
 */
fun String?.splitToMutableSet(delimiter: String): MutableSet<String> {
    return this.orEmpty().split(delimiter).toSet().toMutableSet()
}

/**
 * @param delimiter - Delimiter to be used to add to the [this] string list
 * @return String
 */
fun String?.addToSetList(delimiter: String, value: String): String {
    val set = this.orEmpty().splitToMutableSet(delimiter)
    set.add(value)
    val list = set.joinToString(delimiter)
    // An empty receiver leaves an empty first element, so "" plus "a" with "," joins to ",a" and
    // is trimmed to "a".
    return if (list.startsWith(delimiter)) {
        list.removePrefix(delimiter)
    } else {
        list
    }
}

/**
 * @param delimiter - Delimiter to be used to delete from the [this] string list
 * @return String
 */
fun String?.removeFromSetList(delimiter: String, value: String): String? {
    val set = this.orEmpty().splitToMutableSet(delimiter)
    set.remove(value)
    // Removing the last item returns null rather than an empty string.
    return if (set.isNotEmpty()){
        val list = set.joinToString(delimiter)
        return if (list.startsWith(delimiter)) {
            list.removePrefix(delimiter)
        } else {
            list
        }
    } else {
        null
    }
}
/**
 * Publicly available extension to check a string against a list of strings
 * @param checkVals, a list of tag values
 * @return Boolean
 */
fun String?.containsAnyInList(checkVals: List<String>): Boolean {
   // A null receiver or an empty checkVals always gives false.
   return checkVals.any { this?.contains(it) == true }
}

fun String?.isNotNullOrBlank(): Boolean {
   return !this.isNullOrBlank()
}
