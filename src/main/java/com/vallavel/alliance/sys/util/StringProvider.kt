package com.vallavel.alliance.sys.util

import com.vallavel.alliance.sys.providers.LanguageProvider
import org.apache.commons.lang3.StringUtils

object StringProvider {
    /**
     * All in-string translations start with ( and end with )
     */
    const val TRANSLATION_START = "("
    const val TRANSLATION_END = ")"

    /**
     * This helps resolve a string that has translations and placeholders where the items
     * map is a dictionary of items to act as live data parameters.
     * * The string containing the elements to be resolved.
     * * The native strings with parentheses (e.g. navTitle: (my_awesome_title))
     */
    fun resolveString(value: String?, items: MutableMap<String, Any?> = hashMapOf()): String {
        // A null value gives "". Parameters are resolved before translations, so a parameter value
        // containing "(key)" is also translated.
        value?.let {
            val resolved = ReflectionUtil.resolveParametersInString(value, items)
            return resolveTranslationsInString(resolved)
        }
        return ""
    }

    fun resolveTranslationsInString(resolveString: String?): String {
        resolveString?.let {
            var result = it
            // Each pass translates the first parenthesised text and replaces every occurrence of
            // that key text. It then drops the first "(" and the first ")". For example, "Title:
            // (nav_title)" becomes "Title: My Title" when nav_title translates to "My Title".
            while (needToResolveParameters(result, TRANSLATION_START, TRANSLATION_END)) {
                val toResolve = StringUtils.substringBetween(result, TRANSLATION_START, TRANSLATION_END)
                val translation = LanguageProvider.getString(toResolve)
                result = StringUtils.replaceOnce(result.replace(toResolve, translation, false), TRANSLATION_START, "")
                result = StringUtils.replaceOnce(result, TRANSLATION_END, "")
            }
            return result
        }
        return ""
    }

    private fun needToResolveParameters(value: String, paramStart: String = TRANSLATION_START, paramEnd: String = TRANSLATION_END): Boolean {
        var containsParameters = false
        // Only segments made of letters, digits and underscores count. "()", "(a b)" and "(1.5)"
        // are left as they are.
        if (value.contains(paramStart) && value.contains(paramEnd)) {
            val allParameters = StringUtils.substringsBetween(value, paramStart, paramEnd)
            allParameters?.forEach {
                //Check that parameter is alphanum
                if (StringUtils.isAlphanumeric(it.replace("_", ""))) {
                    containsParameters = true
                }
            }
        }
        return containsParameters
    }
}
