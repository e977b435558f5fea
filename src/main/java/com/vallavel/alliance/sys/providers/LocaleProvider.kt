package com.vallavel.alliance.sys.providers

import java.util.Locale
import kotlin.jvm.JvmStatic

object LocaleProvider {
    @JvmStatic
    fun languageToLocale(languageCode: String): Locale {
        // Matching is exact and case-sensitive, so "fr-ca" or "en-GB" fall through to Locale.US,
        // as does any unlisted code.
        return when (languageCode) {
            "en" -> Locale.US
            // Plain "fr" maps to Canadian French
            "fr" -> Locale.CANADA_FRENCH
            "fr-CA" -> Locale.CANADA_FRENCH
            "de" -> Locale.GERMANY
            "it" -> Locale.ITALY
            "es" -> Locale("es", "MX")
            "pt" -> Locale("pt", "PT")
            "nl" -> Locale("nl", "NL")
            "no" -> Locale("no", "NO")
            "fr-FR" -> Locale.FRANCE
            "pt-BR" -> Locale("pt", "BR")
            "pt-PT" -> Locale("pt", "PT")
            "es-MX" -> Locale("es", "MX")
            "no-NO" -> Locale("no", "NO")
            "es-SP" -> Locale("es", "SP")
            else -> Locale.US
        }
    }
}
