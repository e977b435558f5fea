/*
 * Fills template placeholders in strings with values read from supplied objects.
 * needToResolveParameters reports whether a placeholder containing a period exists and which brace
 * style it uses. resolveParametersInString then replaces placeholders one at a time until no
 * dotted one is left, using resolveParameterWithItem to read each value through a public getter or
 * public field by reflection. Placeholders whose first segment is "user" are resolved through
 * UserProvider instead. resolveTrackingParametersInString is a separate, simpler path that looks
 * names up directly in a string map.
 */
package com.vallavel.alliance.sys.util

import com.vallavel.alliance.sys.user.User
import com.vallavel.alliance.sys.user.UserProvider
import com.google.common.base.CaseFormat
import org.apache.commons.lang3.StringUtils
import timber.log.Timber
import java.lang.reflect.Field
import java.lang.reflect.Method

object ReflectionUtil {

    const val PERSONA_PARAM = "persona"
    const val USER_PARAM = "user"
    const val REPLACEMENT_START_DOUBLE = "{{"
    const val REPLACEMENT_END_DOUBLE = "}}"
    const val REPLACEMENT_START_SINGLE = "{"
    const val REPLACEMENT_END_SINGLE = "}"

    const val CHAR_PERIOD = '.'

    const val STRING_PERIOD = "."

    const val POUND_SIGN = "#"

    /**
     * Values are rewritten in place and the same map instance is returned; a value without a
     * dotted placeholder is kept as it is.
     */
    fun resolveParametersInMap(map: MutableMap<String, String>, items: MutableMap<String, Any?> = mutableMapOf()): Map<String, String> {
        map.keys.forEach {
            if (needToResolveParameters(map[it]).first) {
                map[it] = resolveParametersInString(map[it], items)
            }
        }

        return map
    }

    /**
     * Same as resolveParametersInMap, for a map without null values.
     */
    fun resolveParametersInMapNotNull(map: MutableMap<String, String>, items: MutableMap<String, Any?> = mutableMapOf()): Map<String, String> {
        map.keys.forEach {
            if (needToResolveParameters(map[it]).first) {
                map[it] = resolveParametersInString(map[it], items)
            }
        }

        return map
    }



    /**
     * Each pass takes the first placeholder of the reported brace style. An undotted placeholder
     * that comes before a dotted one is therefore replaced with "", while undotted ones after the
     * last dotted one remain. Example: "Hi {{event.title}}" with items {"Event": e} becomes "Hi "
     * followed by e.getTitle(). A null value gives "".
     */
    fun resolveParametersInString(value: String?, items: Map<String, Any?> = mapOf(), isUri: Boolean = false): String {
        var retVal = ""
        // If two item keys differ only in case, the later one in iteration order wins.
        val byKey = items.mapKeys { it.key.lowercase() }

        if (value != null) {
            // Replace each dotted placeholder until none is left
            retVal = value
            var resolveValues = needToResolveParameters(retVal)
            // This flag is recomputed after every replacement, because removing the last
            // double-brace placeholder can leave only single-brace ones for the next pass.
            var isSingle = resolveValues.second

            while (resolveValues.first) {
                val parameter = if (isSingle) {
                    StringUtils.substringBetween(retVal, REPLACEMENT_START_SINGLE, REPLACEMENT_END_SINGLE)
                } else {
                    StringUtils.substringBetween(retVal, REPLACEMENT_START_DOUBLE, REPLACEMENT_END_DOUBLE)
                }

                val parameters: List<String>? = parameter?.split(STRING_PERIOD);
                // Items are looked up by the first segment whatever its case; "{{Event.title}}"
                // reads items["event"] or items["Event"].
                val itemKey: String = parameters?.first()?.lowercase() ?: ""

                if (parameters == null) {
                    retVal = retVal.replaceParameter(parameter!!, "", isSingle)

                } else if (parameters.first().equals(USER_PARAM, true) && UserProvider.shouldReflectBaseUserObject(parameters.last(), parameters.size)) {
                    // Only an item stored under "user" that is a User is read, and isUri is not
                    // passed, so "#" characters are kept.
                    retVal = retVal.replaceParameter(
                        parameter.toString(),
                        resolveParameterWithItem(byKey[parameters[0].lowercase()] as? User, parameters.last()),
                        isSingle
                    )
                } else if (parameters.first().equals(USER_PARAM, true)) {
                    // special case where we need to interpolate the user data
                    retVal = retVal.replaceParameter(
                        parameter!!,
                        UserProvider.interpolate(parameter) ?: "",
                        isSingle
                    )
                } else if (parameters.size == 3) {
                    // 1st spot is the item object
                    // 3rd spot is the key that we want the value from
                    retVal = retVal.replaceParameter(
                        parameter.toString(),
                        resolveParameterWithItem(byKey[itemKey],
                            parameters.last(),
                            isUri
                        ),
                        isSingle)
                } else if (parameters.size == 2) {
                    // With two segments the second is the field name. The three-segment branch
                    // above never reads its middle segment, so "event.x.title" resolves the same
                    // as "event.title".
                    retVal = retVal.replaceParameter(
                        parameter.toString(),
                        resolveParameterWithItem(byKey[itemKey],
                            parameters.last(),
                            isUri
                        ),
                        isSingle)
                } else {
                    // One segment, or more than three, is replaced with "".
                    retVal = retVal.replaceParameter(parameter.toString(), "", isSingle)
                }

                // A replacement value that itself holds a dotted placeholder is resolved in a
                // later pass.
                resolveValues = needToResolveParameters(retVal)
                isSingle = resolveValues.second
            }
        }

        return retVal
    }

    /**
     * Every single-brace name, dotted or not, is looked up verbatim and case-sensitively; a
     * missing or null entry becomes "". Example: "id={cid}&p={x}" with {"cid": "42"} gives
     * "id=42&p=".
     */
    fun resolveTrackingParametersInString(value: String?, items: Map<String, String?> = mapOf()): String {
        var retVal = ""

        if (value != null) {
            // Replace single-brace placeholders with the matching item values
            retVal = value

            while (retVal.contains(REPLACEMENT_START_SINGLE) && retVal.contains(REPLACEMENT_END_SINGLE)) {
                val parameter = StringUtils.substringBetween(retVal, REPLACEMENT_START_SINGLE, REPLACEMENT_END_SINGLE)!!

                val item = items[parameter] ?: ""
                retVal = retVal.replaceParameter(parameter, item, true)
            }
        }

        return retVal
    }

    /**
     * Replaces the first occurrence of the name wrapped in its start and end markers. That is this
     * placeholder because substringBetween took the first pair. Example: "a {{x.y}} b" with "V"
     * becomes "a V b".
     */
    private fun String.replaceParameter(string: String, replacement: String, single: Boolean = false): String {
        val replacementStart = if(single) REPLACEMENT_START_SINGLE else REPLACEMENT_START_DOUBLE
        val replacementEnd = if(single) REPLACEMENT_END_SINGLE else REPLACEMENT_END_DOUBLE

        return StringUtils.replaceOnce(this, replacementStart + string + replacementEnd, replacement)
    }

    /**
     * Returns (found, single). Double braces are checked first, and single braces only when "{{"
     * or "}}" is absent, so "{{name}} {a.b}" gives (false, false) while "x {a.b}" gives (true,
     * true).
     */
    fun needToResolveParameters(value: String?): Pair<Boolean, Boolean> {
        if (value == null) return Pair(false, false)

        var keys = false
        var isSingle = false

        if (value.contains(REPLACEMENT_START_DOUBLE) && value.contains(REPLACEMENT_END_DOUBLE)) {
            val parameters = StringUtils.substringsBetween(value, REPLACEMENT_START_DOUBLE, REPLACEMENT_END_DOUBLE)
            for (parameter in parameters) {
                if (parameter.contains(STRING_PERIOD)) {
                    keys = true
                    isSingle = false
                    break
                }
            }
        } else if (value.contains(REPLACEMENT_START_SINGLE) && value.contains(REPLACEMENT_END_SINGLE)) {
            val parameters = StringUtils.substringsBetween(value, REPLACEMENT_START_SINGLE, REPLACEMENT_END_SINGLE)
            for (parameter in parameters) {
                if (parameter.contains(STRING_PERIOD)) {
                    keys = true
                    isSingle = true
                    break
                }
            }
        }

        return Pair(keys, isSingle)
    }

    /**
     * The whole value must be one wrapped placeholder. "{{a.b}}" gives (true, false), "{a.b}"
     * gives (true, true), and anything else gives (false, true). "{{a}}" passes the single-brace
     * wrap test, but its inner text "{a" has no period.
     */
    fun needToResolveParameter(value: String): Pair<Boolean, Boolean> {
        var keys = false

        if (value.startsWith(REPLACEMENT_START_DOUBLE) && value.endsWith(REPLACEMENT_END_DOUBLE)) {
            val parameters = StringUtils.substringBetween(value, REPLACEMENT_START_DOUBLE, REPLACEMENT_END_DOUBLE)
            if (parameters != null && parameters.contains(CHAR_PERIOD)) {
                return Pair(true, false)
            }
        }
        if (value.startsWith(REPLACEMENT_START_SINGLE) && value.endsWith(REPLACEMENT_END_SINGLE)) {
            val parameters = StringUtils.substringBetween(value, REPLACEMENT_START_SINGLE, REPLACEMENT_END_SINGLE)
            if (parameters != null && parameters.contains(CHAR_PERIOD)) {
                keys = true
            }
        }

        return Pair(keys, true)
    }



    /**
     * Both "first_name" and "firstName" try getFirstName(). If that getter is missing, throws, or
     * returns null, a public field with the exact name is read instead. Any failure ends in "",
     * and isUri strips every "#".
     */
    fun resolveParameterWithItem(item: Any?, fieldName: String, isUri: Boolean = false): String {
        if (item == null) return ""

        if (fieldName.contains("_")) {
            return getValueByMethodUnderscores(item, fieldName)?.let {
                if (isUri) it.replace(POUND_SIGN, "")
                else it
            } ?: getValueByFieldName(item, fieldName, isUri)
        }

        return getValueByMethodCamel(item, fieldName)?.let {
            if (isUri) it.replace(POUND_SIGN, "")
            else it
        } ?: getValueByFieldName(item, fieldName, isUri)
    }

    /**
     * A null user, a missing mapKey entry or a missing valueKey each give "".
     */
    fun resolveParameterWithUserMap(user: User?, mapKey: String, valueKey: String): String {
        return user?.userData?.get(mapKey)?.data?.get(valueKey) ?: ""
    }

    fun resolveParameterWithUserInterpolation(value: String): String {
        Timber.i("resolveParameterWithUserInterpolation: $value")

        return UserProvider.interpolate(value) ?: ""
    }

    private fun getValueByMethodCamel(item: Any, fieldName: String): String? {
        val methodName = "get" + CaseFormat.LOWER_CAMEL.to(CaseFormat.UPPER_CAMEL, fieldName)

        return try {
            // getMethod finds only public no-argument methods, inherited ones included; any
            // exception becomes null so the caller falls back to a field.
            val method: Method = item::class.java.getMethod(methodName)
            method.isAccessible = true
            method.invoke(item)?.toString()
        } catch (e: Exception) {
            null
        }
    }

    private fun getValueByMethodUnderscores(item: Any, fieldName: String): String? {
        val methodName = "get" + CaseFormat.LOWER_UNDERSCORE.to(CaseFormat.UPPER_CAMEL, fieldName)

        return try {
            val method: Method = item::class.java.getMethod(methodName)
            method.isAccessible = true
            method.invoke(item)?.toString()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * getField sees only public fields; a missing field or a null value gives "".
     */
    private fun getValueByFieldName(item: Any, fieldName: String, isUri: Boolean = false): String {
        return try {
            val field: Field = item::class.java.getField(fieldName)
            field.isAccessible = true
            if (isUri) {
                field.get(item)?.toString()?.replace("#", "") ?: ""
            } else {
                field.get(item)?.toString() ?: ""
            }
        } catch (e: Exception) {
            ""
        }
    }
}
