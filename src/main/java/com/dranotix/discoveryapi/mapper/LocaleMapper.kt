/*
 * Builds an ordered, comma-separated language preference string from the device language and the
 * languages of the given market domains. fromTMMarketDomain gathers each domain's list through
 * supportedLanguageListTMMarketDomain and merges everything into an insertion-ordered set, so
 * duplicates keep their first position.
 */
package com.dranotix.discoveryapi.mapper

import com.dranotix.discoveryapi.enums.TMMarketDomain
import java.util.Locale

/**
 * Mapper class that maps an TmMarketingDomain to its relevant
 * locale string
 */
internal class LocaleMapper {

    private val auNzLanguageList = listOf("en-au", "en-nz")
    private val caLanguageList = listOf("en-ca", "fr-ca")
    private val mxLanguageList = listOf("en-gb", "es-mx")
    private val naLanguageList = listOf("en-us")
    private val ukIeLanguageList = listOf("en-gb", "en-ie")
    private val beLanguageList = listOf("nl-be", "fr-be")
    private val dkLanguageList = listOf("da-dk")
    private val nlLanguageList = listOf("nl-nl")
    private val fiLanguageList = listOf("fi-fi")
    private val noLanguageList = listOf("no-no")
    private val seLanguageList = listOf("sv-se")
    private val atLanguageList = listOf("de-at")
    private val deLanguageList = listOf("de-de")
    private val czLanguageList = listOf("cs-cz")
    private val plLanguageList = listOf("pl-pl")
    private val chLanguageList = listOf("de-ch", "fr-ch", "it-it")
    private val esLanguageList = listOf("es-es", "ca-es")

    /**
     * Function to convert an [TMMarketDomain] to its appropriate locale string
     * @param domainList List of different Domains
     * @return The locale in the format 'language-country'
     */
    fun fromTMMarketDomain(domainList: List<TMMarketDomain?>): String {
        // Only the bare language code, such as "fr", without a country part.
        val systemLanguage: String = Locale.getDefault().language
        // Example: system language "fr" and [UK, null, IE] give "fr,en-gb,en-ie,en-us,*"; the
        // repeated UK/IE list and the null entry add nothing, and an empty list gives
        // "fr,en-us,*".
        return LinkedHashSet<String>().also { languageSet ->
            var domainSupportedLanguages = mutableListOf<String>()
            domainList.forEach {
                it?.let {
                    domainSupportedLanguages.addAll(supportedLanguageListTMMarketDomain(it))
                }
            }

            languageSet.add(systemLanguage)
            languageSet.addAll(domainSupportedLanguages)
            // Added after the domain languages, so if a domain such as ZA already supplied "en-us"
            // it keeps its earlier place; "*" always ends the string.
            languageSet.add("en-us")
            languageSet.add("*")
        }.joinToString(",")
    }

    /**
     * ZA, AE and every domain not listed fall back to the single "en-us" list; MX offers "en-gb"
     * before "es-mx".
     */
    fun supportedLanguageListTMMarketDomain(tmMarketDomain: TMMarketDomain): List<String> = when (tmMarketDomain) {
        TMMarketDomain.UK, TMMarketDomain.IE -> ukIeLanguageList
        TMMarketDomain.CA -> caLanguageList
        TMMarketDomain.AU, TMMarketDomain.NZ -> auNzLanguageList
        TMMarketDomain.MX -> mxLanguageList
        TMMarketDomain.BE -> beLanguageList
        TMMarketDomain.DK -> dkLanguageList
        TMMarketDomain.NL -> nlLanguageList
        TMMarketDomain.FI -> fiLanguageList
        TMMarketDomain.NO -> noLanguageList
        TMMarketDomain.SE -> seLanguageList
        TMMarketDomain.AT -> atLanguageList
        TMMarketDomain.DE -> deLanguageList
        TMMarketDomain.CZ -> czLanguageList
        TMMarketDomain.PL -> plLanguageList
        TMMarketDomain.CH -> chLanguageList
        TMMarketDomain.ES -> esLanguageList
        TMMarketDomain.ZA -> naLanguageList
        TMMarketDomain.AE -> naLanguageList
        else -> naLanguageList
    }
}
