/*
 * Turns category strings into numeric category id strings through three separate lookups that
 * share no state. fromCategoryType and fromMinorCategoryUrl test case-sensitive substrings with
 * String.contains, so the first branch whose pattern appears anywhere in the input wins and branch
 * order decides overlaps. getCategoryID instead needs the whole input to equal a listed key
 * exactly. Every lookup returns null when nothing matches.
 */
package com.dranotix.discoveryapi.mapper

/**
 * Mapper class responsible for converting category types
 * to more user friendly category ids
 */
internal class CategoryImageMapper {

    /**
     * Function for mapping category types to their' respective ids
     * @param url The category type
     * @return The category id
     */
    fun fromCategoryType(url: String): String? = when {
        // Tested first, so any input holding "comedy" or "kabaret" gets "10102" even if it also
        // holds a later word; for example "arts-theatre-comedy" yields "10102", not "10002".
        listOf(
            "comedy",
            "kabaret"
        ).any { url.contains(it) } -> "10102"

        // Because matching is by substring, an input such as "family-music" already stops here
        // with "10001" before the family list is reached.
        listOf(
            "concerts",
            "music",
            "conciertos",
            "music-tickets",
            "konzerte",
            "muzyka",
            "kluby",
            "musiikki",
            "klubit",
            "hudba",
            "musikk",
            "musik",
            "musica",
            "muziek"
        ).any { url.contains(it) } -> "10001"

        // Short entries such as "arte" or "umeni" also match inside longer words, so any input
        // containing them gets "10002" unless an earlier list matched.
        listOf(
            "arts-theater",
            "arts-theatre-comedy",
            "arts-theatre-tickets",
            "teatro-culturales",
            "arts-theatre",
            "ausstellungen",
            "kultur",
            "sztuka-i-teatr",
            "teatteri-ja-taide",
            "teatteri",
            "umeni-a-divadlo",
            "umeni",
            "buhne",
            "teater",
            "teater-underhallning",
            "massor-utstallningar",
            "utstallningar",
            "arte",
            "cultuur"
        ).any { url.contains(it) } -> "10002"

        listOf(
            "family",
            "family-attractions",
            "family-tickets",
            "familiares",
            "freizeit",
            "rodzina",
            "perhe",
            "rodina",
            "familie",
            "messer-utstillinger",
            "familj",
            "familia"
        ).any { url.contains(it) } -> "10003"

        listOf(
            "festivals",
            "festiwale",
            "festivaalit",
            "festivaly",
            "festivaler",
            "festivales",
            "beurzen-en-tentoonstellingen"
        ).any { url.contains(it) } -> "10101"

        // Reached only after the music, theatre, family and festival lists fail, so "family-sport"
        // gives "10003".
        listOf(
            "sports",
            "sport",
            "sports-tickets",
            "deportes",
            "urheilu"
        ).any { url.contains(it) } -> "10004"

        // Last chance before null; "clubs" lands here, while "kluby" and "klubit" were already
        // taken as "10001" above.
        listOf(
            "miscellaneous",
            "clubs",
            "wydarzenia-specjalne",
            "specialni-akce"
        ).any { url.contains(it) } -> "10005"

        else -> null
    }

    /**
     * Function for mapping minor category urls to number ids
     * @param url The url path of the category
     * @return The ID, or null if no match can be made
     */
    fun fromMinorCategoryUrl(url: String) = when {
            // Same first-match rule: any minor url with "comedy" anywhere, including
            // "arts-theatre-and-comedy-rid", gives "10102".
            url.contains("comedy") -> "10102"

            // "/music/" needs both slashes, so it matches a whole path segment only.
            url.contains("concerts?classificationId") ||
            url.contains("music-rid") ||
            url.contains("conciertos-rid") ||
            url.contains("/music/") -> "10001"

            url.contains("arts-theater?classificationId") ||
            url.contains("arts-theatre-and-comedy-rid") ||
            url.contains("arts-and-theater-rid") ||
            url.contains("teatro-y-culturales-rid") ||
            url.contains("arts-theatre") -> "10002"

            // The bare "family" test matches every url the longer family patterns would, so any
            // url mentioning family returns "10003" here.
            url.contains("family?classificationId") ||
            url.contains("family-and-attractions-rid") ||
            url.contains("family-rid") ||
            url.contains("family") ||
            url.contains("familiares-rid") -> "10003"

            url.contains("festivals") -> "10101"

            // A sub-id is chosen only when "sports?classificationId=" is followed by one of four
            // listed values; every other sports url, including all "-rid" forms, falls back to
            // "10004".
            url.contains("sports?classificationId") ||
            url.contains("sport-rid") ||
            url.contains("sports-rid") ||
            url.contains("deportes-rid") -> when {
                 // contains is case-sensitive, so values differing only in the case of their last
                 // letter, as here and on the next line, select different ids.
                 url.contains("sports?classificationId=KnvZfZ7vAdE") -> "10006"
                 url.contains("sports?classificationId=KnvZfZ7vAde") -> "10008"
                 url.contains("sports?classificationId=KnvZfZ7vAdv") -> "10007"
                 url.contains("sports?classificationId=KnvZfZ7vAdI") -> "10009"
                 else -> "10004"
            }

            url.contains("especiales-rid") -> "10005"

            url.contains("special-rid") -> "10005"

            else -> null
        }

    /**
     * Function for extracting the category id from the category url
     * @param url The category url
     * @return The category id
     */
    fun getCategoryID(
        url: String
    ): String? = when (url) {
        "conciertos", "music", "music-tickets", "concerts" -> "10001"
        "deportes", "sports", "sports-tickets", "sport" -> "10004"
        "arts-theatre", "arts-theatre-comedy", "arts-theatre-tickets", "arts-theater", "teatro-culturales" -> "10002"
        "miscellaneous" -> "10005"
        "comedy" -> "10102"
        "festivals" -> "10101"
        "family", "family-attractions", "family-tickets", "familiares" -> "10003"
        else -> null
    }
}
