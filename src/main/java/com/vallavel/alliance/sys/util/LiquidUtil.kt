package com.vallavel.alliance.sys.util

import com.vallavel.alliance.sys.logging.LogStash
import com.vallavel.alliance.sys.user.UserProvider
import liqp.TemplateParser

object LiquidUtil {
    private var liquidParser: TemplateParser? = null
    private const val EMPTY = ""

    private val parser
        get() = liquidParser ?: TemplateParser.Builder().build().also {
            liquidParser = it
        }

    /**
     * @param [testString] String that needs to be checked for Liquid
     *
     * Checks if a String contains the characters used in Liquid Markup
     * @return [Boolean] String contains Liquid Markup
     */
    fun hasLiquid(testString: String?): Boolean {
        if (testString == null) return false
        // Only tag delimiters count, in either order; a string with just "{{ }}" output markup
        // reports false, so renderMap and renderIfNeeded leave it unrendered.
        return (testString.contains("{%") && testString.contains("%}"))
    }

    // Checks for URL-encoded Liquid delimiters
    fun hasEncodedLiquid(testString: String?): Boolean {
        if (testString == null) return false
        // "%7B%25" and "%25%7D" are the percent-encoded forms of "{%" and "%}"; lowercase hex such
        // as "%7b%25" is not matched.
        return testString.contains("%7B%25") && testString.contains("%25%7D")
    }

    /**
     * @param [map] Map of Strings to be rendered
     * @param [configurationKey] configuration key for Liquid string being rendered used for troubleshooting
     * @param [dataMap] MutableMap of Strings ( Key/Value ) that can be used in Liquid Version
     *
     * Iterates through map of Strings and calls [render] where required.
     * @return [MutableMap] String : String
     */
    fun renderMap(map: MutableMap<String, String>, configurationKey: String? = null, dataMap: MutableMap<String, Any> = mutableMapOf()): MutableMap<String, String> {
        // Only existing keys are assigned, so replacing values while iterating is allowed; the map
        // is changed in place and returned.
        for (key in map.keys) {
            if (hasLiquid(map[key])) map[key] = render(map[key], false, configurationKey, dataMap)
        }
        return map
    }

    /**
     * @param [liquidString] Nullable Data that is checked for Liquid
     * @param [showError] Display the Liquid Exception in the rendered String
     * @param [configurationKey] configuration key for Liquid string being rendered used for troubleshooting
     * @param [dataMap] Hashmap of Strings ( Key/Value ) that can be used in Liquid Version
     *
     * Attempts to [render] liquidString if unable it will return and empty string
     */
    fun render(liquidString: String?, showError: Boolean = false, configurationKey: String? = null, dataMap: MutableMap<String, Any> = mutableMapOf()): String {
        // User data goes into the caller's map before the null check, replacing caller keys of the
        // same name, so the map is changed even when nothing renders.
        dataMap.putAll(UserProvider.getMergedUserData())

        return liquidString?.let {
            try {
                parser.parse(it).render(dataMap)
            } catch (e: Exception) {
                LogStash.v("Liquid Parse error - ${configurationKey ?: EMPTY} $it", tag = "LiquidParser", op = "parseString", component = configurationKey?.split(" ")?.getOrNull(0) ?: EMPTY, ex = e)
                if (showError) "ERROR: " + e.message else EMPTY
            }
        } ?: EMPTY
    }

    /**
     * Checks if String contains liquid before rendering.
     * @param liquidString String that may contain liquid markup
     * @param showError Display the Liquid Exception in the rendered String
     * @param configurationKey configuration key for Liquid string being rendered used for troubleshooting
     * @param dataMap Hashmap of Strings (Key/Value) that can be used in Liquid Version
     * @return Rendered string if liquid markup otherwise original string
     * */
    fun renderIfNeeded(liquidString: String?, showError: Boolean = false, configurationKey: String? = null, dataMap: MutableMap<String, Any> = mutableMapOf()): String? = liquidString?.apply {
        // This return leaves renderIfNeeded itself; without liquid the string comes back
        // unchanged, and null stays null.
        if (hasLiquid(this)) {
            return render(this, showError, configurationKey, dataMap)
        }
    }
}
