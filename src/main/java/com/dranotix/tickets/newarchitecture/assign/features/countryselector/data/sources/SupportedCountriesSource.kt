/*
 * Computes once, when built, the JDK's two-letter region codes in alphabetical order, so "AD"
 * comes before "AE".
 */
package com.dranotix.tickets.newarchitecture.assign.features.countryselector.data.sources

import java.util.Locale

/** The region codes (ISO 3166, e.g. "US") that a phone number may be entered for, in order. */
class SupportedCountriesSource() {
    val countryCodes: List<String> = Locale.getISOCountries().sorted()
}
